/*
 * Window component with an optional title bar above a padded content container; in modal mode the
 * content sits inside a ScrollPane that stands in as the window's content. Position and size
 * changes are passed on to the title bar and content, keys go to an open menu first, and painting
 * draws background, body image, title, content and then any menu on top.
 */
package ui.window;

import app.theme2.ThemeManager;
import app.ui.window.OptionWindow;
import ui.core.Component;
import ui.split.ScrollPane;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Window extends Component
{
	protected int paddingX;
	protected int paddingY;

	protected TitleBar titleBar;
	protected Container content;
	protected ScrollPane modalLayer;
	protected boolean modal;

	protected OptionWindow menu = null;
	protected Image bodyImage;
	
	protected int clipX = -1;
	protected int clipY = -1;
	protected int clipWidth = -1;
	protected int clipHeight = -1;

	protected boolean focused = false;
	protected boolean redraw = false;


	public Window(Component parent, TitleBar titleBar, boolean modal)
	{
		super(parent);

		// Vertical padding comes from the theme's padding and horizontal padding from its spacing;
		// the constructor without a title bar leaves both at zero.
		paddingY = getTheme().getPadding();
		paddingX = getTheme().getSpacing();

		this.titleBar = titleBar;

		if (modal)
		{
			this.modal = true;
			modalLayer = new ScrollPane(this);
		}
	}


	public Window(Component parent, boolean modal)
	{
		super(parent);

		bodyImage = ThemeManager.getInstance().getImage("Window", width, height);

		if (modal)
		{
			this.modal = true;
			modalLayer = new ScrollPane(this);
		}
	}


	public Window(Component parent, TitleBar titleBar)
	{
		this(parent, titleBar, false);
	}

	public Window(Component parent)
	{
		this(parent, null, false);
	}


	public void onShow()
	{
		// Showing or entering the window closes any menu, so keys reach the content again.
		menu = null;
	}

	public void onEnter()
	{
		menu = null;
	}

	
	public void setPosition(int x, int y)
	{
		super.setPosition(x, y);
		if (titleBar != null)
		{
			titleBar.setPosition(x, y);
		}
		if (content != null)
		{
			if (titleBar != null)
			{
				// For example, a window at (0, 20) with title height 22, paddingX 4 and paddingY 3
				// puts the content at (4, 45).
				content.setPosition(x + paddingX, y + titleBar.height + paddingY);
			}
			else
			{
				content.setPosition(x + paddingX, y + paddingY);
			}
		}
	}
	
	public void setSize(int w, int h)
	{
		super.setSize(w, h);
		// The body image is rebuilt at the new size on the next paint.
		bodyImage = null;
		if (titleBar != null)
		{
			titleBar.setSize(w, h);
		}
		if (content != null)
		{
			if (titleBar != null)
			{
				// With width 240 and height 300 and the same numbers, the content becomes 232 by
				// 272.
				content.setSize(w - 2 * paddingX, h - titleBar.height - 2 * paddingY);
			}
			else
			{
				content.setSize(w - 2 * paddingX, h - 2 * paddingY);
			}
		}
	}
	
	public TitleBar getTitleBar()
	{
		return titleBar;
	}

	protected int getTitleHeight()
	{
		return titleBar.height;
	}
	
	public void addChild(Container child)
	{
		if (modal)
		{
			content = modalLayer;
			// The child is reparented to the scroll pane, and getContent later returns it from
			// there.
			child.parent = modalLayer;
			modalLayer.addChild(child);
		}
		else
		{
			content = child;
		}

		// Content geometry (the scroll pane's in modal mode) is only set here when a title bar
		// exists; otherwise setPosition and setSize must follow.
		if (titleBar != null)
		{
			content.setPosition(left + paddingX, top + titleBar.height + paddingY);
			content.setSize(width - 2 * paddingX, height - titleBar.height - 2 * paddingY);
		}
	}

	public Container getContent()
	{
		if (modal)
		{
			return modalLayer.getContent();
		}
		return content;
	}
	
	public boolean handleKey(int keyCode)
	{
		// An open menu takes every key, and its result is returned without the content seeing the
		// key.
		if (menu != null)
		{
			return menu.handleKey(keyCode);
		}

		if (content != null)
		{
			if (modal)
			{
				return modalLayer.handleKey(keyCode);
			}
			else
			{
				return content.handleKey(keyCode);
			}
		}
		return false;
	}

	protected void buildBodyImage()
	{
		if (titleBar != null)
		{
			// With a title bar the body image excludes the bar's height, since it is drawn
			// starting just below the bar.
			bodyImage = ThemeManager.getInstance().getImage("WindowBody", width, height - titleBar.height);
		}
		else
		{
			bodyImage = ThemeManager.getInstance().getImage("Window", width, height);
		}
	}
	

	/*
	 * Paints the window.
	 */
	public void paint(Graphics g)
	{
		/*
		 * Protect surrounding of Window from being overdrawn
		 */ 
		g.setClip(left, top, width, height);

		// The clip is first narrowed to the window so the background only repaints its rectangle,
		// then reset to the screen's clip fields.
		screen.paintBackground(g);

		/*
		 * Restore screen clipping
		 */
		g.setClip(screen.clipX, screen.clipY, screen.clipWidth, screen.clipHeight);
		
		if (bodyImage == null)
		{
			buildBodyImage();
		}

		if (bodyImage != null)
		{
			if (titleBar != null)
			{
				g.drawImage(bodyImage, left, top + titleBar.height, Graphics.TOP | Graphics.LEFT);
			}
			else
			{
				g.drawImage(bodyImage, left, top, Graphics.TOP | Graphics.LEFT);
			}
		}

		if (titleBar != null)
		{
			titleBar.paint(g);		
		}

		if (content != null)
		{
			content.paint(g);
		}

		if (menu != null)
		{
			menu.paint(g);
		}
	}
}
