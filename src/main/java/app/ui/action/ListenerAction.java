/*
 * Action whose run calls the listener's accept with the argument field, which the constructor sets
 * to null.
 */
package app.ui.action;

public class ListenerAction implements Action{
    
    private ObjectListener listener;
    
    private Object argument;
    

    public ListenerAction(ObjectListener listener) {
        this.listener = listener;
        this.argument = null;
    }

     
    public void run() {
        listener.accept(argument);
    }
}
