/*
 * Pairs a contact UID with its listener; ContactListener matches an updated contact's UID against
 * these pairs to choose whom to notify.
 */
package app.contact;

class ContactChangeEntry 
{

	private String uid;
	private ContactChangeListener listener = null;
	
	public ContactChangeEntry(String uid, ContactChangeListener listener ){
		this.uid = uid;
		this.listener = listener;
	}

	/**
	 * @return the uid
	 */
	public String getUid() {
		return uid;
	}
	/**
	 * @return the listener
	 */
	public ContactChangeListener getListener() {
		return listener;
	}

	
	
}
