/*
 * Action whose run prints its text to standard output after the prefix "actionString :".
 */
package app.ui.action;

public class PrintAction implements Action{
    
    String text;

    public PrintAction(String actionString) {
        this.text = actionString;
    }

    public void run() {
        System.out.println("actionString :" + text);
    }

}
