package ui.split;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import ui.window.Container;
import ui.window.Window;

/**
 *Un composant d'etiquette formate un bloc de texte dans une plus grande zone
 */
public class WrappedText extends Container {

	private Vector paragraphs = new Vector();

	private Vector lines;
	private int indent = 0;

	private int cachedWidth = 0;
	private int cachedHeight = 0;

    /**
     * construction du texte multi ligne
     *
     * @param parent le container parent
     */

	public WrappedText(Container parent) {
		super(parent);
		renderer = getTheme().getTextStyle();
		height = renderer.getHeight();
	}

    /**
     *
     * @param window la fenetre parent
     * @param text text a afficher
     */
	public WrappedText(Window window, String text) {
		super(window);
		renderer = getTheme().getTextStyle();
		setText(text);
	}

	public void setSize(int w, int h) {
		super.setSize(w, h);
		renderer = getTheme().getTextStyle();
		onShow();
	}

	public void onShow() {
		int oldHeight = cachedHeight;
		int oldWidth  = cachedWidth;

		// The line list is rebuilt from the paragraphs each time, so the width and style currently
		// in use always apply.
		if (lines != null) {lines.removeAllElements();}
		else {lines = new Vector();}
		for (int i=0; i< paragraphs.size(); i++) {
			String line = (String) paragraphs.elementAt(i);
			while (line != null) {
				line = wrapLine(line);
			}
		}

		// The height is the line height times the number of lines; a change is passed up like in
		// TextLabel.
		cachedHeight = renderer.getHeight() * lines.size();
		cachedWidth  = width;

		if (cachedHeight != oldHeight) { super.innerHeightChanged();}
		if (cachedWidth != oldWidth) { super.innerWidthChanged();}
	}

    /**
     * definit le texte a afficher
     * @param text le texte a afficher
     */
	public void setText(String text) {
		paragraphs.removeAllElements();
		if (text == null) {text = "";}
		paragraphs.addElement(text);
		onShow();
	}

    /**
     * ajoute du text a la suite du text deja present
     * @param text le text a la suite
     */
	public void appendText(String text) {
		// Only setText or newLine add a paragraph; on a new instance the text starts one.
		if (paragraphs.isEmpty()) {paragraphs.addElement("");}
		int last = paragraphs.size() - 1;
		String temp = (String) paragraphs.elementAt(last);
		temp = temp.concat(text);
		paragraphs.setElementAt(temp , last);
		onShow();
	}

    /**
     * definit une nouvelle ligne
     */
	public void newLine() {
		paragraphs.addElement("");
		onShow();
	}

    /**
     * definit l'identationdu text
     * @param pixels nombre de pixels laisse vide avant le text
     */
	public void setIndent(int pixels) {
		indent = pixels;
	}

	public int getInnerHeight() {
	 return cachedHeight;
	}
	public int getInnerWidth() {
	 return cachedWidth;
	}

	public boolean handleKey(int keyCode) {
		return false;
	}

	private String wrapLine(String line) {
		int i = 0;
		try {
			// Extends the prefix until it reaches the usable width, always past the first character
			// so every line takes at least one. If the whole line fits, the measurement passes the
			// end of the string and the exception takes the whole line as the last one.
			for (i = 0; i < 2 || renderer.getSubstringWidth(line, 0, i) < width - indent; i++) {}
		}
		catch (StringIndexOutOfBoundsException e) {
			lines.addElement(line);
			return null;
		}

		// Possible breaking point
		int lastSpace = line.lastIndexOf(' ',i-1);
		int a;
		int b;
		// With no space in reach (or only one at index 0) the break is hard, one character before
		// the overflow. Otherwise the break is at the last space, which is dropped.
		if (lastSpace <= 0) {
			a = i-1;
			b = a;
		} else {
			a = lastSpace;
			b = lastSpace + 1;
		}

		lines.addElement(line.substring(0,a));
		String newLine = line.substring(b, line.length());
		// Returns null when nothing is left, which ends the loop in onShow.
		if (newLine.length() == 0) {return null;}
		return newLine;
	}

	public void paint(Graphics g) {
		renderer.apply(g);
		for (int i=0; i<lines.size(); i++) {
			g.drawString((String)lines.elementAt(i), left + indent, top + renderer.getHeight() * i, anchor);
		}
	}
}
