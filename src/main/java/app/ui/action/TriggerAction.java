package app.ui.action;

/**
 * Action with a Trigger.
 */
public class TriggerAction implements Action{

    private Trigger trigger;
    
    public TriggerAction(Trigger trigger) {
        this.trigger = trigger;    
    }
    
    /**
     * Runs the Action by invoking the trigger method of the Trigger.
     */
    public void run() {
        // A null trigger throws NullPointerException here, not in the constructor.
        trigger.trigger();
    }
}
