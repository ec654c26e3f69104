package app.theme;

import app.style.TextStyle;

/**
 * Layout metrics in pixels and text styles added on top of the base theme.
 */
public interface Theme extends app.style.Theme {
	int getTitleOffset();
	int getTitleHeight();
	int getItemHeight();
	int getPadding2();
	int getBarHeight();
	int getSpacing2();
	int getBorderWidth();
	int getCornerRadius();
	int getFocusBorder();
	int getScrollWidth();
	int getIconSize();
	int getSoftkeyPadding();
	int getListPadding();
	int getRowHeight2();
	int getStrokeWidth();
	int getButtonHeight();
	int getGap();
	int getMenuHeight();
	int getHintSize();
	int getCellHeight();
	int getInset();
	TextStyle getTitleStyle2();
	TextStyle getBodyStyle2();
	TextStyle getHintStyle2();
	TextStyle getDisabledStyle();
	TextStyle getSelectedStyle2();
	TextStyle getFocusedStyle();
	TextStyle getSoftkeyStyle();
}
