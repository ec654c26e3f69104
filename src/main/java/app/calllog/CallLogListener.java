/*
 * Keeps registered NotificationCollections of missed voice and missed video calls in step with the
 * platform call log. open must come first: it opens the call list read-only, registers this object
 * as its change listener, sets initialized and runs refreshAll, which rebuilds entries for the
 * whole log and adds unchecked missed calls to, or removes checked ones from, every collection.
 * After that itemsChanged applies each added, modified or removed call, and clears every
 * collection on bulk changes. Collections are registered by adding them to the vectors the getters
 * return.
 */
package app.calllog;

import app.notify.NotificationCollection;
import app.log.Logger;

import com.sonyericsson.pim.Call;
import com.sonyericsson.pim.CallList;
import com.sonyericsson.pim.PIMChangeEvent;
import com.sonyericsson.pim.PIMChangeList;
import com.sonyericsson.pim.PIMChangeListener;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMException;

public class CallLogListener implements PIMChangeListener {

	protected CallList callList = null;
	/**
	 * Each element is a NotificationCollection for missed voice calls (weight 7).
	 */
	protected Vector missedCalls = new Vector();
	/**
	 * Same for missed video calls (weight 8).
	 */
	protected Vector missedVideoCalls = new Vector();
	/**
	 * Gates readMissedCalls and readMissedVideoCalls; set only by open.
	 */
	protected boolean initialized = false;


	/**
	 * Initialization of the listener.
	 */
	public void open() {
		PIM pim = PIM.getInstance();

		try {
			// call list
			callList = (CallList) pim.openPIMList(400, PIM.READ_ONLY);
			((PIMChangeList) callList).setPIMChangeListener(this);

		} catch (PIMException pe) {
			Logger.getInstance().error(
				"norbeLia.SE.callLog",
				this.getClass().getName(),
				"init()",
				"CallLog Listener : init lists");
			pe.printStackTrace();
		}

		// initialized is set even when openPIMList threw; callList then stays null, the reads fail
		// inside their try blocks, and refreshAll gets empty vectors.
		initialized = true;
		refreshAll();
	}

	/**
	 * Closes the call list.
	 */
	public void close() {
		try {
			if (callList != null) {
				callList.close();
			}
		} catch (PIMException pe) {
			Logger.getInstance().error(
				"norbeLia.SE.callLog",
				this.getClass().getName(),
				"clean()",
				"CallLog Listener : close lists");
			pe.printStackTrace();
		}
	}

	/**
	 * Scans every item from items(4096, false), builds a CallLogEntry for each and keeps those
	 * with weight 7. Every entry built, even one that is dropped, registers itself with
	 * NorbeLiaFactory in its constructor. An exception ends the scan but returns what was
	 * collected so far.
	 */
	private Vector readMissedCalls() {
		Vector missCall = new Vector();
		
		// avant d'essayer de la lire, il faut etre sur qu'elle a ete initialisée
		if (!initialized) {
			Logger.getInstance().debug(
				"norbeLia.SE.callLog",
				this.getClass().getName(),
				"readMissCalls(DataHandler handler)",
				"Try to read CallLog without initialisation");
			return missCall;
		}

		try {
			boolean match_all = false;
			Enumeration e = callList.items(4096, match_all);
			while (e.hasMoreElements()) {
				Call call = (Call) e.nextElement();
				CallLogEntry entry = new CallLogEntry(call);
				if (entry.getWeight() == 7) {
					entry.logCall();
					missCall.addElement(entry);
				}
			}
		} catch (Exception exc) {
			Logger.getInstance().error(
			"norbeLia.SE.callLog",
			this.getClass().getName(),
			"readMissCalls()",
			"CallLog error");
			exc.printStackTrace();
		}
		
		return missCall;
	}

	/**
	 * Same scan as readMissedCalls keeping weight 8 entries; the log is enumerated a second time
	 * for this.
	 */
	private Vector readMissedVideoCalls() {
		Vector missVidCall = new Vector();

		// avant d'essayer de la lire, il faut etre sur qu'elle a ete initialisée
		if (!initialized) {
			Logger.getInstance().debug(
				"norbeLia.SE.callLog",
				this.getClass().getName(),
				"readMissVideoCalls()",
				"Try to read CallLog without initialisation");
			return missVidCall;
		}

		try {
			boolean match_all = false;
			Enumeration e = callList.items(4096, match_all);
			while (e.hasMoreElements()) {
				Call call = (Call) e.nextElement();
				CallLogEntry entry = new CallLogEntry(call);
				if (entry.getWeight() == 8) {
					entry.logCall();
					missVidCall.addElement(entry);
				}
			}
		} catch (Exception exc) {
			Logger.getInstance().error(
			"norbeLia.SE.callLog",
			this.getClass().getName(),
			"readMissVideoCalls(DataHandler handler)",
			"CallLog error");
			exc.printStackTrace();
		}
		
		return missVidCall;
	}


	/**
	 * Adds the unchecked missed calls to the registered collections and removes the checked ones.
	 */
	public void refreshAll() {
		Vector collections;
		
		// Each list is read once and the same entry objects go to every registered collection;
		// with no collections registered the reads still run.
		Vector missedCallList = readMissedCalls();
		collections = missedCalls;
		for (int j = 0; j < collections.size(); j++) {
			NotificationCollection missedCallCollection = (NotificationCollection)collections.elementAt(j);
			for (int i = 0; i < missedCallList.size(); i++) {
				CallLogEntry entry = (CallLogEntry) missedCallList.elementAt(i);
				// isChecked reads field 401 of the call now, defaulting to true, so a call with no
				// such value is removed rather than added.
				if (!entry.isChecked()) {
					missedCallCollection.add(entry);
				} else {
					missedCallCollection.remove(entry);
				}
			}
		}
		
		Vector missedVideoCallList = readMissedVideoCalls();
		collections = missedVideoCalls;
		for (int j = 0; j < collections.size(); j++) {
			NotificationCollection missedVideoCallCollection = (NotificationCollection)collections.elementAt(j);
			for (int i = 0; i < missedVideoCallList.size(); i++) {
				CallLogEntry entry = (CallLogEntry) missedVideoCallList.elementAt(i);
				if (!entry.isChecked()) {
					missedVideoCallCollection.add(entry);
				} else {
					missedVideoCallCollection.remove(entry);
				}
			}
		}
	}

	/**
	 * Called by the framework to inform us about a 
	 * change in any of the PIMList(s) we have opened
	 */ 
	public void itemsChanged(PIMChangeEvent pe) {
		// loop all the changed PIM items
		for (int i = 0; i < pe.countItems(); i++) {
			// Each item has its own try, so an exception on one is logged and the loop goes on to
			// the next.
			try {
				// Going by the log messages, 100 is an added call and 101 a modified one; other
				// types are handled in the branches below.
				if (pe.getChangeType(i) == 100
					|| pe.getChangeType(i) == 101) {
					
					Call call = (Call) pe.getItem(i);
					
					Vector collections;
					// If this is not a missed call, don't update the label 
					if((call.getInt(404, 0) == Integer.MIN_VALUE) && (call.getInt(402, 0) == 2)){
						collections = missedCalls;
						if (pe.getChangeType(i) == 100) {
							Logger.getInstance().debug(
									"norbeLia.SE.callLog",
									this.getClass().getName(),
									"itemsChanged(PIMChangeEvent)",
									"Add new event");
							for (int j = 0; j < collections.size(); j++) {
								NotificationCollection missedCallCollection = (NotificationCollection)collections.elementAt(j);
								// A fresh entry is built for each collection, so collections do
								// not share it, and removeByOwner is given the call's display
								// number before the entry is added.
								CallLogEntry entry = new CallLogEntry((Call) pe.getItem(i));
								missedCallCollection.removeByOwner(entry.getOwner());
								missedCallCollection.add(entry);
							}
						} else {
							Logger.getInstance().debug(
									"norbeLia.SE.callLog",
									this.getClass().getName(),
									"itemsChanged(PIMChangeEvent)",
									"Modify an event");
							for (int j = 0; j < collections.size(); j++) {
								NotificationCollection missedCallCollection = (NotificationCollection)collections.elementAt(j);
								// Looked up by the event's UID for this item. A checked entry is
								// removed; an unchecked one is replaced by a new entry from the
								// updated call; with no match the new entry is added whatever its
								// checked state.
								CallLogEntry entry = (CallLogEntry)missedCallCollection.findByKey(pe.getUID(i));
								if(entry != null) {
									if(entry.isChecked()) {
										missedCallCollection.remove(entry);
									} else {
										missedCallCollection.removeItem(entry);
										missedCallCollection.add(new CallLogEntry((Call) pe.getItem(i)));
									}
								} else if (entry == null) {
									missedCallCollection.add(new CallLogEntry((Call) pe.getItem(i)));
								}
							}
						}
					} else if((call.getInt(404, 0) == 1073741824) && (call.getInt(402, 0) == 2)){
						// Same add and modify handling as above, applied to the video collections.
						collections = missedVideoCalls;
						if (pe.getChangeType(i) == 100) {
							Logger.getInstance().debug(
									"norbeLia.SE.callLog",
									this.getClass().getName(),
									"itemsChanged(PIMChangeEvent)",
									"Add new event");
							for (int j = 0; j < collections.size(); j++) {
								NotificationCollection missedVideoCallCollection = (NotificationCollection)collections.elementAt(j);
								CallLogEntry entry = new CallLogEntry((Call) pe.getItem(i));
								missedVideoCallCollection.removeByOwner(entry.getOwner());
								missedVideoCallCollection.add(entry);
							}
						} else {
							Logger.getInstance().debug(
									"norbeLia.SE.callLog",
									this.getClass().getName(),
									"itemsChanged(PIMChangeEvent)",
									"Modify an event");
							for (int j = 0; j < collections.size(); j++) {
								NotificationCollection missedVideoCallCollection = (NotificationCollection)collections.elementAt(j);
								CallLogEntry entry = (CallLogEntry)missedVideoCallCollection.findByKey(pe.getUID(i));
								if(entry != null) {
									if(entry.isChecked()) {
										missedVideoCallCollection.remove(entry);
									} else {
										missedVideoCallCollection.removeItem(entry);
										missedVideoCallCollection.add(new CallLogEntry((Call) pe.getItem(i)));
									}
								} else if (entry == null) {
									missedVideoCallCollection.add(new CallLogEntry((Call) pe.getItem(i)));
								}
							}
						}
					} else {
						// Not a missed call: the next item of the event is looked at.
						continue;
					}
				} else if (pe.getChangeType(i) == 102) {
					Logger.getInstance().debug(
						"norbeLia.SE.callLog",
						this.getClass().getName(),
						"itemsChanged(PIMChangeEvent)",
						"Remove an event");
					// The removed item is not classified, so its UID is looked up in both the
					// voice and the video collections.
					String key = pe.getUID(i);
					Vector collections = missedCalls;
					for (int j = 0; j < collections.size(); j++) {
						
						NotificationCollection missedCallCollection = (NotificationCollection)collections.elementAt(j);
						CallLogEntry entry = (CallLogEntry) missedCallCollection.findByKey(key);
						if (entry != null) {
							missedCallCollection.removeItem(entry);
						}
					}
					collections = missedVideoCalls;
					for (int j = 0; j < collections.size(); j++) {
						
						NotificationCollection missedVideoCallCollection = (NotificationCollection)collections.elementAt(j);
						CallLogEntry entry = (CallLogEntry) missedVideoCallCollection.findByKey(key);
						if (entry != null) {
							missedVideoCallCollection.removeItem(entry);
						}
					}
				} else if (pe.getChangeType(i) == 104) {
					Logger.getInstance().debug(
						"norbeLia.SE.callLog",
						this.getClass().getName(),
						"itemsChanged(PIMChangeEvent)",
						"Remove all calls");
					// Types 104 and 103 both clear every collection; nothing is re-read, so
					// entries come back only through refreshAll or later events.
					notifyAllRemoved();
				} else if (pe.getChangeType(i) == 103) {
					Logger.getInstance().debug(
						"norbeLia.SE.callLog",
						this.getClass().getName(),
						"itemsChanged(PIMChangeEvent)",
						"Modify all events, remove all calls");
					notifyAllRemoved();
				} else {
					Logger.getInstance().error(
						"norbeLia.SE.callLog",
						this.getClass().getName(),
						"itemsChanged(PIMChangeEvent)",
						"Unknown type of event");
				}
			} catch (PIMException pim) {
				Logger.getInstance().error(
					"norbeLia.SE.callLog",
					this.getClass().getName(),
					"itemsChanged",
					"CallLog Listener : items changed");
				pim.printStackTrace();
			} catch (Exception e) {
				Logger.getInstance().error(
					"norbeLia.SE.callLog",
					this.getClass().getName(),
					"itemsChanged",
					"CallLog Listener : items changed");
				e.printStackTrace();
			}
		}
	}

	private void notifyAllRemoved() {
		for (int i = 0; i < missedCalls.size(); i++) {
			((NotificationCollection)missedCalls.elementAt(i)).clear();
		}
		
		for (int i = 0; i < missedVideoCalls.size(); i++) {
			((NotificationCollection)missedVideoCalls.elementAt(i)).clear();
		}
	}

	/**
	 * Accessors
	 */
	public Vector getMissedCalls() {
		// Returns the live vector, not a copy; adding a NotificationCollection to it makes
		// refreshAll and itemsChanged update that collection.
		return missedCalls;
	}

	public Vector getMissedVideoCalls() {
		return missedVideoCalls;
	}

}
