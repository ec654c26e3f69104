/*
 * Supplies the actions for the contact entries of one VIP list window: each createCommand call
 * returns a new ContactActionCommand for the given contact and type, bound to the window passed at
 * construction.
 */
package app.contact2;

import app.commands.ContactActionCommand;
import app.commands.ContactCommandFactory;
import app.ui.action.Action;

import javax.microedition.pim.Contact;

class ContactItemFactory implements ContactCommandFactory {

    private final VipListWindow window;
    
    ContactItemFactory(VipListWindow window) {
        this.window = window;
    }
    
    public Action createCommand(Contact contact, Integer type) {
        return new ContactActionCommand(window, contact, type);
    }

}
