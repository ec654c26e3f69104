/*
 * Action that is given a loading spinner to animate while it runs.
 */
package app.commands;

import app.sidebar2.LoadingSpinner;
import app.ui.action.Action;

public interface ListenerAwareCommand
extends Action {

	public void setSpinner(LoadingSpinner value);
}
