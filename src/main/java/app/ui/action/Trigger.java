package app.ui.action;

/**
 * An Object that exposes a trigger Method.
 * 
 */
public interface Trigger {	
	/**
     * Executes the Trigger.
     */
	void trigger();
}
