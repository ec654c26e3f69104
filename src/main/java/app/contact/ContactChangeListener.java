package app.contact;

import javax.microedition.pim.Contact;

/**
 * Listener notified of contact book updates.
 * <p>
 * Registered through {@link ContactListener}, either for a contact UID or
 * as a finder for a phone number or e-mail address.
 * </p>
 *
 */
public interface ContactChangeListener {
	public void onContactUpdated();
	
	public void onListChanged();
	
	/**
	 * The telNumber given is the registered finder string, not necessarily the contact's stored
	 * form of it.
	 */
	public void onContactFound(String telNumber, Contact contact);

}
