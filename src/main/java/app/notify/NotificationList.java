/*
 * Keeps notifications in a Vector sorted by before(), inserting each new one at its place.
 * Observers are told after any change that alters the list, while clear notifies even when the
 * list was already empty. Subclasses change the order by overriding before().
 */
package app.notify;

import java.util.Vector;

/**
 * Notification collection kept sorted by date: newest first, or oldest first when ascending.
 */
public class NotificationList implements NotificationCollection {

	protected Vector items = new Vector();
	protected Vector observers = new Vector();
	protected boolean ascending;

	public NotificationList() {
	}

	public void setAscending(boolean ascending) {
		this.ascending = ascending;
	}

	public int size() {
		return items.size();
	}

	public Notification getItem(int index) {
		return (Notification) items.elementAt(index);
	}

	public int getTotalRank() {
		int total = 0;
		for (int i = 0; i < items.size(); i++) {
			total += getItem(i).getRank();
		}
		return total;
	}

	public void addObserver(NotificationObserver observer) {
		if (!observers.contains(observer)) {
			observers.addElement(observer);
		}
	}

	public void removeObserver(NotificationObserver observer) {
		observers.removeElement(observer);
	}

	public void add(Notification item) {
		int i = 0;
		// The scan passes every item the new one does not strictly precede, so among equal times
		// the newer arrival goes last. Example: descending times 5 and 3; adding 3 gives
		// before(3,5) false, then before(3,3) false, so it is inserted at index 2.
		while (i < items.size() && !before(item, getItem(i))) {
			i++;
		}
		items.insertElementAt(item, i);
		notifyObservers();
	}

	/**
	 * True when a goes before b in this list's order.
	 */
	protected boolean before(Notification a, Notification b) {
		return ascending ? a.getTime() < b.getTime() : a.getTime() > b.getTime();
	}

	public void remove(Notification item) {
		// Matching is by key, so a different object with the same key removes the stored one; a
		// null key finds nothing.
		Notification found = findByKey(item.getKey());
		if (found != null) {
			removeItem(found);
		}
	}

	public void removeItem(Notification item) {
		if (items.removeElement(item)) {
			notifyObservers();
		}
	}

	public void removeByOwner(String owner) {
		boolean changed = false;
		// Walking backwards keeps the indices still to visit valid after each removal; a single
		// notification covers them all.
		for (int i = items.size() - 1; i >= 0; i--) {
			String o = getItem(i).getOwner();
			if (o != null && o.equals(owner)) {
				items.removeElementAt(i);
				changed = true;
			}
		}
		if (changed) {
			notifyObservers();
		}
	}

	public Notification findByKey(String key) {
		for (int i = 0; i < items.size(); i++) {
			String k = getItem(i).getKey();
			if (k != null && k.equals(key)) {
				return getItem(i);
			}
		}
		return null;
	}

	public void clear() {
		items.removeAllElements();
		notifyObservers();
	}

	protected void notifyObservers() {
		for (int i = 0; i < observers.size(); i++) {
			((NotificationObserver) observers.elementAt(i)).onChanged();
		}
	}
}
