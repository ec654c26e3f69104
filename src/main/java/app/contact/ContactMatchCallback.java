package app.contact;

import javax.microedition.pim.Contact;

/**
 * Callback interface invoked once a contact has been located.
 * <p>
 * Implementations receive the PIM {@link Contact} instance and the phone number
 * that was matched.
 * </p>
 *
 */
public interface ContactMatchCallback 
{
	/**
	 * Invoked when a new contact instance is matched
	 * @param contact the contact matched
	 * @param number the input number
	 */
	public void onContactMatched(Contact contact, String number);
}
