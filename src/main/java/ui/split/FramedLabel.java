package ui.split;

import javax.microedition.lcdui.Graphics;

import ui.window.Container;

/**
 * Label entoure d'un cadre en LCdUI
 */

public class FramedLabel extends Container {

	protected String text = null;

	public FramedLabel(Container parent) {
		super(parent);
		renderer = getTheme().getLabelStyle();
		height = renderer.getHeight();

	}

	public int getInnerHeight() {
		// Height is refreshed from the style on each query, so any height set from outside is
		// overwritten.
		height = renderer.getHeight();
		return height;
	}

	public int getInnerWidth() {return width;}

    /**
     * definit le texte a afficher
     * @param text le texte a afficher
     */
	public void setText(String text) {
		this.text = text;
	}

	public boolean handleKey(int keyCode) {
		return false;
	}

	public void paint(Graphics g) {
        g.setColor(0xFFFF6600);
		// The frame is inset by 1 on the left and 2 on the right, and the text by 4.
		g.drawRect(left + 1, top, width - 3, height);
        renderer.apply(g);
		if (text != null) {
			g.drawString(text, left + 4, top, Graphics.LEFT | Graphics.TOP);
		}
	}
}
