/*
 * Lets the user remove sidebar entries. onShow mirrors the sidebar model as list rows: a line
 * marker before the item at the sidebar's scroll offset, locked items greyed and fixed, and a
 * divider after the last on-screen slot. Selecting a row opens a ConfirmRemoveDialog, and Remove
 * takes the menu out of the model at once and records it. Done reports the recorded menus to the
 * sidebar window and saves the layout, while the dialog's trigger instead asks the model to
 * rebuild and forgets them.
 */
package app.sidebar;

import app.config.Config;
import app.config.ItemProvider;
import app.log.Logger;
import app.screens.RootScreen;
import app.sidebar2.SideBar;
import app.sidebar2.SideBarMenu;
import app.ui.action.Action;
import app.ui.action.ContainerToggleAction;
import app.ui.action.StringAction;
import app.ui.action.StringHandler;
import app.ui.action.Trigger;
import ui.list.ListItem;
import app.ui.widget.MenuItem;
import app.ui.window.ListWindow;
import ui.window.TitleBar;
import main.ServiceRegistry;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

public class ManageSidebarWindow extends ListWindow implements Action, StringHandler, Trigger {

	private ItemProvider resources;

	private SideBar sidebarModel;

	private MenuItem doneCommand, cancelCommand;
	
	SideBarListWindow sidebarListener;

	/**
	 * Loaded on the first locked item and then reused; if loading fails it stays null and is tried
	 * again on the next show.
	 */
	Image lockIcon = null;

	private RootScreen mainWindow;

	/**
	 * Menus removed since the last Done or trigger, in removal order.
	 */
	private Vector removedItems = new Vector();
	
	public ManageSidebarWindow(RootScreen mainWindow, SideBarListWindow listener, String name,
			String info) {
		super(mainWindow, new TitleBar(mainWindow, name), true);
		resources = Config.getPlatform();
		this.mainWindow = mainWindow;
		sidebarListener = listener;
		sidebarModel = mainWindow.getMenu();
		// This entry uses the window itself as its Action, so activating it calls run for the
		// selected row.
		MenuItem item = new MenuItem(this.mainWindow, resources.getItemName(196), this, Command.BACK, 8);
		addChild(item);
		// Done is created here but attached only after a Remove or a Cancel.
		doneCommand = new MenuItem(mainWindow, resources.getItemName(194), new StringAction(this, "Done"),
				Command.OK, 2);
		cancelCommand = new MenuItem(mainWindow, resources.getItemName(188), new ContainerToggleAction(this.mainWindow, sidebarListener),
				Command.OK, 2);
		addChild(cancelCommand);

		setText(info);
	}

	public void onShow() {		
		addChild(cancelCommand);
		clearItems();
	
		int itemCount = sidebarModel.getItemCount();
		for (int i = 0; i < itemCount; i++) {
			SideBarMenu menuItem = sidebarModel.getItem(i);
			// The marker row goes just before the item whose index equals the sidebar's scroll
			// offset.
			if ( i == mainWindow.getMenu().getScrollOffset()) {
				Image whiteLine = null;
				try {
					whiteLine = Image.createImage("/Icons/ReorderSideBar/white_line.png");
				} catch (IOException ex) {
					Logger.getInstance().debug("ui.window.go_to.manage_sidebar", this.getClass().getName(), "refresh", "Problem : charging white_line.png");
				}
				ListItem itemInterv = new ListItem(getItemModel(), null, this, whiteLine, whiteLine);
				itemInterv.setSelectable(false);
				itemInterv.setSticked(true);
				itemInterv.setWrapMode(1);
				addItem(itemInterv);
			}
			ListItem item = new ListItem(getItemModel(), menuItem.getTitle(), this, menuItem.getIcon(),
					menuItem.getSelectedIcon());
			item.setTag(menuItem);
			// Locked items get the alternate font, which run and Remove check to refuse them, and
			// cannot be selected.
			if (menuItem.getMenuItemData().isLocked()) {
				if (lockIcon == null) {
					try {
						lockIcon = Image.createImage("/Icons/ReorderSideBar/cadenas.png");
					} catch (IOException ex) {
						Logger.getInstance().debug("ui.window.go_to.manage_sidebar", this.getClass().getName(), "refresh", "Problem : charging cadenas.png");
					}
				}
				item.setAltFont(true);
				item.setSelectable(false);
				item.setSticked(true);
				item.setWrapMode(2);
				item.setTrailingIcon(lockIcon);
			}
			item.setIconSize(SideBarListWindow.getGenericIcon().getHeight());
			addItem(item);
			// The divider follows the item at index max−1, and only when the sidebar holds more
			// than max items. With max 6, 8 items put it after the sixth item; with 6 items the
			// count check drops it, and with fewer items that index is never reached.
			if (i == ServiceRegistry.getContactService().getMaxSidebarItems() - 1 && itemCount != ServiceRegistry.getContactService().getMaxSidebarItems()) {
				Image offScreenBottom = null;
				try {
					offScreenBottom = Image
							.createImage("/Icons/ReorderSideBar/off_screen_bottom.png");
				} catch (IOException ex) {
					Logger.getInstance().debug("ui.window.go_to.manage_sidebar", this.getClass().getName(), "refresh", "Problem : charging off_screen_bottom.png");
				}
				ListItem itemInterv = new ListItem(getItemModel(),
						" - " + resources.getItemName(123) + " - - - - - - - - - - - - - - - - - - - - - - - - -",
						this, offScreenBottom, offScreenBottom);
				itemInterv.setSelectable(false);
				itemInterv.setSticked(true);
				itemInterv.setWrapMode(1);
				addItem(itemInterv);
			}
		}

	}

	/**
	 * When the sidebar holds as many items as are locked, only a notice with a Cancel choice is
	 * shown and nothing can be removed.
	 */
	public void run() {
		// Locked rows are skipped; onShow sets the alternate-font flag only for them.
		if ( !getItem(getSelectedIndex()).isAltFont() ) {
			if ( mainWindow.getMenu().getItemCount() == Config.getInstance().getLockedCount() ) {
				ConfirmRemoveDialog dialog = new ConfirmRemoveDialog(this, resources.getItemName(121));
				dialog.addChild(new MenuItem(mainWindow, resources.getItemName(189), new StringAction(this, "Cancel"), Command.BACK, 4));
				mainWindow.positionWindow(dialog);
				mainWindow.addChild(dialog);
			} else {
				ConfirmRemoveDialog dialog = new ConfirmRemoveDialog(this, resources.getItemName(113) + " \"" + getItem(getSelectedIndex()).getText() + "\" " + resources.getItemName(122));
				dialog.addChild(new MenuItem(mainWindow, resources.getItemName(192), new StringAction(this, "Remove"), Command.BACK, 4));
				dialog.addChild(new MenuItem(mainWindow, resources.getItemName(193), new StringAction(this, "Cancel"), Command.OK, 3));
				mainWindow.positionWindow(dialog);
				mainWindow.addChild(dialog);
			}
		}
	}
	
	public void handle(String command) {
		// Done goes back to the sidebar window and passes each removed menu's data to its
		// handleEvent. The layout is saved to Config only if something was removed, and the list
		// is then emptied so the next Done starts fresh.
		if(command.equals("Done")) {
			mainWindow.setContentAnimated(sidebarListener, true);
			Config config = Config.getInstance();
			for (int i = 0; i < removedItems.size(); i++) {
				SideBarMenu menu = (SideBarMenu) removedItems.elementAt(i);
				sidebarListener.handleEvent(menu.getMenuItemData());
			}
			if ( removedItems.size() != 0 ) {
				config.applyLayout(sidebarModel);
				removedItems.removeAllElements();
			}
		} else if(command.equals("Cancel")) {			
			// Cancel shows this window again with the Done entry and redraws; nothing is removed.
			mainWindow.addChild(this);
			addChild(doneCommand);
			refresh();
		}else if(command.equals("Remove")) {
			// Remove: the menu leaves the model now but is reported to the sidebar window only on
			// Done, or is dropped by trigger.
			if ( !getItem(getSelectedIndex()).isAltFont() ) {
				SideBarMenu menu = (SideBarMenu) getSelectedItem().getTag();
				sidebarModel.removeMenu(menu);
				removedItems.addElement(menu);
				sidebarModel.onShow();			
				mainWindow.addChild(this);
				addChild(doneCommand);
				refresh();
			}
		}
	}

	public void trigger() {
		// Asks the model to rebuild its items, then drops the recorded removals so a later Done
		// has nothing to report.
		if ( removedItems.size() != 0 ) {
			sidebarModel.rebuildItems();
			removedItems.removeAllElements();
		}
	}
}
