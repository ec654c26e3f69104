/*
 * An LCDUI implicit List of Java apps, each shown with its label and image, that launches the
 * chosen app through NorbeLiaFactory. Back returns the root screen to its idle state. A failed
 * launch, like setText, opens an Information window with a fixed resource message and a dismiss
 * entry.
 */
package app.sidebar;

import app.config.Config;
import app.config.ItemProvider;
import contacts.ContactEntry;
import contacts.InputListener;
import app.log.Logger;
import app.norbelia.NorbeLiaFactory;
import app.screens.RootScreen;
import app.ui.action.ContainerAction;
import ui.split.WrappedText;
import app.ui.widget.MenuItem;
import ui.window.TitleBar;
import ui.window.Window;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class JavaAppsList extends List implements InputListener, CommandListener {

	private Command backCommand = null;

	private RootScreen owner;
	private Vector apps;

	public JavaAppsList(RootScreen owner, String title, Vector javaApps) {
		super(title, List.IMPLICIT);

		ItemProvider resources = Config.getPlatform();
		backCommand = new Command(resources.getItemName(188), Command.BACK, 2);

		this.owner = owner;
		apps = javaApps;
		// Rows are appended in vector order, so a list index is also the index into apps in
		// launchSelectedApp.
		for (int i = 0; i < javaApps.size(); i++) {
			ContactEntry entry = ((ContactEntry) javaApps.elementAt(i));
			append(entry.getLabel(), entry.getImage());
		}

		addCommand(backCommand);
		setCommandListener(this);
	}

	public void commandAction(Command c, Displayable d) {
		if (c == backCommand) {
			handle(null);
		} else if (c == SELECT_COMMAND) {
			launchSelectedApp();
		}
	}
	
	public void clear() {
	}

	/**
	 * Opens a new Information window holding resource message 165, positioned and added to the
	 * root screen.
	 */
	public void setText(String text) {
		Window infoWindow = new Window(owner, new TitleBar(owner, "Information"));
		owner.positionWindow(infoWindow);
		ItemProvider resources = Config.getPlatform();
		infoWindow.addChild(new WrappedText(infoWindow, resources.getItemName(165)));
		infoWindow.addChild(new MenuItem(owner, resources.getItemName(189), new ContainerAction(
				owner, null), Command.BACK, 4));
		owner.addChild(infoWindow);
		infoWindow.refresh();

	}
	
	public void launchSelectedApp() {
		// launchJavaApp returns true on success; on false the user is shown resource message 164
		// instead.
		if (NorbeLiaFactory.getInstance().launchJavaApp(this, (ContactEntry) apps.elementAt(getSelectedIndex()))) {
		    Logger.getInstance().debug("action", this.getClass().getName(), "run", "MIDLET SUCCESSFULLY LAUNCHED");
		} else {
			Window infoWindow = new Window(owner, new TitleBar(owner, "Information"));
			owner.positionWindow(infoWindow);
			ItemProvider resources = Config.getPlatform();
			infoWindow.addChild(new WrappedText(infoWindow, resources.getItemName(164)));
			infoWindow.addChild(new MenuItem(owner, resources.getItemName(189), new ContainerAction(
					owner, null), Command.BACK, 4));
			owner.addChild(infoWindow);
			infoWindow.refresh();
		} 
	}

	public void handle(Object source) {
		owner.enterIdleState();
	}
}
