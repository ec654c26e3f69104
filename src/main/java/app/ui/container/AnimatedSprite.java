/*
 * Draws one stored frame at the component's top-left corner, but only while visible is true. Each
 * entry in frames must be an Image and frameIndex a valid index.
 */
package app.ui.container;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.core.Component;

public class AnimatedSprite extends Component {
	
	protected boolean visible;
	protected int frameIndex;
	
	protected Vector frames;

	public void paint(Graphics g) {
		if (visible) {
			g.drawImage((Image) frames.elementAt(frameIndex), this.left, this.top, Graphics.TOP | Graphics.LEFT);
		}
	}
	
}
