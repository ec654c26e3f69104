package ui.split;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import ui.window.Container;
import app.style.TextStyle;

/**
 * Label qui affiche du texte en LCdUI
 */

public class TextLabel extends Container {

	public int indent = 0;
	private int textY = 0;
	private int textWidth = 0;
	private int textHeight = 0;
	private boolean wrapped = false;
	private String text;

	/**
     * creer le label de texte
     * @param parent le container parent
     * @param text le texte initial
	 */
	public TextLabel(Container parent,String text) {
		super(parent);
		renderer = getTheme().getTextStyle();
		textHeight = renderer.getSize();
		if (text != null) {
            textWidth = renderer.getStringWidth(text) + indent;
        }
        setText(text);
	}

	/**
	 * Measures the text again and only tells the parents about the axis that changed, which keeps
	 * relayout from cascading.
	 */
	public void onShow() {
		int oldHeight = textHeight;
		int oldWidth  = textWidth;
		textHeight = renderer.getHeight();
		textWidth  = renderer.getStringWidth(text) + indent;
		if (textHeight != oldHeight)
			super.innerHeightChanged();
		if (textWidth != oldWidth)
			super.innerWidthChanged();
	}

    /**
     * definit le texte a afficher
     * @param text le texte a afficher
     */
	public void setText(String text) {
		if (text != null) {
			this.text = text;
		} else {
			// Null text is stored as a single space so that measuring and painting always have a
			// string.
			this.text = " ";
		}
		onShow();
	}

    /**
     *
     * @param size la taille du texte
     */
	public void setFontSize(int size) {
		renderer = new TextStyle(renderer.getColor(), Font.getFont(renderer.getFace(), renderer.getStyle(),size));
		onShow();
	}

    /**
     *
     * @param style le style du texte
     */
	public void setFontStyle(int style) {
		renderer = new TextStyle(renderer.getColor(), Font.getFont(renderer.getFace(), style,renderer.getSize()));
		onShow();
	}

    /**
     * changer la couleur du texte
     * @param color la couleur du texte
     */
	public void setTextColor(int color) {
		// The color change does not affect the measured size, so no remeasure is done.
		renderer = new TextStyle(color, Font.getFont(renderer.getFace(), renderer.getStyle(),renderer.getSize()));
	}

    /**
     * definit l'indentation du texte
     * @param offset l'indentation
     */
	public void setIndent(int offset) {
		// Indent is only measured at the next onShow or setText.
		indent = offset;
	}

	public int getInnerHeight() {
	 return textHeight;
	}

	public int getInnerWidth() {
	 return textWidth;
    }

	public boolean handleKey(int keyCode) {
		return false;
	}

	public void paint(Graphics g) {
	        renderer.apply(g);
			if (text != null) {
			        int posY = textY;
		    	    // A textY of 0 means the baseline is placed so the descent sits on the bottom
		    	    // edge of the label.
		    	    if (posY == 0) {
		    		    posY = height - (renderer.getHeight() - renderer.getBaseline());
		    	    }
			    g.drawString(text, left + indent, top + posY, Graphics.LEFT | Graphics.BASELINE);
			}
	}
}
