package ui.list;

import app.style.TextStyle;
import app.theme2.ThemeManager;
import app.ui.action.Action;
import ui.core.Component;
import ui.splash.TextUtil;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A single list row with optional text, icons, a trailing icon and a subtext. Its height is always
 * derived from content and padding, never set from outside.
 */
public class ListItem extends Component  {

	private ItemList2 list;
	
	protected String text = null;
	protected Image icon = null, selectedIcon = null;
	
	protected String subtext = null;
	
	protected Image trailingIcon = null;
		
	protected boolean focused;
	
	
	protected boolean hasIcon = false;
	
	// event listener
	protected Action listener;
	
	protected boolean sticked = false;
	protected boolean selectable = true;
	
	protected int wrapMode = 1;
	protected boolean altFont = false;
	
	// 1: selection drawn on text, 2: selection drawn on subtext
	protected int selectionMode = 0;
	/**
	 * selectionStart and selectStop are substring indices into text (mode 1) or subtext (mode 2).
	 * They must lie within 0..length and satisfy start <= stop, or substring throws.
	 */
	protected int selectionStart = 0;
	protected int selectStop = 0;
		
	private int iconSize = 0;
	
	protected int padding = 5;
	
	private ThemeManager themeManager;
	
	private Object data;
	
	public ListItem(ItemList2 parent, Action listener) {
		super(parent);
		
		// use default item style
		renderer = getTheme().getItemStyle();

		// set default padding
		padding = getTheme().getItemPadding();
		
		// use parent as list
		this.list = parent;

		// set listener
		this.listener = listener;
		themeManager = ThemeManager.getInstance();
		
		recalcHeight();
	}
	
	public ListItem(ItemList2 parent, String text, Action listener) {
		super(parent);
		
		// use default item style
		renderer = getTheme().getItemStyle();

		// set default padding
		padding = getTheme().getItemPadding();
		
		// set text
		this.text = text;
		this.list = parent;

		// set listener
		this.listener = listener;
		themeManager = ThemeManager.getInstance();
		
		recalcHeight();
	}
	
	/**
	 * The short constructor already called recalcHeight, but the icon is set afterwards, so the
	 * height is recalculated to include the icon height.
	 */
	public ListItem(ItemList2 parent, String text, Action listener, Image icon, Image selectedIcon) {
		
		// call short version
		this(parent, listener);
		
		// set text
		this.text = text;
		
		// set icon				
		hasIcon = true;
		this.icon = icon;	
		this.selectedIcon = selectedIcon;	
		
		recalcHeight();
	}
	
	public void setWrapMode(int wrapMode) {
		this.wrapMode = wrapMode;
	}
	
	public int getWrapMode() {
		return wrapMode;
	}

	public void setText(String text) {
		this.text = text;
		recalcHeight();
	}
	
	public String getText() {
		return text;
	}

	public void setSubtext(String subtext) {
		this.subtext = subtext;
		recalcHeight();
	}
	
	public String getSubtext() {
		return subtext;
	}
	
	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}
	
	public void setSticked(boolean sticked) {
		this.sticked = sticked;
	}
	
	public boolean isSticked() {
		return sticked;
	}
	
	public void setAltFont(boolean altFont) {
		this.altFont = altFont;
	}
	
	public boolean isAltFont() {
		return altFont;
	}
	
	public boolean isSelectable() {
		return selectable;
	}
	
	public void setPosition(int left, int top) {
		this.left = left;
		this.top = top;		
	}
	
	/**
	 * The height argument is ignored. The item's height comes only from its content, so the list
	 * can stack items of differing heights.
	 */
	public void setSize(int width, int height) {
		this.width = width;
		
		// recalc item height. do NOT set it
		recalcHeight();
	}
	
	public void setIconSize(int iconSize) {
		this.iconSize = iconSize;
		
		recalcHeight();
	}
	
	public void setTrailingIcon(Image trailingIcon) {
		this.trailingIcon = trailingIcon;
		recalcHeight();
	}
	
	public void setTag(Object data) {
		this.data = data;
	}
	
	public Object getTag() {
		return data;
	}
	
	/**
	 * The height is the tallest of the text line, icon, trailing icon and iconSize, plus padding
	 * on both sides. With no content it equals just the padding.
	 */
	protected void recalcHeight() {
		int newHeight = 0;
		
		// use text line heightt
		if (text != null)  newHeight = renderer.getHeight();
		
		// check icon height
		if (icon != null) {
			newHeight = Math.max(newHeight, icon.getHeight());
		}
		
		// check trailing image height
		if (trailingIcon != null) {
			newHeight = Math.max(newHeight, trailingIcon.getHeight());
		}
		// force if subtext apply on focus item 
		if (subtext != null && focused) newHeight = Math.max(newHeight, renderer.getHeight() * 2);
				
		// if they has a desired icon height constraint its set
		if (iconSize != 0) {
			newHeight = Math.max(newHeight, iconSize);
		}
				
		// retrieve final height
		height = newHeight + (padding + padding);
	}
	
	/**
	 * The height depends on focus, so it is recomputed and the list asked to rescroll on every
	 * focus change. list must not be null here.
	 */
	public void setFocused(boolean focused) {
		// recalc height if item require additional space to show subtext
		this.focused = focused;
		recalcHeight();
		list.updateScroll();
	}
	
	public void activate() {
		// run listener if we can
		if (listener != null) listener.run();
	}
	
	/**
	 * @param start
	 * @param stop
	 * @param selectionMode
	 */
	public void setSelection(int start, int stop, int selectionMode) {
		this.selectionStart = start;
		this.selectStop = stop;
		
		this.selectionMode = selectionMode;
	}
	
	
	public boolean handleKey(int keyCode) {
		return false;
	}
	
	public void paint(Graphics g) {
		// default spacing 
		int iconInset = 4;
		int textInset = 6;

		int textLeft = left + textInset;
		
		// paint item icon is enable
		if (hasIcon && icon != null) {
			// Text is placed after the reserved icon slot when the icon is narrower than iconSize,
			// otherwise after the icon's actual width.
			if (iconSize > 0 && icon.getWidth() < iconSize) {
				textLeft = left + 2 + iconSize;
			} else {
				textLeft = left + 4 + icon.getWidth();
			}
		}
		
		// compute vertical text margin
		int textMarginY = (height - (padding + padding) - renderer.getHeight()) / 2;
		
		int textTop = top + padding + textMarginY;
		
		// set textTop under in case of subtext
		if (subtext != null) textTop = top;
		
		// left inset for trailing image
		int trailingIconWidth = 0;
		if (trailingIcon != null) {
			// The trailing icon reserves 3 pixels of margin on each side of its width.
			trailingIconWidth = 3 + 3 + trailingIcon.getWidth();
		}

		
		if (!focused) {
			// paint item icon is enable
			if (hasIcon && icon != null) {
				// little padd is needed between item border and icon (only for square icon)
				if (iconSize > 0) {
					int cx = left + iconInset;
					int cy = top + padding;
					
					// can center horizontally ?
					if (icon.getWidth() < iconSize) {
						// Centres a smaller icon inside the iconSize box. The extra -1 nudges it
						// one pixel up and left. For example, a 16 pixel icon in a 24 box gets
						// offset 3.
						cx += ((iconSize - icon.getWidth()) / 2) - 1;
					}

					// can center vertically ?
					if (icon.getHeight() < iconSize) {
						cy += ((iconSize - icon.getHeight()) / 2) - 1;
					}
					g.drawImage(icon, cx, cy, Graphics.LEFT | Graphics.TOP);
				} else {
					g.drawImage(icon, left + iconInset, top + padding, Graphics.LEFT | Graphics.TOP);
				}
			}
			
			// setup standard item font
			TextStyle style = renderer;
			if (altFont) {
				style = getTheme().getAltItemStyle();
			}
			style.apply(g);
			
			// draw title
			if (selectionMode == 1) {
				// draw title
				int drawingLeft = textLeft;
				
				// compute and check if we need to adjust the title
				String tmp = text.substring(0, selectionStart);
				int startSize = style.getStringWidth(tmp);
				
				// When the prefix alone overflows, only it is drawn truncated and the selected and
				// trailing parts are skipped.
				if (startSize > (left + width) - drawingLeft - trailingIconWidth) {
					String res = TextUtil.truncateText(tmp, style, (left + width) - drawingLeft - trailingIconWidth);
					
					g.drawString(res, drawingLeft, textTop, Graphics.LEFT | Graphics.TOP);
				} else {
					// display normal start
					g.drawString(tmp, drawingLeft, textTop, Graphics.LEFT | Graphics.TOP);
					// inc left
					drawingLeft += startSize;
				
					// init modified text style
					TextStyle theStyle = getTheme().getSelectionStyle();

					// apply it
					theStyle.apply(g);
					
					// extract substring
					tmp = text.substring(selectionStart, selectStop);
					int middleSize = theStyle.getStringWidth(tmp);
				
					// draw it if we can
					if (middleSize > (left + width) - drawingLeft - trailingIconWidth) {
						String res = TextUtil.truncateText(tmp, theStyle, (left + width) - drawingLeft - trailingIconWidth);
					
						g.drawString(res, drawingLeft, textTop, Graphics.LEFT | Graphics.TOP);					
					} else {
						// draw normal text
						g.drawString(tmp, drawingLeft, textTop, Graphics.LEFT | Graphics.TOP);
						
						// inc left by prev computed size
						drawingLeft += middleSize;
					
						style = renderer;
						if (altFont) {
							style = getTheme().getAltItemStyle();
						}
						style.apply(g);
					
						// finale part
						tmp = text.substring(selectStop);
						String res = TextUtil.truncateText(tmp, style, (left + width) - drawingLeft - trailingIconWidth);
					
						g.drawString(res, drawingLeft, textTop, Graphics.LEFT | Graphics.TOP); 
					}
				}
			} else {
				if (text != null) {
					String res = TextUtil.truncateText(text, style, (left + width) - textLeft - trailingIconWidth);
					
					g.drawString(res, textLeft, textTop, Graphics.LEFT | Graphics.TOP);
				}
			}
			
			// draw trailing mark if present
			if (trailingIcon != null) {
				int ix = (left + width) - 3 - 3 - trailingIcon.getWidth();
				int iy = top;
				
				g.drawImage(trailingIcon, ix, iy, Graphics.LEFT | Graphics.TOP);
			}
		} else {
			// item selected
			g.setColor(0xFFFF6600);
		    // The highlight image is requested at width - 2 and drawn from left + 2, while the
		    // fallback fill starts at left + 4 with width - 4.
		    Image image = themeManager.getImage("ListHighLight", width-2, height);
		    if(image!=null)
		    	g.drawImage(image, left + 2, top, Graphics.LEFT | Graphics.TOP);
		    else
		    	g.fillRect(left + 4 , top, width - 4, height);

			// paint selection icon is enable
			if (hasIcon && selectedIcon != null) {
				// draw icon
				if (iconSize > 0) {
					int cx = left + iconInset;
					int cy = top + padding;
					
					// can center horizontally ?
					if (selectedIcon.getWidth() < iconSize) {
						cx += ((iconSize - selectedIcon.getWidth()) / 2) - 1;
					}

					// can center vertically ?
					if (selectedIcon.getHeight() < iconSize) {
						cy += ((iconSize - selectedIcon.getHeight()) / 2) - 1;
					}
					g.drawImage(selectedIcon, cx, cy, Graphics.LEFT | Graphics.TOP);
				} else {
					g.drawImage(selectedIcon, left + iconInset, top + padding, Graphics.LEFT | Graphics.TOP);
				}
			}      
			// setup standard item font
			TextStyle style;
			if (altFont) {
				style = getTheme().getAltFocusedItemStyle();
			} else {
				style = getTheme().getFocusedItemStyle();
			}
			style.apply(g);
			// draw title
			if (selectionMode == 1) {
				// draw title
				int drawingLeft = textLeft;
				
				// compute and check if we need to adjust the title
				String tmp = text.substring(0, selectionStart);
				int startSize = style.getStringWidth(tmp);
				
				if (startSize > (left + width) - drawingLeft - trailingIconWidth) {
					String res = TextUtil.truncateText(tmp, style, (left + width) - drawingLeft - trailingIconWidth);
					
					g.drawString(res, drawingLeft, textTop, Graphics.LEFT | Graphics.TOP);
				} else {
					// display normal start
					g.drawString(tmp, drawingLeft, textTop, Graphics.LEFT | Graphics.TOP);
					// inc left
					drawingLeft += startSize;
				
					// init modified text style
					TextStyle theStyle = getTheme().getFocusedSelectionStyle();

					// apply it
					theStyle.apply(g);
					
					// extract substring
					tmp = text.substring(selectionStart, selectStop);
					int middleSize = theStyle.getStringWidth(tmp);
				
					// draw it if we can
					if (middleSize > (left + width) - drawingLeft - trailingIconWidth) {
						String res = TextUtil.truncateText(tmp, theStyle, (left + width) - drawingLeft - trailingIconWidth);
					
						g.drawString(res, drawingLeft, textTop, Graphics.LEFT | Graphics.TOP);					
					} else {
						// draw normal text
						g.drawString(tmp, drawingLeft, textTop, Graphics.LEFT | Graphics.TOP);
						
						// inc left by prev computed size
						drawingLeft += middleSize;
					
						if (altFont) {
							style = getTheme().getAltFocusedItemStyle();
						} else {
							style = getTheme().getFocusedItemStyle();
						}
						style.apply(g);
					
						// finale part
						tmp = text.substring(selectStop);
						String res = TextUtil.truncateText(tmp, style, (left + width) - drawingLeft - trailingIconWidth);
					
						g.drawString(res, drawingLeft, textTop, Graphics.LEFT | Graphics.TOP); 
					}
				}
			} else {
				if (text != null) {
					String res = TextUtil.truncateText(text, style, (left + width) - textLeft - trailingIconWidth);
					
					g.drawString(res, textLeft, textTop, Graphics.LEFT | Graphics.TOP);
				}
			}
			
			// draw trailing mark if present
			if (trailingIcon != null) {
				int ix = (left + width) - 3 - 3 - trailingIcon.getWidth();
				int iy = top;
			
				g.drawImage(trailingIcon, ix, iy, Graphics.LEFT | Graphics.TOP);
			}
			
			// if subtext is present paint it
			if (subtext != null) {
				// select the font correct font
				if (altFont) {
					style = getTheme().getAltFocusedItemStyle();
				} else {
					style = getTheme().getFocusedItemStyle();
				}
				style.apply(g);
				
				if (selectionMode == 2) {
					// draw subtext
					int drawingLeft = textLeft;
					
					// compute and check if we need to adjust the title
					String tmp = subtext.substring(0, selectionStart);
					int startSize = style.getStringWidth(tmp);
					
					// Subtext widths ignore the trailing icon, because the icon is drawn only at
					// the top of the item.
					if (startSize > (left + width) - drawingLeft) {
						String res = TextUtil.truncateText(tmp, style, (left + width) - drawingLeft);
						
						// The subtext goes one style height below top, which is why textTop moves
						// to top when subtext exists.
						g.drawString(res, drawingLeft, top + style.getHeight(), Graphics.LEFT | Graphics.TOP);
					} else {
						// display normal start
						g.drawString(tmp, drawingLeft, top + style.getHeight(), Graphics.LEFT | Graphics.TOP);
						// inc left
						drawingLeft += startSize;
					
						// init style
						TextStyle theStyle = getTheme().getFocusedSelectionStyle();
						
						// apply it
						theStyle.apply(g);
						
						// extract substring
						tmp = subtext.substring(selectionStart, selectStop);
						int middleSize = theStyle.getStringWidth(tmp);
					
						// draw it if we can
						if (middleSize > (left + width) - drawingLeft) {
							String res = TextUtil.truncateText(tmp, theStyle, (left + width) - drawingLeft);
						
							g.drawString(res, drawingLeft, top + theStyle.getHeight(), Graphics.LEFT | Graphics.TOP);					
						} else {
							// draw normal text
							g.drawString(tmp, drawingLeft, top + theStyle.getHeight(), Graphics.LEFT | Graphics.TOP);
							
							// inc left by prev computed size
							drawingLeft += middleSize;
						
							if (altFont) {
								style = getTheme().getAltFocusedItemStyle();
							} else {
								style = getTheme().getFocusedItemStyle();
							}
							style.apply(g);
						
							// finale part
							tmp = subtext.substring(selectStop);
							String res = TextUtil.truncateText(tmp, style, (left + width) - drawingLeft);
						
							g.drawString(res, drawingLeft, top + style.getHeight(), Graphics.LEFT | Graphics.TOP); 
						}
					}
				} else {
					// no selection on subtext
					String res = TextUtil.truncateText(subtext, style, (left + width) - textLeft);
					
					g.drawString(res, textLeft, top + style.getHeight(), Graphics.LEFT | Graphics.TOP);
				}

			}
		}
	}

	public void setListener(Action listener) {
		this.listener = listener;
	}

}
