/*
 * Abstract root screen that is its own screen and hosts one content component at a time;
 * subclasses supply drawing, key mapping, layout and child registration. Swapping content hides a
 * shown screen, then stops or pauses the old content and starts or resumes the new one.
 */
package ui.core;

import app.style.Theme;

import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Screen;

public abstract class Screen2 extends Component
{
	public Component content;
	private Image backgroundImage;
	
	public int clipX = 0;
	public int clipY = 0;
	public int clipHeight = 0;
	public int clipWidth = 0;

	public boolean shown = false;
	
	/**
	 * The screen is its own screen so inherited getKeyCode, refresh and layout resolve to this
	 * instance.
	 */
	public Screen2(Theme theme)
	{
		// The theme field is static, so every component's getTheme reads this value.
		setTheme(theme);
		
		screen = this;
		anchor = Graphics.TOP | Graphics.LEFT;
	}

	public void setClipOrigin(int x, int y)
	{
		clipX = x;
		clipY = y;
	}
	
	public void setClipSize(int w, int h)
	{
		clipWidth = w;
		clipHeight = h;
	}

	
	public void paintBackground(Graphics g)
	{
		if (backgroundImage != null)
		{
			g.drawImage(backgroundImage, left, top, Graphics.TOP | Graphics.LEFT);
		}
		else
		{
			g.setColor(255,255,255);
			g.fillRect(left, top, width, height);
		}
			
	}
	
	
	public  void addChild(Component child)
	{
		setContentAnimated(child, false);
	}

	
	public void setContentAnimated(Component child, boolean animated)
	{
		if (shown)
		{
			hide();
			shown = false;
		}
		
		// Passing the current content again skips stopping it, but it is still started or resumed
		// below.
		if (content != null && content != child)
		{
			if (animated)
			{
				content.stop();
			}
			else
			{
				content.pause();
			}
		}

		content = child;
		if (content != null)
		{
			// Animated switches use stop and start, so onEnter runs; plain ones use pause and
			// resume, so only onShow runs.
			if (animated)
			{
				content.start();
			}
			else
			{
				content.resume();
			}
		}
		else
		{
			// With no content the screen resumes itself, which registers its own children.
			resume();
		}
	}
	
	
	public void show(Screen s)
	{
		if (!shown)
		{
			shown = true;
		}
		
		drawScreen(s);
	}

	public void commandAction(Command c, Displayable d)
	{
		if (shown)
		{
			((CommandListener) d).commandAction(c, d);
		}
	}

	public abstract int getScreenWidth();
	
	public abstract int getScreenHeight();
	
	public abstract int getGameAction(int keyCode);
	
	public abstract int getKeyCode(int gameAction);
	
	public abstract void layout();
	
	public abstract void registerChildren(Hashtable children);
	
	public abstract void drawScreen(Screen s);
	
	public abstract void hide();
}
