/*
 * Canvas that hands painting and progress updates to a SplashPanel sized to the canvas when it is
 * built.
 */
package ui.splash;

import app.log.Logger;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class SplashCanvas extends Canvas
{
	private final SplashScreen splash;

	private SplashPanel panel;

	public SplashCanvas(SplashScreen splash, Image image)
	{
		super();
		this.splash = splash;
		panel = new SplashPanel(splash, image, getWidth(), getHeight());
	}

	public void setProgress(int i)
	{
		panel.setProgress(i);
	}

	public void setProgressBarPosition(int y)
	{
		Logger.getInstance().debug("orange.widget.tools", this.getClass().getName(), "setProgressBarPosition", "screen height=" + getHeight());
		// The given position counts up from the bottom edge: on a 320-pixel-high canvas, 10 places
		// the bar at y 310.
		panel.positionProgressBar(getHeight() - y);
	}
	
	protected void paint(Graphics g)
	{
		panel.paint(g);
	}
}
