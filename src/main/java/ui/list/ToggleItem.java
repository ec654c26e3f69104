/*
 * A list item that holds an on/off state and shows it as a right-aligned "On" or "Off" label
 * beside its title. Activating the item flips the state and then runs the listener. Painting draws
 * either a plain row or a highlighted row, depending on whether the item has focus.
 */
package ui.list;

import app.theme2.ThemeManager;
import app.ui.action.Action;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ToggleItem extends ListItem {

	private ThemeManager themeManager;
	/**
	 * The constructor always overwrites this default through setChecked.
	 */
	private boolean checked = true;
	private String stateText = "On";
	

	public ToggleItem(ItemList2 list, String text, boolean checked, Action listener) {
		super(list, text, listener);
		
		renderer = getTheme().getItemStyle();

		themeManager = ThemeManager.getInstance();

		// setChecked keeps stateText in step with checked, so the label matches from the first
		// paint.
		setChecked(checked);
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		if (this.checked) {
			stateText = "On";
		} else {
			stateText = "Off";
		}
	}
	
	public boolean isChecked() {
		return checked;
	}

	public void activate() {
		// The state is flipped before the listener runs, so a listener that calls isChecked reads
		// the new value.
		setChecked(!checked);
		super.activate();
	}

	public void paint(Graphics g) {
		// default spacing 
		int textInset = 6;

		// Centres one text line in the height left after padding; for example, height 30, padding
		// 5 and line height 12 give top + 5 + (20 - 12) / 2 = top + 9.
		int textTop = top + padding + ((height - (padding+padding) - renderer.getHeight()) / 2);
		
		if (!focused) {
			// paint item icon is enable
			if (hasIcon && icon != null) {
				g.drawImage(icon, left, top + padding, Graphics.LEFT | Graphics.TOP);
			}
			// item not selected
			
			// setup standard font
			if (altFont) {
				getTheme().getAltItemStyle().apply(g);
			} else {
				renderer.apply(g);
			}
			
			// draw title
			g.drawString(text, left + textInset, textTop, Graphics.LEFT | Graphics.TOP);
			// draw state 
			g.setColor(0xFFFF6600);
			// With the RIGHT anchor, x is the label's right edge, 6 pixels inside the item's right
			// edge.
			g.drawString(stateText, left + width - 6, textTop, Graphics.RIGHT | Graphics.TOP);
			
		} else {
			// item selected
			g.setColor(0xFFFF6600);
		    Image image = themeManager.getImage("ListHighLight", width-4, height);
		    // Without a themed highlight image, the row is filled with the colour set just above.
		    if(image!=null)
		    	g.drawImage(image, left + 2, top, Graphics.LEFT | Graphics.TOP);
		    else
		    	g.fillRect(left + 2, top, width - 4, height);

			// paint selection icon is enable
			if (hasIcon && selectedIcon != null) {
				g.drawImage(selectedIcon, left, top + padding, Graphics.LEFT | Graphics.TOP);
			}      
			// setup standard font
			if (altFont) {
				getTheme().getAltFocusedItemStyle().apply(g);
			} else {
				getTheme().getFocusedItemStyle().apply(g);
			}
			
			// draw title
			g.drawString(text, left + textInset, textTop, Graphics.LEFT | Graphics.TOP);
			
			// draw state
			g.setColor(0xFFFFFFFF);
			g.drawString(stateText, left + width - 6, textTop, Graphics.RIGHT | Graphics.TOP);
			
		}
		
	}
}
