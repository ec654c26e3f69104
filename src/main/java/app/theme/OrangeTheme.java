/*
 * Supplies one fixed theme. Every int getter returns a constant: pixel sizes, key codes, counts
 * and a 240x320 screen size. Each TextStyle getter builds its style from a system font on its
 * first call, caches it in a public field and returns that same object on later calls. getName
 * returns the theme's path-like name alongside whatever the inherited app.style.OrangeTheme
 * supplies.
 */
package app.theme;

import app.style.TextStyle;

import javax.microedition.lcdui.Font;

public class OrangeTheme extends app.style.OrangeTheme implements Theme {
	/**
	 * These fields start null and are filled only by their getters. Reading one directly before
	 * its getter runs yields null, and assigning one before the first call makes the getter return
	 * the assigned value instead.
	 */
	public TextStyle rendererStyle;
	public TextStyle panelStyle;
	public TextStyle searchStyle;
	public TextStyle disabledStyle;
	public TextStyle itemStyle;
	public TextStyle badgeStyle;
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
	public int getCallKey() {
		// Key code of the call (send) key.
		return -10;
	}
	public int getTitleHeight() {
		return 24;
	}
	public int getItemHeight() {
		return 28;
	}
	public int getPanelPadding() {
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
	public int getSideGap() {
		return 3;
	}
	public int getFocusBorder() {
		return 3;
	}
	public int getScrollWidth() {
		return 2;
	}
	/**
	 * Same value as getMaxIconHeight, but kept as a separate method so the two limits can differ.
	 */
	public int getMaxIconSize() {
		return 22;
	}
	public int getShortcutOffset() {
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
    public int getBadgeMargin() {
    	return 3;
    }
	public int getMenuHeight() {
		return 20;
	}
	public int getIconHeight() {
		return 15;
	}
	public int getPanelOffset() {
		return 28;
	}
	public int getContentMargin() {
		return 2;
	}
    public TextStyle getRenderer() {
        // Medium plain system font, the larger counterpart of the small plain fonts used for the
        // panel and search styles.
        if (rendererStyle == null) {
        	rendererStyle = new TextStyle(0xff000000,
                                Font.getFont(Font.FACE_SYSTEM,
                                             Font.STYLE_PLAIN,
                                             Font.SIZE_MEDIUM));
        }
        return rendererStyle;
    }
    public TextStyle getPanelRenderer() {
        // Panel and search styles use identical colour and font but are separate objects, so
        // replacing one field leaves the other unchanged.
        if (panelStyle == null) {
        	panelStyle = new TextStyle(0xff000000,
                                Font.getFont(Font.FACE_SYSTEM,
                                             Font.STYLE_PLAIN,
                                             Font.SIZE_SMALL));
        }
        return panelStyle;
    }
    public TextStyle getSearchRenderer() {
        if (searchStyle == null) {
        	searchStyle = new TextStyle(0xff000000,
                                Font.getFont(Font.FACE_SYSTEM,
                                             Font.STYLE_PLAIN,
                                             Font.SIZE_SMALL));
        }
        return searchStyle;
    }
    public TextStyle getDisabledStyle() {
        if (disabledStyle == null) {
        	// Same small plain font as the panel style; only the colour differs.
        	disabledStyle = new TextStyle(0xaaaaaa,
                                Font.getFont(Font.FACE_SYSTEM,
                                             Font.STYLE_PLAIN,
                                             Font.SIZE_SMALL));
        }
        return disabledStyle;
    }
    public TextStyle getItemRenderer() {
        if (itemStyle == null) {
        	// Item and badge styles are built identically (bold, medium) yet kept as distinct
        	// objects with their own fields.
        	itemStyle = new TextStyle(0xffffffff,
                                Font.getFont(Font.FACE_SYSTEM,
                                             Font.STYLE_BOLD,
                                             Font.SIZE_MEDIUM));
        }
        return itemStyle;
    }
    public TextStyle getBadgeRenderer() {
        if (badgeStyle == null) {
        	badgeStyle = new TextStyle(0xffffffff,
                                Font.getFont(Font.FACE_SYSTEM,
                                             Font.STYLE_BOLD,
                                             Font.SIZE_MEDIUM));
        }
        return badgeStyle;
    }
    public TextStyle getSoftkeyStyle() {
        if (softkeyStyle == null) {
        	// The only bold small style in this theme.
        	softkeyStyle = new TextStyle(0x000000,
                                Font.getFont(Font.FACE_SYSTEM,
                                             Font.STYLE_BOLD,
                                             Font.SIZE_SMALL));
        }
        return softkeyStyle;
    }
	// Key codes of the key a sidebar item hands to its panel (the back/C key, as getBackKey) and
	// of the OK (centre) key.
	public int getSelectKey() {
		return -8;
	}
	public int getOkKey() {
		return -5;
	}
	// Side bar: focused row (at least 1, UP focuses the row above it), rows shown (at least 2),
	// most items, gaps in pixels.
	public int getStartIndex() {
		return 1;
	}
	public int getVisibleCount() {
		return 5;
	}
	/**
	 * With at most 6 items and 5 rows shown, a full sidebar holds one more item than fits at once.
	 */
	public int getMaxSidebarItems() {
		return 6;
	}
	public int getSmallGap() {
		return 10;
	}
	public int getDotGap() {
		return 10;
	}
	public int getMultiItemOffset() {
		return 10;
	}
	public int getRightMargin() {
		return 4;
	}
	public int getMaxIconHeight() {
		return 22;
	}
	public int getMaxWidgetCount() {
		return 4;
	}
	// Status panels at the bottom of the idle screen.
	public int getPanelHeight() {
		return 20;
	}
	public int getPanelSpacing() {
		return 4;
	}
	public int getTextAreaWidth() {
		return 40;
	}
	// Splash progress bar offset from the bottom edge (the bar goes 20 pixels further up).
	public int getSplashBarOffset() {
		return 20;
	}
	public int getScreenWidth() {
		// Fixed 240x320, independent of the device; RootScreen instead reports the size measured
		// from its canvas.
		return 240;
	}
	public int getScreenHeight() {
		return 320;
	}
}
