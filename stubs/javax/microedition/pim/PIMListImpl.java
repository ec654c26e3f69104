/*
 * Part of the stand-in for the JSR-75 PIM Optional Package: an opened list over a PIMStore. It is
 * also the phone's PIMChangeList (com.sonyericsson.pim): changes committed or removed through any
 * list opened on the same store are told to its listener.
 */
package javax.microedition.pim;

import com.sonyericsson.pim.PIMChangeList;
import com.sonyericsson.pim.PIMChangeListener;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Opened lists share one PIMStore, so an item committed through one is seen by the others, and a
 * change committed or removed through any of them is told to the listener of each one that set
 * one.
 */
public class PIMListImpl implements PIMList, PIMChangeList {

	/** Change types told to the listeners. */
	public static final int ADDED = 100;
	public static final int MODIFIED = 101;
	public static final int REMOVED = 102;
	public static final int ALL_REMOVED = 104;

	private static final int[] ATTRIBUTES = {1, 2, 4, 8, 16, 32, 64, 128, 256, 512};
	private static final String[] ATTRIBUTE_LABELS = {"Assistant", "Car", "Fax", "Home", "Mobile", "Other",
		"Pager", "Preferred", "SMS", "Work"};

	protected final PIMStore store;
	private boolean closed;
	private PIMChangeListener listener;

	protected PIMListImpl(PIMStore store) {
		this.store = store;
	}

	public String getName() {
		return store.name;
	}

	public void close() throws PIMException {
		if (closed) {
			throw new PIMException("List already closed");
		}
		closed = true;
		synchronized (store) {
			store.listening.removeElement(this);
		}
	}

	private void checkOpen() throws PIMException {
		if (closed) {
			throw new PIMException("List closed");
		}
	}

	public Enumeration items() throws PIMException {
		checkOpen();
		synchronized (store) {
			return ((Vector) store.items.clone()).elements();
		}
	}

	public Enumeration items(PIMItem matchingItem) throws PIMException {
		checkOpen();
		if (!(matchingItem instanceof PIMItemImpl) || ((PIMItemImpl) matchingItem).list.store != store) {
			throw new IllegalArgumentException("The item is not from this list");
		}
		Vector found = new Vector();
		synchronized (store) {
			for (int i = 0; i < store.items.size(); i++) {
				PIMItemImpl item = (PIMItemImpl) store.items.elementAt(i);
				if (item.matches((PIMItemImpl) matchingItem)) {
					found.addElement(item);
				}
			}
		}
		return found.elements();
	}

	public boolean isSupportedField(int field) {
		for (int i = 0; i < store.fields.length; i++) {
			if (store.fields[i] == field) {
				return true;
			}
		}
		return false;
	}

	public boolean isSupportedArrayElement(int stringArrayField, int arrayElement) {
		return arrayElement >= 0 && arrayElement < stringArraySize(stringArrayField);
	}

	public int stringArraySize(int stringArrayField) {
		// The only string array field here is a contact's NAME, with a fixed size of 5, where
		// JSR-75 leaves the size to the platform.
		if (store.type == PIM.CONTACT_LIST && stringArrayField == Contact.NAME) {
			return 5;
		}
		throw new IllegalArgumentException("Not a string array field: " + stringArrayField);
	}

	/**
	 * The label of one attribute; a mask of several attribute bits is not an attribute
	 * (IllegalArgumentException), as on the phone.
	 */
	public String getAttributeLabel(int attribute) {
		if (attribute == PIMItem.ATTR_NONE) {
			return "None";
		}
		// Every list type gets the same ten English contact attribute labels, where JSR-75 defines
		// these attributes for contacts only.
		for (int i = 0; i < ATTRIBUTES.length; i++) {
			if (attribute == ATTRIBUTES[i]) {
				return ATTRIBUTE_LABELS[i];
			}
		}
		throw new IllegalArgumentException("Not an attribute: " + attribute);
	}

	public void setPIMChangeListener(PIMChangeListener listener) throws PIMException {
		checkOpen();
		this.listener = listener;
		synchronized (store) {
			if (listener == null) {
				store.listening.removeElement(this);
			} else if (!store.listening.contains(this)) {
				store.listening.addElement(this);
			}
		}
	}

	/** Adds the item on its first commit, else tells it changed. */
	void commitItem(PIMItemImpl item) {
		int change;
		synchronized (store) {
			if (store.items.contains(item)) {
				change = MODIFIED;
			} else {
				if (item.countValues(store.uidField) == 0) {
					item.addString(store.uidField, PIMItem.ATTR_NONE, store.newUid());
				}
				store.items.addElement(item);
				change = ADDED;
			}
		}
		fire(change, item);
	}

	protected void removeItem(PIMItem item) throws PIMException {
		synchronized (store) {
			if (!store.items.removeElement(item)) {
				throw new PIMException("The item is not in the list");
			}
		}
		fire(REMOVED, (PIMItemImpl) item);
	}

	/** Removes every item and tells ALL_REMOVED. */
	protected void removeAllItems() {
		synchronized (store) {
			store.items.removeAllElements();
		}
		fire(ALL_REMOVED, null);
	}

	private void fire(int change, PIMItemImpl item) {
		String uid = item == null ? null : item.getString(store.uidField, 0);
		ChangeEvent event = new ChangeEvent(change, item, uid);
		Vector lists;
		synchronized (store) {
			lists = (Vector) store.listening.clone();
		}
		for (int i = 0; i < lists.size(); i++) {
			PIMChangeListener l = ((PIMListImpl) lists.elementAt(i)).listener;
			if (l != null) {
				l.itemsChanged(event);
			}
		}
	}

	/** One change of one item. */
	static class ChangeEvent implements com.sonyericsson.pim.PIMChangeEvent {
		private final int change;
		private final PIMItem item;
		private final String uid;

		ChangeEvent(int change, PIMItem item, String uid) {
			this.change = change;
			this.item = item;
			this.uid = uid;
		}

		public int countItems() {
			return 1;
		}

		private void check(int i) {
			if (i != 0) {
				throw new IndexOutOfBoundsException("Item " + i);
			}
		}

		public int getChangeType(int i) {
			check(i);
			return change;
		}

		public PIMItem getItem(int i) throws PIMException {
			check(i);
			if (item == null) {
				throw new PIMException("No item for change " + change);
			}
			return item;
		}

		public String getUID(int i) {
			check(i);
			return uid;
		}
	}
}
