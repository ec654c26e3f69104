/*
 * Starts a native application by name through the NorbeLia environment while a loading spinner
 * animates, and passes itself as the input listener for the launch. The spinner given through
 * setSpinner is started in run and stopped in clear. setText ignores its argument and adds a
 * titled window with a single back item to the screen.
 */
package app.commands;

import app.config.Config;
import app.config.ItemProvider;
import app.log.Logger;
import app.norbelia.NorbeLia;
import app.norbelia.NorbeLiaFactory;
import contacts.InputListener;
import app.screens.RootScreen;
import app.sidebar2.LoadingSpinner;
import app.ui.action.ContainerAction;
import app.ui.widget.MenuItem;
import app.ui.window.TitledWindow;
import javax.microedition.lcdui.Command;

public class ChapiLaunchCommand
implements InputListener, ListenerAwareCommand {

	private String target;
	private LoadingSpinner spinner;
	private RootScreen screen;

	public ChapiLaunchCommand(RootScreen screen, String name) {
		target = name;
		this.screen = screen;
	}

	/**
	 * setSpinner must have been called first, otherwise the spinner call throws.
	 */
	public void run() {
		Logger.getInstance().debug("action", "ActionChapiLaunch", "run", "");
		NorbeLia env = NorbeLiaFactory.getInstance();
		spinner.startAnimation();
		env.launchNativeAppWithListener(this, target);
	}

	/**
	 * The argument is not read. The window title comes from platform item 165 and the back item
	 * from item 189, and the window is sized to the view before it is added.
	 */
	public void setText(String value) {
		ItemProvider provider = Config.getPlatform();
		TitledWindow window = new TitledWindow(screen,
			provider.getItemName(165));
		screen.positionWindow(window);
		window.addChild(new MenuItem(screen,
			provider.getItemName(189),
			new ContainerAction(screen, null),
			Command.BACK, 4));
		screen.addChild(window);
	}

	public void clear() {
		spinner.stopAnimation();
		Logger.getInstance().debug("action",
			getClass().getName(), "launchEnded", "!");
	}


	public void setSpinner(LoadingSpinner value) {
		spinner = value;
	}
}
