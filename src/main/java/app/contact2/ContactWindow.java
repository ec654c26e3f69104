/*
 * Represents one VIP contact as a notification entry, tied by contactIndex to a widget slot in
 * Config. Activating opens the platform contact editor for the contact's UID, and deactivating
 * dials the current owner number. When the contact changes, it is reloaded by UID and fillEntry
 * decides which phone number the slot keeps. A slot with no usable number is removed from Config
 * and the entry from the VIP list; otherwise the slot is saved and the list refreshed. A deleted
 * contact removes both.
 */
package app.contact2;

import app.config.Config;
import app.config.WidgetInfo;
import app.contact.ContactParser;
import app.log.Logger;
import app.notify.ContactNotification;
import app.norbelia.NorbeLiaFactory;
import app.screens.RootScreen;

import java.util.Vector;

import javax.microedition.pim.Contact;

public class ContactWindow extends ContactNotification {
    
    private RootScreen         app;
    /**
     * Index of this contact's widget slot in Config, used for every read, write and removal of
     * that slot.
     */
    private int                contactIndex;
    
    public ContactWindow(Contact info, String uid, String owner, RootScreen app, int index) {
        setContact(info);

        this.app = app;
        this.contactIndex = index;
        
        photoOrientation = -1;
        setKey(uid);
        setOwner(owner);
        setContact(info);
        onContactChanged();
        
        setWeight(11);
    }

    public void activate() {
        NorbeLiaFactory.getInstance().launchViewer("contacts:edit", ContactParser.getUid(getContact()));
    }

    public void deactivate() {
        NorbeLiaFactory.getInstance().launchPlatformRequest("tel:" + getOwner());
    }
    
    public void onContactChanged() {
        setTitle(ContactParser.getFullName(contact));
    }

    public void onContactFound(String key, Contact contact) {
    }

    public void onContactUpdated() {
        Logger.getInstance().debug("ui.window.contact", 
                this.getClass().getName(), 
                "contactChange", "Contact has changed");
        // Reloads the contact by its UID so the following steps see the edited data. The cached
        // icon and photo orientation are then cleared so that reloadIcon rebuilds them from the
        // new contact.
        setContact(ContactParser.getContactByUid(ContactParser.getUid(contact)));
        onContactChanged();
        
        icon = null;
        photoOrientation = -1;
        
        Config config = Config.getInstance();
        WidgetInfo widgetInfo = config.getWidgetInfo(contactIndex);
        
        // Stays true when Config has no info at contactIndex, so a missing slot also drops the
        // entry from the VIP list.
        boolean removeWidget = true;
        if(widgetInfo != null) {
            widgetInfo.name = getTitle();
            removeWidget = !fillEntry(widgetInfo);
        }
        
        if(removeWidget) {
            app.getVipListWindow().removeVip(this);
            return;
        }
        
        // Reached only when fillEntry kept the slot, so the new name, phone and label are written
        // back.
        config.setWidgetInfo(widgetInfo, contactIndex);
            
        reloadIcon();
        app.getVipListWindow().updateVip(this);
        app.getVipListWindow().updateView();
    }
    
    /**
     * Resolves the slot's phone in three steps. First it takes the number stored under the slot's
     * label. Failing that, it takes the label of the slot's stored number, keeping that number and
     * the owner. Failing both, it walks the contact's non-empty numbers and the last one wins,
     * with its label. Example: neither match and the numbers are "", "555", so the slot and the
     * owner get "555". Returns false, after removing the slot from Config, when no non-empty
     * number exists.
     */
    public boolean fillEntry(WidgetInfo widgetInfo) {
        Config config = Config.getInstance();
        
        boolean active = true;
        
        String labelNew = ContactParser.getPhoneByLabel(contact, widgetInfo.phoneLabel);
        if(labelNew != null) {
            widgetInfo.phone = labelNew;
            setOwner(labelNew);
        } else {
            String iconNew = ContactParser.getLabelByPhone(contact, widgetInfo.phone);
            if(iconNew != null) {
                widgetInfo.phoneLabel = iconNew;
            } else {
                Vector phoneNumbers = ContactParser.getPhoneNumbers(contact);
                if(phoneNumbers.size() > 0) {
                    int count = 0;
                    
                    for(int i = 0; i < phoneNumbers.size(); i++) {
                        String phone = (String) phoneNumbers.elementAt(i);
                        if(phone != null && !phone.equals("")) {
                            count++;
                            widgetInfo.phone = phone;
                            setOwner(phone);
                            widgetInfo.phoneLabel = ContactParser.getLabelByPhone(contact, phone);
                        }
                    }
                    
                    if(count == 0) {
                        active = false;
                        config.removeWidget(contactIndex);
                    }
                } else {
                    active = false;
                    config.removeWidget(contactIndex);
                }
            }
        }
        
        return active;
    }
    
    /**
     * Called when the contact was deleted: the slot leaves Config and the entry leaves the VIP
     * list.
     */
    public void onListChanged() {
        Logger.getInstance().debug("ui.window.contact", 
                this.getClass().getName(), 
                "contactDeleted", "Contact has been deleted");
        Config.getInstance().removeWidget(contactIndex);
        app.getVipListWindow().removeVip(this);
    }
}
