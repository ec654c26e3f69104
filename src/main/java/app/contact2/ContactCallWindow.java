/*
 * Extends the dialer with a call action. Digit keys keep feeding the dialer's number entry and
 * search. The fire key or the contact service's call key asks the platform to dial a "tel:"
 * address. Every other key, including star, hash and back, is passed to the dialer unchanged.
 */
package app.contact2;

import app.commands.ContactCommandFactory;
import app.config.ItemProvider;
import app.contact.ContactParser;
import app.norbelia.NorbeLiaFactory;
import app.screens.RootScreen;
import app.ui.action.CommandAction;
import app.ui.widget.MenuItem;
import main.ServiceRegistry;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.pim.Contact;

public class ContactCallWindow extends DialerWindow {
    
    public ContactCallWindow(RootScreen app, String title, ItemProvider res, ContactCommandFactory commandFactory) {
        super(app, title, res, commandFactory);
        // Adds one extra menu entry, labelled by resource 183, whose CommandAction is bound to
        // this window.
        addChild(new MenuItem(app, res.getItemName(183), new CommandAction(this), Command.SCREEN));
    }
    
    public boolean handleKey(int keyCode) {
        // Key codes 0x30 to 0x39 are '0' to '9'. They are checked first, so a digit code goes to
        // the dialer even if the call key has the same code.
        if(keyCode >= 0x30 && keyCode <= 0x39)
            super.handleKey(keyCode);
        else if( getGameAction(keyCode) == Canvas.FIRE ||
                    keyCode == ServiceRegistry.getContactService().getCallKey()) {
            // With a selection, the number comes from its subtext, then the tagged contact's first
            // phone number, then its text; otherwise the typed number, if any, is dialed.
            if(getSelectedItem() != null) {
                String number = getSelectedItem().getSubtext();
                if(number == null) {
                    Contact contact = (Contact) getSelectedItem().getTag();
                    if(contact == null)
                        number = getSelectedItem().getText();
                    else {
                        Vector phoneNumbers = ContactParser.getPhoneNumbers(contact);
                        // Only the first phone number is used; with none, number stays null and
                        // nothing is dialed.
                        if(phoneNumbers != null && phoneNumbers.size() > 0)
                            number = (String) phoneNumbers.elementAt(0);
                    }
                }
                
                if(number != null)
                    NorbeLiaFactory.getInstance().launchPlatformRequest("tel:" + number);
            } else if(enteredNumber != null && enteredNumber.length() > 0)
                NorbeLiaFactory.getInstance().launchPlatformRequest("tel:" + enteredNumber);
            
        } else super.handleKey(keyCode);
        
        // The key counts as handled even when nothing was dialed.
        return true;
    }
}
