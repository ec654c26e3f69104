/*
 * Runnable that builds and shows the splash canvas when run; progress and bar position set earlier
 * are kept in fields and applied once the canvas exists.
 */
package ui.splash;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

public class SplashScreen implements Runnable
{
	Display display;
	Image image;
	SplashCanvas canvas;
	int progress = 0;
	int barPosition = 10;

	public SplashScreen(Display display, Image image)
	{
		this.display = display;
		this.image = image;
	}

	public void run()
	{
		canvas = new SplashCanvas(this, image);
		canvas.setProgressBarPosition(barPosition);
		canvas.setProgress(progress);
		display.setCurrent(canvas);
		canvas.repaint();
	}
	
	public void setProgress(int i)
	{
		// Before run the progress is only stored and applied when the canvas is created.
		progress = i;
		if (canvas != null)
		{
			canvas.setProgress(i);
			canvas.repaint();
		}
	}
	
	public void setBarPosition(int i)
	{
		// After run the position goes straight to the canvas without a repaint, and the stored
		// field is left unchanged.
		if (canvas != null)
		{
			canvas.setProgressBarPosition(i);
		}
		else
		{
			this.barPosition = i; 
		}
	}
}
