/*
 * Animated progress indicator. Eight frames are loaded once into a static array that every spinner
 * shares. startAnimation sets running and starts a SpinnerThread, which advances frameIndex and
 * calls layout until running is cleared. paint draws the current frame only while running.
 */
package app.sidebar2;

import java.io.IOException;

import app.log.Logger;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import ui.core.Component;
import ui.core.Screen2;

/**
 * UI Component used to represent the loadingSpinner;
 *
 */
public class LoadingSpinner 
extends Component
{
	/** rose animation */
	static Image[] frames=new Image[8];		
	private SpinnerThread thread;
	/** is running or not*/
	boolean running=false;
	/** current frame to display*/
	int frameIndex=0;

	public LoadingSpinner(Screen2 screen) {
		this.screen=screen;
		// Frames are loaded only when the first slot is empty; if it stays null, width and height
		// keep their defaults.
		if (frames[0] == null) {
			LoadingSpinner.loadFrames();
		}
		if (frames[0]!=null) {
			this.width=frames[0].getWidth(); 
			this.height=frames[0].getHeight();
		}
	}

	/**
	 * load images
	 */
	static public void loadFrames() {
		for (int i=0;i<frames.length;i++)
		{
			try
			{
				// Frames are numbered from 1 in the resource names; a frame that fails to load
				// stays null, an error is logged and the loop goes on.
				frames[i]=Image.createImage("/Wait/rose"+(i+1)+".png");
			}
			catch (IOException e)
			{
				Logger.getInstance().error("ui.plugins","LoadingPlugin.ThreadLoadingImage","<init>","Problem to load images");
				e.printStackTrace();
			}
		}
	}

	public void paint(Graphics g)
	{
		if (running)
			g.drawImage(frames[frameIndex],left,top,Graphics.TOP|Graphics.LEFT);
	}

	/**
	 * start the thread to animate the progress
	 */
	public void startAnimation() {
		// A fresh thread is made on every start, since a Java Thread cannot be started twice.
		thread=new SpinnerThread(this);
		running=true;
		layout();
		thread.start();
	}
	
	public void stopAnimation() {
		// Clearing the flag lets the animation thread leave its loop after its current sleep.
		running=false;
		thread=null;
		thread=new SpinnerThread(this);
		layout();
	}
	
	public boolean isRunning() {
		return running;
	}
}
