/*
 * Dialer window for picking a contact: it runs in picker mode and adds two menu items, one of
 * which returns to the given VIP list window.
 */
package app.contact2;

import app.commands.ContactCommandFactory;
import app.config.ItemProvider;
import app.screens.RootScreen;
import app.ui.action.CommandAction;
import app.ui.action.ContainerAction;

public class ContactSearchWindow extends DialerWindow  {


	public ContactSearchWindow(RootScreen parent, String	id, ItemProvider provider, VipListWindow listWindow,  ContactCommandFactory factory)
	{
		super(parent, id, provider, factory);
		// Picker mode makes SearchThread skip missed calls and keep number matches after a lone 0.
		setPickerMode(true);
		addChild(new app.ui.widget.MenuItem(parent, provider.getItemName(187), new CommandAction(this),
				2, 8));
		addChild(new app.ui.widget.MenuItem(parent, provider.getItemName(190), new ContainerAction(screen, listWindow),
				4, 2));
	}

}
