package app.ui.action;

/**
 * A Handler that works on a String, and returns void.
 */
public interface StringHandler {
	
    /**
     * Handles the String.
     * @param str the String to be handled.
     */
    void handle(String str);
}
