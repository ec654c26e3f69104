/*
 * Opens every calendar list of the phone read-only and turns each calendar event into a
 * Notification of weight 9 and owner "event". init keeps the lists that opened and then fills each
 * collection in the handlers vector. notifyHandlers clears every handler and adds all events
 * again, so a collection must already be in the vector when init or a later refill runs for it to
 * receive any events. close releases the lists and leaves an empty array, so a refill after close
 * empties every handler.
 */
package events;

import app.log.Logger;
import app.notify.Notification;
import app.notify.NotificationCollection;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.pim.Event;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMException;
import javax.microedition.pim.PIMItem;
import javax.microedition.pim.PIMList;

/**
 * Keeps the phone's calendar (PIM event lists) open and the event handler collections
 * (notification type 9) filled from them: one notification per calendar event.
 */
public class EventManager {

	/** The opened event lists; empty until init. */
	protected PIMList[] eventLists = new PIMList[0];

	private Vector handlers = new Vector();

	public EventManager() {
	}

	/**
	 * Opens every event list of the phone and fills the handlers from them.
	 */
	public void init() {
		PIM pim = PIM.getInstance();
		String[] names = pim.listPIMLists(PIM.EVENT_LIST);
		Vector opened = new Vector();
		// A null result from listPIMLists counts as no lists; a list that fails to open is logged
		// and skipped.
		for (int i = 0; names != null && i < names.length; i++) {
			try {
				opened.addElement(pim.openPIMList(PIM.EVENT_LIST, PIM.READ_ONLY, names[i]));
			} catch (PIMException e) {
				Logger.getInstance().error("norbeLia.event", getClass().getName(), "init()", "Cannot open " + names[i]);
			}
		}
		// Only the lists that opened go into the array, so close and notifyHandlers work on opened
		// lists alone.
		eventLists = new PIMList[opened.size()];
		opened.copyInto(eventLists);
		notifyHandlers();
	}

	public void close() {
		for (int i = 0; i < eventLists.length; i++) {
			try {
				eventLists[i].close();
			} catch (PIMException e) {
				Logger.getInstance().error("norbeLia.event", getClass().getName(), "close()", "Cannot close " + eventLists[i].getName());
			}
		}
		// The fresh empty array makes a second close do nothing and keeps later refills off the
		// closed lists.
		eventLists = new PIMList[0];
	}

	/**
	 * The live vector of event handler collections.
	 */
	public Vector getHandlers() {
		return handlers;
	}

	/**
	 * Refills every handler collection from the calendar events.
	 */
	protected void notifyHandlers() {
		Vector events = new Vector();
		for (int i = 0; i < eventLists.length; i++) {
			try {
				Enumeration items = eventLists[i].items();
				while (items.hasMoreElements()) {
					events.addElement(toNotification((PIMItem) items.nextElement()));
				}
			} catch (PIMException e) {
				Logger.getInstance().error("norbeLia.event", getClass().getName(), "notifyHandlers()", "Cannot read " + eventLists[i].getName());
			}
		}
		for (int i = 0; i < handlers.size(); i++) {
			NotificationCollection handler = (NotificationCollection) handlers.elementAt(i);
			handler.clear();
			// The same Notification objects go into every handler, so a change made to one item
			// shows in all lists.
			for (int j = 0; j < events.size(); j++) {
				handler.add((Notification) events.elementAt(j));
			}
		}
	}

	private Notification toNotification(PIMItem event) {
		Notification n = new Notification();
		n.setWeight(9);
		n.setOwner("event");
		// Missing fields are skipped. Title and subtitle stay "", while key and date stay null,
		// and an event with no start sorts as time 0.
		if (event.countValues(Event.UID) > 0) {
			n.setKey(event.getString(Event.UID, 0));
		}
		n.setTitle("");
		n.setSubtitle("");
		if (event.countValues(Event.SUMMARY) > 0) {
			n.setTitle(event.getString(Event.SUMMARY, 0));
		}
		if (event.countValues(Event.LOCATION) > 0) {
			n.setSubtitle(event.getString(Event.LOCATION, 0));
		}
		if (event.countValues(Event.NOTE) > 0) {
			n.setText(event.getString(Event.NOTE, 0));
		}
		if (event.countValues(Event.START) > 0) {
			n.setDate(new Date(event.getDate(Event.START, 0)));
		}
		return n;
	}
}
