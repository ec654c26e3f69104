package app.commands;

import app.config.Config;
import app.config.ItemProvider;
import ui.core.Component;
import ui.core.Screen2;
import app.ui.action.ContainerAction;
import app.ui.action.ContainerToggleAction;
import app.ui.widget.MenuItem;
import javax.microedition.lcdui.Command;

/**
 * Adds a toggle entry to the component that switches the screen to nextScreen.
 */
public class ShowCallDialogCommand
extends ContainerAction {

	protected Component nextScreen;

	public ShowCallDialogCommand(Screen2 screen, Component nextScreen,
		Component component
	) {
		super(screen, component);
		this.nextScreen = nextScreen;
	}

	public void run() {
		ItemProvider provider = Config.getPlatform();
		// The new item is added to the component before the screen shows it, and the component
		// is refreshed last.
		component.addChild(new MenuItem(screen,
			provider.getItemName(188), new ContainerToggleAction(
			screen, nextScreen), Command.OK, 2));
		screen.addChild(component);
		component.refresh();
	}
}
