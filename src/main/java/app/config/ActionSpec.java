package app.config;

/**
 * One configured action (XML action / defaultAction with a language id): the label id, the
 * action type code and its data text.
 */
public class ActionSpec {

	private int labelId;

	private int actionType;

	private String text;

	/**
	 * getType and getActionType return the same code, and getParam and getActionArgument return
	 * the same text.
	 */
	public ActionSpec(int labelId, int actionType, String text) {
		this.labelId = labelId;
		this.actionType = actionType;
		this.text = text;
	}

	public int getLabelId() {
		return labelId;
	}

	public int getType() {
		return actionType;
	}

	public int getActionType() {
		return actionType;
	}

	public String getParam() {
		return text;
	}

	public String getActionArgument() {
		return text;
	}
}
