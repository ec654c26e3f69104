package app.config;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Configuration of one shortcut item of a sidebar menu (the XML item element, a stored VIP slot or
 * a Java application shortcut): id, label, default action, custom type, handler, badge indicators
 * and the count-dependent actions.
 */
public class ContactShortcut {

	/** item@custom names, indexed by custom type code (0 = plain item). */
	private static final String[] CUSTOM_TYPES = { "none", "summary", "vipList", "musicPlayer",
			"alarm", "event", "mailFolder", "vip" };

	/** dataIcon@indicatorHint names, indexed by the badge text corner. */
	private static final String[] HINTS = { "upleft", "upright", "downleft", "downright" };

	private String id;

	private int labelId;

	private String labelText;

	private int actionType;

	private String actionData;

	private int customType;

	private String handlerId;

	private Vector indicators;

	private boolean timed;

	private Hashtable actions;

	public ContactShortcut(String id, int labelId, int actionType, String actionData, int customType,
			String handlerId, Vector indicators, boolean timed, Hashtable actions) {
		// This delegates with a null label text and then sets the label id over the -1 that the
		// other constructor leaves.
		this(id, null, actionType, actionData, customType, handlerId, indicators, timed, actions);
		this.labelId = labelId;
	}

	public ContactShortcut(String id, String labelText, int actionType, String actionData, int customType,
			String handlerId, Vector indicators, boolean timed, Hashtable actions) {
		this.id = id;
		// The -1 stays only when the shortcut is built from a label text.
		this.labelId = -1;
		this.labelText = labelText;
		this.actionType = actionType;
		this.actionData = actionData;
		this.customType = customType;
		this.handlerId = handlerId;
		// Null indicators or actions become empty collections, so getBadgeKeys and getStates never
		// return null.
		this.indicators = indicators != null ? indicators : new Vector();
		this.timed = timed;
		this.actions = actions != null ? actions : new Hashtable();
	}

	/** Maps item@custom to the custom type code; an unknown name gives 0 (plain item). */
	public static int parseCustomType(String name) {
		// A null name matches no entry and gives 0, the same as an unknown name.
		for (int i = 0; i < CUSTOM_TYPES.length; i++) {
			if (CUSTOM_TYPES[i].equals(name)) {
				return i;
			}
		}
		return 0;
	}

	/** Maps dataIcon@indicatorHint to the badge text corner; unknown or missing gives 3 (downright). */
	public static int cornerOf(String hint) {
		for (int i = 0; i < HINTS.length; i++) {
			if (HINTS[i].equals(hint)) {
				return i;
			}
		}
		return 3;
	}

	/**
	 * getKey, getItemId and getVipKey all return the id. getEventCode returns the label id, and
	 * getValue returns the action data.
	 */
	public String getKey() {
		return id;
	}

	public String getItemId() {
		return id;
	}

	public String getVipKey() {
		return id;
	}

	public int getLabelId() {
		return labelId;
	}

	public int getEventCode() {
		return labelId;
	}

	public String getLabelText() {
		return labelText;
	}

	public int getType() {
		return customType;
	}

	public int getActionType() {
		return actionType;
	}

	public String getActionData() {
		return actionData;
	}

	public String getValue() {
		return actionData;
	}

	public String getNotificationKey() {
		return handlerId;
	}

	public Vector getBadgeKeys() {
		return indicators;
	}

	public Hashtable getStates() {
		return actions;
	}

	public boolean isTimed() {
		return timed;
	}
}
