/*
 * Component that draws a splash on white: an optional centred image and a progress bar inset 10
 * pixels from the sides and bottom.
 */
package ui.splash;

import ui.core.Component;
import ui.split.ProgressBar;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class SplashPanel extends Component
{
	private final SplashScreen splash;

	private ProgressBar progressBar;
	private Image image;
	private int imageX;
	private int imageY;

	public SplashPanel(SplashScreen splash, Image image, int screenWidth, int screenHeight)
	{
		this.splash = splash;

		width = screenWidth;
		height = screenHeight;

		progressBar = new ProgressBar(this);

		// With width 240 the bar spans x 10 to 230, and its top sits its own height plus 10 above
		// the bottom.
		progressBar.setPosition(10, height - 10 - progressBar.getInnerHeight());
		progressBar.setSize(width - 20, progressBar.getInnerHeight());

		if (image != null)
		{
			this.image = image;
			// Centres the image: a width of 240 and an image 100 wide give x 70.
			imageX = (width - image.getWidth()) / 2;
			imageY = (height - image.getHeight()) / 2;
		}
	}

	public void setProgress(int i)
	{
		progressBar.setProgress(i);
	}

	public void positionProgressBar(int y)
	{
		progressBar.setPosition(10, y);
	}

	public void paint(Graphics g)
	{
		g.drawString("Show splash screen", 15, 60, Graphics.LEFT | Graphics.BOTTOM);

		g.setColor(0xffffff);
		// The image and bar are drawn after the fill so they sit on top of it.
		g.fillRect(0, 0, width, height);

		if (image != null)
		{
			g.drawImage(image, imageX, imageY, Graphics.LEFT | Graphics.TOP);
		}

		progressBar.paint(g);
	}
}
