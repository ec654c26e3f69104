/*
 * Action that, when run, adds the component it was built with to the screen as a child, on each
 * run.
 */
package app.ui.action;

import ui.core.Component;
import ui.core.Screen2;

public class ContainerAction implements Action{
    protected Screen2 screen;
    protected Component component;
    
    public ContainerAction(Screen2 screen, Component component) {
        this.screen = screen;
        this.component = component;
    }

    public void run() {
        screen.addChild(component);
    }

}
