package app.ui.action;

/**
 * An Object that exposes an execute Method.
 * 
 */
public interface Commandable {	
	/**
     * Executes the Command.
     */
	void execute();
}
