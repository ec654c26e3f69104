/*
 * Title bar whose height is the bold font height plus row-height padding above and below; its
 * themed background image is fetched at its size, and the text is drawn inset and vertically
 * centred on it.
 */
package ui.window;

import app.style.TextStyle;
import app.theme2.ThemeManager;
import ui.core.Component;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TitleBar extends Component
{
	protected String text;
	protected Image image;
	protected int padding;
	protected int textInset;
	
	public TitleBar(Component parent, String text)
	{
		super(parent);
		// A theme must already be set, as a Screen2 constructor does, and renderer must be
		// assigned before updateHeight, which reads it.
		renderer = getTheme().getBoldStyle();

		padding = Component.getTheme().getRowHeight();
		textInset = Component.getTheme().getTitleInset();

		updateHeight();
		this.text = text;

	}

	public void setSize(int w, int h)
	{
		width = w;
		// The requested height is ignored; height always comes from font and padding, so font 14
		// and padding 4 give 22.
		updateHeight();

		image = ThemeManager.getInstance().getImage("WindowTitle", width, height);
	}
	
	public void setText(String text)
	{
		this.text = text;
	}
	
	protected void loadTitleImage()
	{
		image = ThemeManager.getInstance().getImage("WindowTitle", width, height);
	}

	public void updateHeight()
	{
		height = renderer.getHeight() + 2 * padding;
	}

	public void paint(Graphics g)
	{
		renderer.apply(g);

		if (image == null)
		{
			loadTitleImage();
		}

		if (image != null)
		{
			g.drawImage(image, left, top, Graphics.TOP | Graphics.LEFT);
		}

		if (text != null)
		{
			// Centres text on the image height, or on the bar's own height when there is no image.
			g.drawString(text, left + textInset, top + ((image != null ? image.getHeight() : height) - renderer.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
		}
	}
}
