/*
 * Shows an options window for a side bar item, together with a menu item that is built once in the
 * constructor.
 */
package app.commands;

import app.config.Config;
import app.config.ItemProvider;
import app.screens.RootScreen;
import app.sidebar2.BaseItem;
import app.options.OptionsWindow;
import app.ui.action.Action;
import app.ui.action.ContainerAction;
import app.ui.widget.MenuItem;
import javax.microedition.lcdui.Command;

public class ShowDialogCommand
implements Action {

	private BaseItem source;
	private RootScreen screen;
	private OptionsWindow dialog;
	private ItemProvider strings;
	private MenuItem dialogView;

	public ShowDialogCommand(RootScreen screen, BaseItem source) {
		this.source = source;
		this.screen = screen;
		strings = Config.getPlatform();
		// Built once from platform item 186. The same instance is added to the dialog on every
		// run.
		dialogView = new MenuItem(screen, strings.getItemName(186),
			new ContainerAction(screen, source),
			Command.OK, 2);
	}

	public void run() {
		// the options window is created once and reused
		if (dialog == null) {
			// The window is titled from platform item 183 and bound to the source item.
			dialog = new OptionsWindow(screen,
				strings.getItemName(183), source);
		}
		dialog.addChild(dialogView);
		screen.addChild(dialog);
	}
}
