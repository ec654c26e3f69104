/*
 * Extends the base style theme with pixel sizes, key codes, counts and text styles that an
 * implementation such as OrangeTheme returns as fixed values.
 */
package app.theme;

import app.style.TextStyle;

public interface Theme extends app.style.Theme {
	int getCallKey();
	int getTitleHeight();
	int getItemHeight();
	int getPanelPadding();
	int getBarHeight();
	int getSpacing2();
	int getBorderWidth();
	int getSideGap();
	int getFocusBorder();
	int getScrollWidth();
	int getMaxIconSize();
	int getShortcutOffset();
	int getListPadding();
	int getRowHeight2();
	int getStrokeWidth();
	int getButtonHeight();
	int getBadgeMargin();
	int getMenuHeight();
	int getIconHeight();
	int getPanelOffset();
	int getContentMargin();
	/**
	 * OrangeTheme builds each TextStyle on the first call and returns the same object afterwards.
	 */
	TextStyle getRenderer();
	TextStyle getPanelRenderer();
	TextStyle getSearchRenderer();
	TextStyle getDisabledStyle();
	TextStyle getItemRenderer();
	TextStyle getBadgeRenderer();
	TextStyle getSoftkeyStyle();
	int getSelectKey();
	int getOkKey();
	int getStartIndex();
	int getVisibleCount();
	int getSmallGap();
	int getDotGap();
	int getMultiItemOffset();
	int getMaxSidebarItems();
	int getRightMargin();
	int getMaxIconHeight();
	int getMaxWidgetCount();
	int getPanelHeight();
	int getPanelSpacing();
	int getTextAreaWidth();
	int getSplashBarOffset();
	int getScreenWidth();
	int getScreenHeight();
}
