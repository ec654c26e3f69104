package app.style;

/**
 * Parameters and text styles of a UI theme.
 */

public interface Theme {

	/**
	 * The name is used as the image folder; null makes ThemeManager fall back to the default
	 * theme.
	 */
	public String getName();
	
	/**
	 * Left, right and top offsets are compared to key codes by SoftKeyBar; a right offset of 0
	 * means no center key.
	 */
	public int getLeftOffset();
	public int getRightOffset();
	public int getTopOffset();
	public int getBottomOffset();
	public int getBackKey();
	public int getPadding();
	public int getSpacing();
	public int getRowHeight();
	public int getTitleInset();
	public int getItemPadding();

	/*
	 * Delivered text styles:
	 */
	public TextStyle getTitleStyle();
	public TextStyle getTextStyle();
	public TextStyle getLabelStyle();
	public TextStyle getItemStyle();
	public TextStyle getBoldStyle();
	public TextStyle getAltItemStyle();
	public TextStyle getFocusedItemStyle();
	public TextStyle getAltFocusedItemStyle();
	// Selected (matched) part of an item text
	public TextStyle getSelectionStyle();
	// Selected part of a focused item text
	public TextStyle getFocusedSelectionStyle();
	
}
