/*
 * Action whose run hands its component to the screen's setContentAnimated, passing true, instead
 * of adding it as a child.
 */
package app.ui.action;

import ui.core.Component;
import ui.core.Screen2;

public class ContainerToggleAction implements Action{
    protected Screen2 screen;
    protected Component component;
    
    public ContainerToggleAction(Screen2 screen, Component component) {
        this.screen = screen;
        this.component = component;
    }

    public void run() {
        screen.setContentAnimated(component, true);
    }


}
