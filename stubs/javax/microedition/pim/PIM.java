/*
 * Stand-in for javax.microedition.pim.PIM (JSR-75 PIM Optional Package). The phone's lists live in
 * memory and start empty: one contact list, one event list (calendar) and the phone's call log
 * (list type 400, com.sonyericsson.pim). They are filled through this API.
 */
package javax.microedition.pim;

import com.sonyericsson.pim.CallListImpl;

public abstract class PIM {

	public static final int CONTACT_LIST = 1;
	public static final int EVENT_LIST = 2;

	public static final int READ_ONLY = 1;
	public static final int WRITE_ONLY = 2;
	public static final int READ_WRITE = 3;

	private static PIM instance;

	protected PIM() {
	}

	public static synchronized PIM getInstance() {
		if (instance == null) {
			instance = new PIMImpl();
		}
		return instance;
	}

	/**
	 * Opens the default list of the type.
	 */
	public abstract PIMList openPIMList(int pimListType, int mode) throws PIMException;

	public abstract PIMList openPIMList(int pimListType, int mode, String name) throws PIMException;

	/**
	 * The names of the lists of the type, the default list first.
	 */
	public abstract String[] listPIMLists(int pimListType);
}

/** The phone's lists: one store per list type. */
class PIMImpl extends PIM {

	/** The SE call log list type. */
	static final int CALL_LIST = 400;

	private final PIMStore contacts = new PIMStore(PIM.CONTACT_LIST, "Contacts", Contact.UID,
		new int[] {Contact.EMAIL, Contact.FORMATTED_NAME, Contact.NAME, Contact.PHOTO_URL, Contact.TEL, Contact.UID});
	private final PIMStore events = new PIMStore(PIM.EVENT_LIST, "Calendar", Event.UID,
		new int[] {Event.END, Event.LOCATION, Event.NOTE, Event.START, Event.SUMMARY, Event.UID});
	private final PIMStore calls = new PIMStore(CALL_LIST, "Call log", CallListImpl.KEY,
		CallListImpl.FIELDS);

	private PIMStore storeOf(int type) {
		switch (type) {
			case PIM.CONTACT_LIST:
				return contacts;
			case PIM.EVENT_LIST:
				return events;
			case CALL_LIST:
				return calls;
			default:
				throw new IllegalArgumentException("Not a supported list type: " + type);
		}
	}

	public PIMList openPIMList(int type, int mode) throws PIMException {
		return openPIMList(type, mode, storeOf(type).name);
	}

	public PIMList openPIMList(int type, int mode, String name) throws PIMException {
		if (mode != READ_ONLY && mode != WRITE_ONLY && mode != READ_WRITE) {
			throw new IllegalArgumentException("Not a mode: " + mode);
		}
		PIMStore store = storeOf(type);
		if (!store.name.equals(name)) {
			throw new PIMException("No list named " + name);
		}
		switch (type) {
			case PIM.CONTACT_LIST:
				// The mode is checked but not kept, so a READ_ONLY list still commits and removes
				// here, unlike JSR-75, which throws SecurityException.
				return new ContactListImpl(store);
			case PIM.EVENT_LIST:
				return new EventListImpl(store);
			default:
				return new CallListImpl(store);
		}
	}

	public String[] listPIMLists(int type) {
		return new String[] {storeOf(type).name};
	}
}

class ContactListImpl extends PIMListImpl implements ContactList {

	ContactListImpl(PIMStore store) {
		super(store);
	}

	public Contact createContact() {
		return new ContactImpl(this);
	}

	public void removeContact(Contact contact) throws PIMException {
		removeItem(contact);
	}
}

class ContactImpl extends PIMItemImpl implements Contact {

	ContactImpl(PIMListImpl list) {
		super(list);
	}
}

class EventListImpl extends PIMListImpl implements EventList {

	EventListImpl(PIMStore store) {
		super(store);
	}

	public Event createEvent() {
		return new EventImpl(this);
	}

	public void removeEvent(Event event) throws PIMException {
		removeItem(event);
	}
}

class EventImpl extends PIMItemImpl implements Event {

	EventImpl(PIMListImpl list) {
		super(list);
	}
}
