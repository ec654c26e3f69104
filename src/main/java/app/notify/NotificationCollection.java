package app.notify;

/**
 * A list of notifications that tells its observers of each change. Item 0 is the first in the
 * list's order.
 */
public interface NotificationCollection {

	int size();

	Notification getItem(int index);

	/**
	 * The number shown in badges: the sum of the items' ranks.
	 */
	int getTotalRank();

	void addObserver(NotificationObserver observer);

	void removeObserver(NotificationObserver observer);

	void add(Notification item);

	/**
	 * Removes the item with the same key as the one given.
	 */
	void remove(Notification item);

	/**
	 * Removes this very item.
	 */
	void removeItem(Notification item);

	/**
	 * Removes every item whose owner equals the one given.
	 */
	void removeByOwner(String owner);

	/**
	 * Returns the first item with that key, or null.
	 */
	Notification findByKey(String key);

	void clear();
}
