package app.notify;

import app.contact.ContactChangeListener;
import app.contact.ContactParser;

import javax.microedition.lcdui.Image;
import javax.microedition.pim.Contact;

/**
 * A notification bound to a phone book contact (missed calls, VIP contacts). It listens to the
 * contact's changes and keeps the contact's photo and its orientation cached.
 */
public class ContactNotification extends Notification implements ContactChangeListener {

	protected Contact contact;

	/** The photo orientation, -1 until read from the contact. */
	protected int photoOrientation = -1;

	/** The photo, null until read from the contact. */
	protected Image icon;

	public void setContact(Contact contact) {
		this.contact = contact;
	}

	public Contact getContact() {
		return contact;
	}

	/**
	 * Called after the contact has changed; subclasses update their texts.
	 */
	public void onContactChanged() {
	}

	/**
	 * Reads the photo again from the contact at its last size.
	 */
	public void reloadIcon() {
		// This only clears the cache. The next getThumbnail or getPhotoOrientation reads from the
		// contact again, at the size given then.
		icon = null;
		photoOrientation = -1;
	}

	public Image getThumbnail(int width, int height) {
		// The first size asked for is kept, so later calls with another size get the cached image
		// until reloadIcon. Without a contact, every call returns null.
		if (icon == null && contact != null) {
			icon = ContactParser.getContactPhoto(contact, width, height);
		}
		return icon;
	}

	public int getPhotoOrientation() {
		// If the contact yields -1, it is read again on every call.
		if (photoOrientation == -1 && contact != null) {
			photoOrientation = ContactParser.getPhotoOrientation(contact);
		}
		return photoOrientation;
	}

	public String getName() {
		return getTitle();
	}

	/**
	 * The contact's UID, kept as the key.
	 */
	public String getId() {
		return getKey();
	}

	public String getAction() {
		return getKey();
	}

	public void onContactFound(String telNumber, Contact contact) {
		setContact(contact);
		onContactChanged();
	}

	public void onContactUpdated() {
		// The contact is fetched again by its UID, so the updated record replaces the old one.
		setContact(ContactParser.getContactByUid(ContactParser.getUid(contact)));
		reloadIcon();
		onContactChanged();
	}

	public void onListChanged() {
		// The whole list changed, so the contact is dropped. The photo then stays null until a
		// contact is set again.
		setContact(null);
		reloadIcon();
		onContactChanged();
	}
}
