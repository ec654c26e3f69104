/*
 * Action that shows the music player from the NorbeLia environment.
 */
package app.commands;

import app.norbelia.NorbeLiaFactory;
import app.ui.action.Action;

public class OpenMenuCommand
implements Action {

	public void run() {
		NorbeLiaFactory.getInstance().getMusicPlayer().showPlayer();
	}
}
