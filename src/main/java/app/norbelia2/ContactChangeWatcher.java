/*
 * Links the phone's contact change events to ContactListener's notify hooks. The constructor runs
 * after the base constructor has set up contactLists and registers itself on the first list only.
 * itemsChanged then walks each changed item, clears the shared cachedContacts snapshot under this
 * object's lock, and sends the item to a hook chosen by its change type.
 */
package app.norbelia2;

import app.contact.ContactListener;
import app.log.Logger;

import com.sonyericsson.pim.PIMChangeEvent;
import com.sonyericsson.pim.PIMChangeList;
import com.sonyericsson.pim.PIMChangeListener;

import javax.microedition.pim.Contact;
import javax.microedition.pim.PIMException;

/**
 * The phone's contact records: joins the contact list's change events to ContactListener's
 * notify hooks, and drops its cached snapshot on every change.
 */
public class ContactChangeWatcher extends ContactListener implements PIMChangeListener {

	public ContactChangeWatcher() {
		super();
		// With no first list, or when registration throws, no events arrive; the failure is only
		// logged.
		if (contactLists != null && contactLists[0] != null) {
			try {
				((PIMChangeList) contactLists[0]).setPIMChangeListener(this);
			} catch (PIMException e) {
				Logger.getInstance().error("norbeLia.SE.contact", getClass().getName(), "<init>", "Contact Listener : init lists");
			}
		}
	}

	public void itemsChanged(PIMChangeEvent event) {
		for (int i = 0; i < event.countItems(); i++) {
			try {
				// The snapshot is dropped for every item before dispatch, so a later read does not
				// use the stale copy.
				synchronized (this) {
					cachedContacts = null;
				}
				// Change types not listed here are ignored; only the snapshot is dropped for them.
				switch (event.getChangeType(i)) {
					case 100:
					case 101:
						handleContactUpdated((Contact) event.getItem(i));
						break;
					case 102:
						notifyUidChanged(event.getUID(i));
						break;
					case 104:
						notifyListChanged();
						break;
				}
			} catch (Exception e) {
				// A failure on one item is logged and the loop goes on with the next one.
				Logger.getInstance().error("norbeLia.SE.contact", getClass().getName(), "itemsChanged", "Contact Listener : " + e);
			}
		}
	}
}
