/*
 * Supplies a fixed theme: constant layout numbers plus ten text styles for the drawing code. Each
 * style getter builds its TextStyle on the first call, stores it in its public field and returns
 * that same object afterwards. Because the fields are public, assigning one replaces what its
 * getter returns, and setting it back to null makes the getter build a fresh style on the next
 * call. Field names do not match getter names, so check the getter body to see which field backs
 * which style.
 */
package app.style;

import javax.microedition.lcdui.Font;

public class OrangeTheme implements Theme {

	/**
	 * Null until the matching getter first runs; each getter tests only its own field.
	 */
	public TextStyle titleStyle;
	public TextStyle boldStyle;
	public TextStyle bodyStyle;
	public TextStyle smallStyle;
	public TextStyle inputStyle;
	public TextStyle inverseStyle;
	public TextStyle hintStyle;
	public TextStyle selectedStyle;
	public TextStyle linkStyle;
	public TextStyle selectedLinkStyle;
	
	public String getName() {
		return "OrangeDemo";
	}

	public int getLeftOffset() {
		return -6;
	}

	public int getRightOffset() {
		return 8;
	}

	public int getTopOffset() {
		return -7;
	}

	public int getBottomOffset() {
		return 24;
	}

	/**
	 * Key code of the clear/back key.
	 */
	public int getBackKey() {
		return -8;
	}

	public int getSpacing() {
		return 5;
	}

	public int getPadding() {
		return 2;
	}

	public int getRowHeight() {
		return 10;
	}

	public int getTitleInset() {
		return 10;
	}

	public int getItemPadding() {
		return 5;
	}

	/**
	 * Colour 0 draws black like the 0xFF000000 styles, since Graphics.setColor(int) ignores the
	 * top byte.
	 */
	public TextStyle getTitleStyle() {
		if (titleStyle == null) {
			titleStyle = new TextStyle(0, Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
		}
		return titleStyle;
	}

	public TextStyle getBoldStyle() {
		if (boldStyle == null) {
			boldStyle = new TextStyle(0xFF000000, Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
		}
		return boldStyle;
	}

	public TextStyle getTextStyle() {
		if (bodyStyle == null) {
			bodyStyle = new TextStyle(0xFF000000, Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
		}
		return bodyStyle;
	}

	public TextStyle getLabelStyle() {
		if (smallStyle == null) {
			smallStyle = new TextStyle(0xFF000000, Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		}
		return smallStyle;
	}

	/**
	 * Same colour and font as getTextStyle, but cached in a separate object, so changing one field
	 * leaves the other style alone.
	 */
	public TextStyle getItemStyle() {
		if (inputStyle == null) {
			inputStyle = new TextStyle(0xFF000000, Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
		}
		return inputStyle;
	}

	/**
	 * The focused variants keep the font of their unfocused partner and switch the colour to
	 * white, for drawing on a dark highlight.
	 */
	public TextStyle getFocusedItemStyle() {
		if (inverseStyle == null) {
			inverseStyle = new TextStyle(0xFFFFFFFF, Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
		}
		return inverseStyle;
	}

	public TextStyle getAltItemStyle() {
		if (hintStyle == null) {
			hintStyle = new TextStyle(0xFF999999, Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_MEDIUM));
		}
		return hintStyle;
	}

	public TextStyle getAltFocusedItemStyle() {
		if (selectedStyle == null) {
			selectedStyle = new TextStyle(0xFFFFFFFF, Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_MEDIUM));
		}
		return selectedStyle;
	}

	/**
	 * The two selection styles mark matched text only by underlining; focus changes just the
	 * colour, from black to white.
	 */
	public TextStyle getSelectionStyle() {
		if (linkStyle == null) {
			linkStyle = new TextStyle(0xFF000000, Font.getFont(Font.FACE_SYSTEM, Font.STYLE_UNDERLINED, Font.SIZE_MEDIUM));
		}
		return linkStyle;
	}

	public TextStyle getFocusedSelectionStyle() {
		if (selectedLinkStyle == null) {
			selectedLinkStyle = new TextStyle(0xFFFFFFFF, Font.getFont(Font.FACE_SYSTEM, Font.STYLE_UNDERLINED, Font.SIZE_MEDIUM));
		}
		return selectedLinkStyle;
	}

}
