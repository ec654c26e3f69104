/*
 * Dialog window titled with the given text; its trigger is passed on to the parent
 * ManageSidebarWindow.
 */
package app.sidebar;

import app.ui.action.Trigger;
import app.ui.window.TitledWindow;

public class ConfirmRemoveDialog extends TitledWindow implements Trigger {
	public ConfirmRemoveDialog(ManageSidebarWindow parent, String pTitle) {
		super(parent, pTitle);
	}

	public void trigger() {
		((ManageSidebarWindow) parent).trigger();
	}

}
