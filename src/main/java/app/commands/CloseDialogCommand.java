/*
 * Action that activates the notification it was built with when it runs.
 */
package app.commands;

import app.notify.Notification;
import app.ui.action.Action;

public class CloseDialogCommand
implements Action {

	private Notification dialog;

	public CloseDialogCommand(Notification value) {
		dialog = value;
	}

    /**
     * @see Action#run
     */
    public void run() {
		dialog.activate();
	}
}
