package app.ui.action;

/**
 * Action with an ObjectHandler and an Object.
 * 
 */
public class ObjectAction implements Action{
    
    private ObjectHandler target;
    
    private Object argument;

    /**
     * Initializes the ObjectAction, with an ObjectHandler and an Object.
     * @param target the Object Handler.
     * @param argument the argument.
     */
    public ObjectAction(ObjectHandler target, Object argument) {
        // Neither value is checked; a null target fails only when run is called.
        this.target = target;
        this.argument = argument;
    }

    /**
     * Runs the Action.
     */
    public void run() {
        // The same argument object is passed to the handler on every run.
        target.handle(argument);
    }
}
