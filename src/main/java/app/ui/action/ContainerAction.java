package app.ui.action;

import ui.core.Component;
import ui.core.Screen2;

public class ContainerAction implements Action{
    protected Screen2 widget;
    protected Component display;
    
    public ContainerAction(Screen2 widget, Component display) {
        this.widget = widget;
        this.display = display;
    }

    /**
     * Adds the component on every run, so running twice adds it twice.
     */
    public void run() {
        widget.addChild(display);
    }

}
