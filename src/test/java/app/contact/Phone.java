package app.contact;

import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;

import com.sonyericsson.pim.Call;
import com.sonyericsson.pim.CallList;

/**
 * Fills the phone's contacts and call log through the PIM stand-ins' own API, as the phone's own
 * applications would.
 */
public final class Phone {

	/**
	 * Service values stored in field 404 of each call made here.
	 */
	public static final int VOICE = Integer.MIN_VALUE;
	public static final int VIDEO = 1073741824;

	private Phone() {
	}

	public static ContactList contacts() throws Exception {
		return (ContactList) PIM.getInstance().openPIMList(PIM.CONTACT_LIST, PIM.READ_WRITE);
	}

	public static CallList calls() throws Exception {
		// List type 400 opens the call log, which is cast to CallList.
		return (CallList) PIM.getInstance().openPIMList(400, PIM.READ_WRITE);
	}

	/** A contact with a given and family name and its numbers (mobile first). */
	public static Contact contact(String given, String family, String[] numbers) throws Exception {
		Contact c = contacts().createContact();
		// The NAME array holds the family name first, then the given name; the other three parts
		// stay null.
		c.addStringArray(Contact.NAME, Contact.ATTR_NONE, new String[] {family, given, null, null, null});
		for (int i = 0; i < numbers.length; i++) {
			c.addString(Contact.TEL, i == 0 ? Contact.ATTR_MOBILE : Contact.ATTR_HOME, numbers[i]);
		}
		c.commit();
		return c;
	}

	/** A missed call (type 2) from a number (null: withheld), not yet checked. */
	public static Call missedCall(String number, int service, long time) throws Exception {
		Call c = calls().createCall();
		c.addInt(402, 0, 2);
		c.addInt(404, 0, service);
		// With no number, field 407 is left out and the call counts as withheld.
		if (number != null) {
			c.addString(407, 0, number);
		}
		c.addDate(409, 0, time);
		c.addBoolean(401, 0, false);
		// Committed here; callers who change fields afterwards must commit again.
		c.commit();
		return c;
	}
}
