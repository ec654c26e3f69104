/*
 * Fills its bounds with grey, then paints every item and then every button, so buttons land on top
 * of items. Each element in either vector must be an AnimatedSprite.
 */
package app.ui.container;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import ui.core.Component;

public class Panel extends Component {

	private Vector items = new Vector();
	private Vector buttons = new Vector();
	
	public void paint(Graphics g) {

		g.setColor(170, 170, 170);
		g.fillRect(left, top, width, height);
		
		int size = items.size();
		for (int loop = 0; loop < size; loop++) {
			((AnimatedSprite) items.elementAt(loop)).paint(g);
		}
		size = buttons.size();
		for (int loop = 0; loop < size; loop++) {
			((AnimatedSprite) buttons.elementAt(loop)).paint(g);
		}
	}
	
}
