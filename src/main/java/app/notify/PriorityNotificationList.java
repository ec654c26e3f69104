package app.notify;

/**
 * Notification list for the priority (event) handlers: items are ordered by rank first, then by
 * date.
 */
public class PriorityNotificationList extends NotificationList {

	public PriorityNotificationList() {
	}

	protected boolean before(Notification a, Notification b) {
		// Between different ranks, the higher goes first in newest-first order. Equal ranks fall
		// back to date order.
		if (a.getRank() != b.getRank()) {
			return ascending ? a.getRank() < b.getRank() : a.getRank() > b.getRank();
		}
		return super.before(a, b);
	}
}
