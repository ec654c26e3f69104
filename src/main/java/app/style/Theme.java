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
	public int getShadowOffset();
	public int getPadding();
	public int getSpacing();
	public int getRowHeight();
	public int getMaxWidth();
	public int getMargin();

	/*
	 * Delivered text styles:
	 */
	public TextStyle getTitleStyle();
	public TextStyle getBodyStyle();
	public TextStyle getSmallStyle();
	public TextStyle getInputStyle();
	public TextStyle getBoldStyle();
	public TextStyle getHintStyle();
	public TextStyle getInverseStyle();
	public TextStyle getSelectedStyle();
	// Hyperlinks
	public TextStyle getLinkStyle();
	// selected Hyperlinks
	public TextStyle getSelectedLinkStyle();
	
}
