/*
 * Stand-in for javax.microedition.pim.ContactList (JSR-75 PIM Optional Package).
 */
package javax.microedition.pim;

public interface ContactList extends PIMList {

	/**
	 * A new contact of this list; it enters the list when committed.
	 */
	Contact createContact();

	void removeContact(Contact contact) throws PIMException;
}
