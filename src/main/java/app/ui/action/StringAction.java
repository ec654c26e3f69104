package app.ui.action;

/**
 * Action with a StringHandler and a String.
 *
 */
public class StringAction implements Action{
    
    private StringHandler handler;
    
    private String text;

    /**
     * Initializes the StringAction, with a StringHandler and a String value.
     * @param handler the StringHandler
     * @param text the String argument.
     */
    public StringAction(StringHandler handler, String text) {
        // A null handler is accepted here and throws NullPointerException in run.
        this.handler = handler;
        this.text = text;
    }

    /**
     * Runs the Action.
     */
    public void run() {
        // The same text is handed over on every run.
        handler.handle(text);
    }
}
