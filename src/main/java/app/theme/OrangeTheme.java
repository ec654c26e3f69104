package app.theme;

import app.style.TextStyle;

import javax.microedition.lcdui.Font;

/**
 * Fixed pixel values for this theme; text styles are built lazily on first request and kept in the
 * public fields.
 */
public class OrangeTheme extends app.style.OrangeTheme implements Theme {
	public TextStyle titleStyle2;
	public TextStyle bodyStyle2;
	public TextStyle hintStyle2;
	public TextStyle disabledStyle;
	public TextStyle selectedStyle2;
	public TextStyle focusedStyle;
	public TextStyle softkeyStyle;

	public String getName() {
		return "/Thema/Orange_3_1";
	}
	public int getSpacing() {
		return 2;
	}
	public int getPadding() {
		return 2;
	}
	public int getTitleOffset() {
		// Negative value: the title is shifted back by 10 pixels.
		return -10;
	}
	public int getTitleHeight() {
		return 24;
	}
	public int getItemHeight() {
		return 28;
	}
	public int getPadding2() {
		return 6;
	}
	public int getBarHeight() {
		return 38;
	}
	public int getSpacing2() {
		return 5;
	}
	public int getBorderWidth() {
		return 1;
	}
	public int getCornerRadius() {
		return 3;
	}
	public int getFocusBorder() {
		return 3;
	}
	public int getScrollWidth() {
		return 2;
	}
	public int getIconSize() {
		return 22;
	}
	public int getSoftkeyPadding() {
		return 2;
	}
	public int getListPadding(){
		return 2;
	}
    public int getRowHeight2(){
    	return 28;
    }
    public int getStrokeWidth() {
		return 1;
	}
    public int getButtonHeight() {
    	return 34;
    }
    public int getGap() {
    	return 3;
    }
	public int getMenuHeight() {
		return 20;
	}
	public int getHintSize() {
		return 15;
	}
	public int getCellHeight() {
		return 28;
	}
	public int getInset() {
		return 2;
	}
    public TextStyle getTitleStyle2() {
        if (titleStyle2 == null) {
        	// Colours here carry an alpha byte, while the disabled and softkey styles give only
        	// RGB values.
        	titleStyle2 = new TextStyle(0xff000000,
                                Font.getFont(Font.FACE_SYSTEM,
                                             Font.STYLE_PLAIN,
                                             Font.SIZE_MEDIUM));
        }
        return titleStyle2;
    }
    public TextStyle getBodyStyle2() {
        if (bodyStyle2 == null) {
        	bodyStyle2 = new TextStyle(0xff000000,
                                Font.getFont(Font.FACE_SYSTEM,
                                             Font.STYLE_PLAIN,
                                             Font.SIZE_SMALL));
        }
        return bodyStyle2;
    }
    public TextStyle getHintStyle2() {
        if (hintStyle2 == null) {
        	hintStyle2 = new TextStyle(0xff000000,
                                Font.getFont(Font.FACE_SYSTEM,
                                             Font.STYLE_PLAIN,
                                             Font.SIZE_SMALL));
        }
        return hintStyle2;
    }
    public TextStyle getDisabledStyle() {
        if (disabledStyle == null) {
        	// No alpha byte, unlike the black and white styles above.
        	disabledStyle = new TextStyle(0xaaaaaa,
                                Font.getFont(Font.FACE_SYSTEM,
                                             Font.STYLE_PLAIN,
                                             Font.SIZE_SMALL));
        }
        return disabledStyle;
    }
    public TextStyle getSelectedStyle2() {
        if (selectedStyle2 == null) {
        	selectedStyle2 = new TextStyle(0xffffffff,
                                Font.getFont(Font.FACE_SYSTEM,
                                             Font.STYLE_BOLD,
                                             Font.SIZE_MEDIUM));
        }
        return selectedStyle2;
    }
    public TextStyle getFocusedStyle() {
        if (focusedStyle == null) {
        	focusedStyle = new TextStyle(0xffffffff,
                                Font.getFont(Font.FACE_SYSTEM,
                                             Font.STYLE_BOLD,
                                             Font.SIZE_MEDIUM));
        }
        return focusedStyle;
    }
    public TextStyle getSoftkeyStyle() {
        if (softkeyStyle == null) {
        	softkeyStyle = new TextStyle(0x000000,
                                Font.getFont(Font.FACE_SYSTEM,
                                             Font.STYLE_BOLD,
                                             Font.SIZE_SMALL));
        }
        return softkeyStyle;
    }
}
