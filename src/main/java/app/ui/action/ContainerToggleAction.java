package app.ui.action;

import ui.core.Component;
import ui.core.Screen2;

public class ContainerToggleAction implements Action{
    protected Screen2 widget;
    protected Component display;
    
    public ContainerToggleAction(Screen2 widget, Component display) {
        this.widget = widget;
        this.display = display;
    }

    /**
     * Replaces the screen content with the component; true is passed as the second argument.
     */
    public void run() {
        widget.setContentAnimated(display, true);
    }


}
