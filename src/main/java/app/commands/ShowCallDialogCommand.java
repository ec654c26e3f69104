package app.commands;

import app.config.Config;
import app.config.ItemProvider;
import ui.core.Component;
import ui.core.Screen2;
import app.ui.action.ContainerAction;
import app.ui.action.ContainerToggleAction;
import app.ui.widget.MenuItem;

/**
 * Adds a toggle entry to the display that switches between the widget and nextScreen.
 */
public class ShowCallDialogCommand
extends ContainerAction {

	protected Component nextScreen;

	public ShowCallDialogCommand(Screen2 display, Component nextScreen,
		Component widget
	) {
		super(display, widget);
		this.nextScreen = nextScreen;
	}

	public void run() {
		ItemProvider provider = Config.getPlatform();
		// The new item is added to the display before the widget is bound to it, and the display
		// is refreshed last.
		display.addChild(new MenuItem(widget,
			provider.getItemName(188), new ContainerToggleAction(
			widget, nextScreen), 4, 2));
		widget.addChild(display);
		display.refresh();
	}
}
