package app.notify;

import java.util.Date;

/**
 * One notification shown in the handler lists: a key, an owner, a title and subtitle, a date, a
 * rank (how many times it happened) and a weight, the notification type code 0..11 that is also
 * the index of its icon.
 */
public class Notification {

	/**
	 * Type names used by the configuration (handler types, dataIcon types); the index is the
	 * weight code: 7 missed voice call, 8 missed video call, 9 events (priority list),
	 * 11 contact.
	 */
	private static final String[] TYPE_NAMES = {
		"unknown", "sms", "mms", "email", "voicemail", "im", "push",
		"missedCall", "missedVideoCall", "event", "reminder", "contact"
	};

	private String key;
	private String owner;
	private String title;
	private String subtitle;
	/**
	 * The text starts as "", so getText returns null only after setText(null).
	 */
	private String text = "";
	private Date date;
	/**
	 * The rank starts at 1, so a new notification counts once in getTotalRank.
	 */
	private int rank = 1;
	/**
	 * Nothing here keeps the weight within 0..11.
	 */
	private int weight;
	private boolean checked;

	/**
	 * Returns the weight code of a type name, or 0 for an unknown name.
	 */
	public static int indexOfType(String typeName) {
		// A null name matches no entry and gives 0, the same as "unknown".
		for (int i = 0; i < TYPE_NAMES.length; i++) {
			if (TYPE_NAMES[i].equals(typeName)) {
				return i;
			}
		}
		return 0;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	/**
	 * The text preview of the notification (message types, an event's note); "" when there is none.
	 */
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	/**
	 * The date in milliseconds, 0 when there is no date.
	 */
	public long getTime() {
		return date == null ? 0 : date.getTime();
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	/**
	 * True once the notification has been checked.
	 */
	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * Opens what the notification refers to; nothing for a plain notification.
	 */
	public void activate() {
	}

	/**
	 * The alternative action (back key); nothing for a plain notification.
	 */
	public void deactivate() {
	}
}
