package app.ui.action;

/**
 * A runnable Action.
 * 
 */
public interface Action{
	
	/**
	 * Runs the Action.
	 */
	void run();
}
