package app.ui.widget;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

import ui.core.Component;

public class SoftKeyBar extends Component {
	
	public MenuItem leftItem;
	public MenuItem centerItem;
	public MenuItem rightItem;
	
	/*
	 * left items are either used only for back or first item
	 * center items are optional
	 * 
	 * right item is used for options menu
	 */
	
	public SoftKeyBar(Component parent) {
		super(parent);
		renderer = getTheme().getTitleStyle();
	}
	
	public void paint(Graphics g) {
		/*
		 * render also the surrounding of the system basic softkey bar
		 */
		
		g.setColor(170, 170, 170);
		// darkGray rect
		g.fillRect(0, height - getTheme().getBottomOffset(), width, getTheme().getBottomOffset());
		
		// Margin that centres the text vertically inside the bottom bar; it also serves as the
		// horizontal inset of the left and right labels.
		int vCenter = (getTheme().getBottomOffset() - renderer.getHeight()) / 2;
		renderer.apply(g);
		// left item
		if (leftItem != null)
			g.drawString(leftItem.getText(), vCenter, height - vCenter, Graphics.BOTTOM | Graphics.LEFT);
		// center item
		if (centerItem != null)
			g.drawString(centerItem.getText(), (width - renderer.getStringWidth(centerItem.getText())) / 2, height - vCenter, Graphics.BOTTOM | Graphics.LEFT);
		// right item
		if (rightItem != null)
			g.drawString(rightItem.getText(), width - vCenter, height - vCenter, Graphics.BOTTOM | Graphics.RIGHT);
	}
	
	public void addChild(MenuItem child) {
		// SCREEN: left item, OK: right item, BACK: center item (left item if there is no center key)
		if (child.getKind() == Command.SCREEN) {
			leftItem = child;
		} else if (child.getKind() == Command.OK) {
			rightItem = child;
		} else if (child.getKind() == Command.BACK) {
			// A right offset of 0 is read as the device having no center key.
			if (getTheme().getRightOffset() == 0) {
				child.setKind(Command.SCREEN);
				leftItem = child;
			} else {
				centerItem = child;
			}
		}
	}

	/**
	 * Theme offsets are compared with the key code, so left, center and right soft keys are
	 * getLeftOffset, getRightOffset and getTopOffset; only one item fires per key.
	 */
	public boolean handleKey(int key) {
		boolean result = false;
		if ((leftItem != null) && (key == getTheme().getLeftOffset())) {
			if (leftItem.perform())
				result = true;
		} else if ((centerItem != null) && (key == getTheme().getRightOffset())) {
			if (centerItem.perform())
				result = true;
		} else if ((rightItem != null) && (key == getTheme().getTopOffset())) {
			if (rightItem.perform())
				result = true;
		}
		// Layout is redone only when an item actually ran an action.
		if (result == true)
			layout();
		
		return result;
	}

	public void clear() {
		leftItem = null;
		centerItem = null;
		rightItem = null;
	}

}
