package ui.core;

import app.style.TextStyle;
import app.style.Theme;
import app.ui.widget.MenuItem;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

/**
 * Abstract class Component. This base class defines the basic structure of all
 * elements of the UI.
 * 
 * Components are group into different classes:
 * - Components
 * - Containers
 * - Widgets 
 */
public abstract class Component
{
	/**
	 * Null only for a Screen2 root; resumeParent stops at this point.
	 */
	public Component parent;
	private Hashtable children;
	public int top;
	public int left;
	public int anchor;
	public int height;
	public int width;
	public int spacing;

	public TextStyle renderer;
	
	public boolean active;
	
	public Screen2 screen;
	
	/**
	 * Shared by every component: setTheme on any instance replaces the theme for all of them.
	 */
	static Theme current = null;
	
	
	public void setTheme(Theme theme)
	{
		this.current = theme;
	}

	static public Theme getTheme()
	{
		return current;
	}
	
	
	protected Component()
	{
        top = 0;
        left = 0;
        parent = null;
        height = 0;
        width = 0;
        active = false;
        children = new Hashtable();
	}
	
	/**
	 * Copies screen and the parent's bounds, so parent must be non-null and already attached to a
	 * screen; callers narrow the bounds afterwards.
	 */
	public Component(Component parent)
	{
        top = 0;
        left = 0;
        height = 0;
        width = 0;
        active = false;
        this.parent = parent;
        children = new Hashtable();
        screen = parent.screen;
        top = parent.top;
        left = parent.left;
        width = parent.width;
        height = parent.height;
	}

	/*
	 * Adjust position and size for the component.
	 */
	public void setPosition(int x, int y)
	{
		left = x;
		top = y;
	}
	
	public void setSize(int w, int h)
	{
		width = w;
		height = h;
	}
	
	public void addChild(MenuItem item)
	{
		// At most one child per kind: a second item of the same kind replaces the first.
		removeChild(item.getKind());
		children.put(new Integer(item.getKind()), item);
	}

	/**
	 * Keys are boxed kinds; removing the only match during enumeration is tolerated by Hashtable's
	 * legacy Enumeration, unlike an Iterator.
	 */
	public void removeChild(int kind)
	{
		Enumeration keys = children.keys();
		Integer key;
		
		while (keys.hasMoreElements())
		{
			key = (Integer) keys.nextElement();
			if (key.intValue() == kind)
			{
				children.remove(key);
			}
		}
	}
	
	/*
	 * Handles key presses for the components.
	 */
	public boolean handleKey(int keyCode)
	{
		return false;
	}

	public boolean onKeyRepeated(int keyCode)
	{
		return false;
	}
	
	public boolean onKeyReleased(int keyCode)
	{
		return false;
	}
	
	/**
	 * Delegates to the screen, so these fail until screen is set.
	 */
	public int getKeyCode(int gameAction)
	{
		return screen.getKeyCode(gameAction);
	}

	public int getGameAction(int keyCode)
	{
		return screen.getGameAction(keyCode);
	}

	
	/*
	 * Painting of the component.
	 */
	public abstract void paint(Graphics g);
	
	/*
	 *	Disposes of the component: unregisters its listeners and stops its work.
	 */
	public void dispose()
	{
	}

	/*
	 * Pauses the current component.
	 */
	public void onPause()
	{		
	}
	
	/*
	 * Resumes the current component.
	 */
	public void onShow()
	{		
	}
	
	/*
	 *	Called when the component is started; shows it by default.
	 */
	public void onEnter()
	{
		// Subclasses overriding onEnter without calling super skip onShow on start.
		onShow();
	}
	
	/*
	 * Stopps the current component.
	 */
	public void onStop()
	{
		
	}
	
	/*
	 * Stop component management.
	 */
	public void stop()
	{
		active = false;
		onStop();
	}

	/*
	 * Pause component management.
	 */
	public void pause()
	{
		active = false;
		onPause();
	}

	/*
	 * Start component management.
	 */
	public void start()
	{
		// active is set before the hooks run so onEnter and refresh already see the component as
		// live.
		active = true;
		onEnter();
		refresh();
	}


	/**
	 * Unlike start, runs onShow instead of onEnter, for returning to an already entered component.
	 */
	public void resume()
	{
		active = true;
		onShow();
		refresh();
	}

	public void refresh()
	{
		// Hands this component's child table to the screen; the shared table goes, not a copy.
		screen.registerChildren(children);
	}
	
	
	public void layout()
	{
		screen.layout();
	}
	
	public void resumeParent()
	{
		if (parent != null)
		{
			parent.resume();
		}
	}
}
