/*
 * Folder selector that rebuilds the side bar menu when a name change arrives. An empty name
 * collapses the menu to this item alone, saving the other items and remembering this item's
 * position. A non-empty name after an empty one restores the saved items, puts this item back at
 * its old position and renames the "EmailInbox" entry. Any other non-empty name only renames that
 * entry in place. mode holds the last name, and a repeated name is ignored.
 */
package app.sidebar2;

import java.util.Vector;

import app.config.Config;
import app.config.ContactShortcut;
import app.norbelia.NorbeLiaFactory;
import app.screens.RootScreen;
import app.ui.action.Action;
import settings.NameListener;

/**
 * UI Component used to represent the email folder selection item
 *
 */
public class MailFolderItem 
extends BaseItem implements NameListener
{
	public String mode = "none";
	public Vector savedItems = new Vector();
	public int selectedIndex;
	private RootScreen rootScreen;

	public MailFolderItem(RootScreen owner, SideBarMenu menu, ContactShortcut action, Action entry) {
		super(menu, action,entry);
		this.rootScreen = owner;
		NorbeLiaFactory.getInstance().addNameListener(this);
	}

	public void setName(String name) {
		if (!mode.equals(name)) {
			if (name.equals("")) {
				// Defaults to the last index, then is replaced by the position of the item whose
				// key matches this one. With four items and this one at index 1, selectedIndex
				// becomes 1 and three items are saved.
				selectedIndex=menu.getCount()-1;
				for (int i=0;i<menu.getCount();i++)
				{
					BaseItem item=menu.getMenuItem(i);
					if (item.key.equals(key)) 
						selectedIndex = i;
					else
						savedItems.addElement(item);					
				}
				menu.clearItems();
				setLabel(Config.getPlatform().getItemName(78));
				menu.addItem(this);
				Config.getInstance().applyLayout(rootScreen.getMenu());
			} else {
				if (mode.equals("")) {
					setLabel(Config.getPlatform().getItemName(79));
					menu.clearItems();
					for (int i=0;i<savedItems.size();i++) {
						BaseItem item=(BaseItem)savedItems.elementAt(i);
						if (item.getKey().equals("EmailInbox")) {
							item.setSubLabel(name);
							item.setLabel(name);
						}
						// This item is inserted just before the saved item that took its index,
						// which restores the old order.
						if (i==selectedIndex) {
							menu.addItem(this);
						}
						menu.addItem(item);										
					}
					// If this item was last (four items, index 3, three saved), it is appended
					// after the loop.
					if (selectedIndex==savedItems.size()) 
						menu.addItem(this);
					savedItems.removeAllElements();
					Config.getInstance().applyLayout(rootScreen.getMenu());
				} else {
					setLabel(Config.getPlatform().getItemName(79));
					for (int i=0;i<menu.getCount();i++) {
						BaseItem item=menu.getMenuItem(i);
						if (item.getKey().equals("EmailInbox"))
						{
							item.setSubLabel(name);
							item.setLabel(name);
						}
					}
				}
			}
			// Updated after handling, so the next call compares against this name; the initial
			// "none" makes the first name always count as a change.
			mode = name;
		}
	}

	public String getMode() {
		return mode;
	}

	public void dispose() {
		NorbeLiaFactory.getInstance().removeNameListener(this);
	}
}
