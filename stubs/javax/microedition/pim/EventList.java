/*
 * Stand-in for javax.microedition.pim.EventList (JSR-75 PIM Optional Package).
 */
package javax.microedition.pim;

public interface EventList extends PIMList {

	/**
	 * A new event of this list; it enters the list when committed.
	 */
	Event createEvent();

	void removeEvent(Event event) throws PIMException;
}
