/*
 * Action that asks a VIP list window to show the numbers of one contact, passing on the stored
 * contact and index unchanged.
 */
package app.commands;

import app.contact2.VipListWindow;
import app.ui.action.Action;

import javax.microedition.pim.Contact;

public class ContactActionCommand
implements Action {

	private VipListWindow handler;
	private Contact contact;
	private Integer index;

	public ContactActionCommand(VipListWindow value,
		Contact contact, Integer id
	) {
		handler = value;
		this.contact = contact;
		index = id;
	}

	public void run() {
		handler.showNumbers(contact, index);
	}
}
