package app.sidebar2;

/**
 * Class which animate the loadingPlugin
 *
 */
class SpinnerThread
extends Thread
{
	/** Rendering class where images to display are stored*/
	private final LoadingSpinner owner;

	public SpinnerThread(LoadingSpinner owner)
	{
		this.owner=owner;
	}
	public void run() 
	{

		// Frames cycle 0 to 7 and wrap back to 0, one step every 300 ms.
		int lastFrame=LoadingSpinner.frames.length-1;
		// The loop ends only once the owner's running flag is false, checked once per frame.
		while(owner.running)
		{
			if (owner.frameIndex<lastFrame)
				owner.frameIndex++;
			else
				owner.frameIndex=0;

			try {
				Thread.sleep(300);
			} catch (InterruptedException ex1) {}
			// Interrupts are ignored, so a stop takes effect only after the current sleep ends.
			owner.layout();
		}
	}
}
