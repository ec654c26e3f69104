package app.ui.action;

/**
 * Action that acts as a Command with a Commandable.
 * 
 *
 */
public class CommandAction implements Action{
    
    /**
     * The commandable.
     */
    private Commandable command;

    /**
     * Initializes the CommandAction with a Commandable.
     * @param command the Commandable.
     */
    public CommandAction(Commandable command) {
        // Null is allowed; run then does nothing.
        this.command = command;
    }

    /**
     * Runs the Action by invoking the execute method of the Commandable.
     */
    public void run() {
        // Unlike the other actions, a null command is skipped rather than thrown.
        if (command != null) {
            command.execute();
        }
    }
}
