package app.notify;

/**
 * Told when a notification collection changes.
 */
public interface NotificationObserver {
	/**
	 * Called after the change. The observer is not told which item changed.
	 */
	void onChanged();
}
