/*
 * Launches a Java MIDlet named in the constructor, or lets the user pick one when several
 * installed MIDlets match. run looks the MIDlet up through NorbeLia. On a direct launch it starts
 * the spinner and passes this object as the listener. clear stops the spinner and is also called
 * when the launch call reports failure. setText shows a titled window with a back item and ignores
 * its argument.
 */
package app.commands;

import app.config.Config;
import app.config.ItemProvider;
import app.log.Logger;
import app.norbelia.NorbeLia;
import app.norbelia.NorbeLiaFactory;
import contacts.ContactEntry;
import contacts.InputListener;
import app.screens.RootScreen;
import app.sidebar2.LoadingSpinner;
import app.sidebar.JavaAppsList;
import app.ui.action.ContainerAction;
import app.ui.widget.MenuItem;
import app.ui.window.TitledWindow;

import java.util.Vector;
import javax.microedition.lcdui.Command;

public class LaunchMidletCommand
implements InputListener, ListenerAwareCommand {

	private ContactEntry model;
	private LoadingSpinner spinner;
	private RootScreen screen;

	public LaunchMidletCommand(RootScreen screen, String name) {
		model = new ContactEntry(name);
		this.screen = screen;
	}

	/**
	 * setSpinner must have been called first unless the choice list is shown, which needs no
	 * spinner.
	 */
	public void run() {
		NorbeLia env = NorbeLiaFactory.getInstance();
		Vector apps = env.getJavaMidlets(model.getName(),
			model.getVendor(), false);
		// several matches without a preset choice: let the user pick one
		if (apps.size() > 1 && (model.getExtra() == null
			|| model.getExtra().equals("") == true)
		) {
			JavaAppsList chooser = new JavaAppsList(screen,
				model.getName(), apps);
			screen.show(chooser);
		} else {
			spinner.startAnimation();
			if (env.launchJavaApp(this, model)) {
				Logger.getInstance().debug("action",
					getClass().getName(), "run",
					"MIDLET SUCCESSFULLY LAUNCHED");
			} else {
				// On failure a window titled with item 164 and holding a back item is shown, and
				// then clear stops the spinner started above.
				ItemProvider provider = Config.getPlatform();
				TitledWindow window = new TitledWindow(screen,
					provider.getItemName(164));
				screen.positionWindow(window);
				window.addChild(new MenuItem(screen,
					provider.getItemName(189),
					new ContainerAction(screen, null),
					Command.BACK, 4));
				screen.addChild(window);
				clear();
			}
		}
	}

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
