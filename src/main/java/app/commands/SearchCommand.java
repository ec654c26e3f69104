/*
 * Action that hands its stored query string to the NorbeLia platform request call.
 */
package app.commands;

import app.norbelia.NorbeLiaFactory;
import app.ui.action.Action;

public class SearchCommand
implements Action {

	private String query;

	public SearchCommand(final String query) {
		this.query = query;
	}

	public void run() {
		NorbeLiaFactory.getInstance().launchPlatformRequest(query);
	}
}
