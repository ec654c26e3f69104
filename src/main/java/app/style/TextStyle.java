/*
 * Pairs a colour with a Font so callers can set both on a Graphics in one call and measure text
 * with the same font they draw with. All measuring methods pass straight through to the Font.
 */
package app.style;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TextStyle {
	
	int color;
	Font font;
	
	public TextStyle(int color, Font font) {
		this.color = color;
		this.font = font;
	}
	
	/**
	 * Call before drawing text; setColor(int) uses only the low 24 bits, so any alpha byte in
	 * color has no effect.
	 */
	public void apply(Graphics g) {
		g.setColor(color);
		g.setFont(font);
	}
	
	public int getHeight() {
		return font.getHeight();
	}
	
	public int getStringWidth(String str) {
		return font.stringWidth(str);
	}
	
	public int getBaseline() {
		return font.getBaselinePosition();
	}
	
	public int getSubstringWidth(String str, int offset, int len) {
		return font.substringWidth(str, offset, len);
	}
	
	public int getSize() {
		return font.getSize();
	}
	
	public int getStyle() {
		return font.getStyle();
	}
	
	public int getFace() {
		return font.getFace();
	}
	
	public int getColor() {
		return color;
	}
	
}
