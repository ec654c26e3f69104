package app.ui.action;

/**
 * A Handler that works on a Generic Object, and returns void.
 *
 */
public interface ObjectHandler {
    
    /**
     * Handles the Object.
     * @param param the Object to be handled.
     */
    void handle(Object param);
}
