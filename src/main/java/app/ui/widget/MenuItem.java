/*
 * Holds a label, kind, position and optional Action for one menu entry.
 */
package app.ui.widget;

import app.ui.action.Action;
import ui.core.Component;

public class MenuItem {

	private String text;
	private int kind;
	private int position;
	private Action action;
	
	/**
	 * Position defaults to 0.
	 */
	public MenuItem(Component parent, String text, Action action, int kind) {
		this(parent, text, action, kind, 0);
	}
	
	public MenuItem(Component parent, String text, Action action, int kind, int position) {
		this.text = text;
		this.action = action;
		this.kind = kind;
		this.position = position;
	}
	
	public String getText() {
		return text;
	}
	
	public int getKind() {
		return kind;
	}
	
	public int getPosition() {
		return position;
	}
	
	protected void setKind(int kind) {
		this.kind = kind;
	}

	/**
	 * Returns true only when an action exists and has run, so a caller can treat false as nothing
	 * handled.
	 */
	public boolean perform() {
		if (action != null) {
			action.run();
			return true;
		}
		return false;
	}
	
}
