package app.ui.action;

/**
 * A Listener that works on a Generic Object, and returns void.
 */
public interface ObjectListener {
	
    /**
     * Accepts the object for Action.
     * @param param the Object value for the recipient.
     */
    void accept(Object param);	
}
