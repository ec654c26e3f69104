/*
 * Action that asks the NorbeLia environment to launch a native application by the name passed to
 * the constructor.
 */
package app.commands;

import app.norbelia.NorbeLiaFactory;
import app.screens.RootScreen;
import app.ui.action.Action;

public class NavigateCommand
implements Action {

	private String target;

	public NavigateCommand(RootScreen screen, String name) {
		target = name;
	}

	public void run() {
		NorbeLiaFactory.getInstance().launchNativeApp(target);
	}
}
