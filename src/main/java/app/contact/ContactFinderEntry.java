/*
 * Pairs a phone number or e-mail address with a listener; ContactListener matches each read or
 * updated contact against it and reports hits.
 */
package app.contact;

class ContactFinderEntry 
{

	private String telNumber;
	private ContactChangeListener listener = null;
	
	public ContactFinderEntry(String telNumber, ContactChangeListener listener ){
		this.telNumber = telNumber;
		this.listener = listener;
	}

	/**
	 * @return the telNumber
	 */
	public String getTelNumber() {
		return telNumber;
	}
	/**
	 * @return the listener
	 */
	public ContactChangeListener getListener() {
		return listener;
	}
	
}
