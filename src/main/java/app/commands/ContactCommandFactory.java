/*
 * Creates the action to run for a contact and its index.
 */
package app.commands;

import app.ui.action.Action;

import javax.microedition.pim.Contact;

public interface ContactCommandFactory {

	public Action createCommand(Contact model, Integer id);
}
