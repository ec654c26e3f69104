/*
 * Shows the sidebar as list rows so entries can be moved, and places a newly added icon. Rows are
 * rebuilt from the model with the same marker, locked and divider rows as the remove window.
 * Selecting a row starts a move; selecting again ends it, and saveOrder writes the row order back
 * into the model. While moving, handleKey adds temporary rows for free slots and rotates the list
 * to reach slots past the visible ones, tracked in scrollOffset and pendingTempCount.
 * AddIconListWindow calls setAddWindow and startAddAt after inserting a menu, and CancelAdd or
 * trigger take such a pending item back out.
 */
package app.sidebar;

import app.config.Config;
import app.config.ItemProvider;
import app.log.Logger;
import app.screens.RootScreen;
import app.sidebar2.SideBar;
import app.sidebar2.SideBarMenu;
import app.ui.action.Action;
import app.ui.action.CommandAction;
import app.ui.action.ContainerToggleAction;
import app.ui.action.ObjectAction;
import app.ui.action.ObjectHandler;
import app.ui.action.StringAction;
import app.ui.action.StringHandler;
import app.ui.action.Trigger;
import ui.list.ListItem;
import app.ui.widget.MenuItem;
import app.ui.window.ListWindow;
import ui.window.TitleBar;
import main.ServiceRegistry;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

public class ReorderSidebarWindow extends ListWindow implements ObjectHandler, Action, StringHandler, Trigger {

	private ItemProvider resources;

	private SideBar sidebarModel;

	private MenuItem addCommand, addIconCommand, doneCommand, cancelAddCommand, saveCommand, removeCommand;

	private SideBarListWindow sidebarWindow;

	private String title;
	/**
	 * Number of rotations applied to the rows during a move; saveOrder starts reading rows from
	 * here, which undoes the rotation.
	 */
	private int scrollOffset = 0;

	private Image lockIcon = null;
	private Image lineIcon = null;
	private Image offScreenIcon = null;

	private RootScreen owner;

	/**
	 * Taken from the sidebar's scrolled count when a move starts, and changed as TEMP rows are
	 * added and removed; when the move finishes, the sidebar is scrolled to match it.
	 */
	private int pendingTempCount = 0;

	private AddIconListWindow addWindow;

	/**
	 * Row of a menu just inserted by AddIconListWindow; it stays set until the add is taken back
	 * or the window is shown afresh.
	 */
	private ListItem pendingItem = null;

	/**
	 * Set when a move finishes, so trigger knows the model order changed.
	 */
	private boolean reordered = false;
	
	/**
	 * triggering and cancelling keep handle("CancelAdd") and trigger from running inside each
	 * other.
	 */
	private boolean triggering = false;
	
	private boolean cancelling = false;
	
	public ReorderSidebarWindow(RootScreen root, SideBarListWindow sidebarWindow, String name, String info, boolean flag) {
		super(root, new TitleBar(root, name), true);
		this.sidebarWindow = sidebarWindow;
		owner = root;
		sidebarModel = root.getMenu();

		resources = Config.getPlatform();

		addCommand = new MenuItem(root, resources.getItemName(187), new CommandAction(this), Command.BACK, 8);
		addIconCommand = new MenuItem(root, resources.getItemName(191), new CommandAction(this), Command.BACK, 8);
		// Cancel during a move: its ObjectAction calls handle(Object), which drops the unsaved
		// move.
		doneCommand = new MenuItem(root, resources.getItemName(190), new ObjectAction(this, null), Command.OK, 2);
		// This entry returns control to the sidebar window through a ContainerToggleAction.
		removeCommand = new MenuItem(root, resources.getItemName(188), new ContainerToggleAction(root, sidebarWindow), Command.OK, 2);
		saveCommand = new MenuItem(root, resources.getItemName(194), new StringAction(this, "Done"), Command.OK, 2);
		cancelAddCommand = new MenuItem(root, resources.getItemName(190), new StringAction(this, "CancelAdd"), Command.OK, 2);
		
		title = info;

		// Icons are loaded once; a failed load is logged and that icon stays null.
		try {
			lineIcon = Image.createImage("/Icons/ReorderSideBar/white_line.png");
		} catch (IOException ex) {
			Logger.getInstance().debug("ui.window.go_to.manage_sidebar", this.getClass().getName(), "Constructor", "Problem : charging white_line.png");
		}

		try {
			lockIcon = Image.createImage("/Icons/ReorderSideBar/cadenas.png");
		} catch (IOException ex) {
			Logger.getInstance().debug("ui.window.go_to.manage_sidebar", this.getClass().getName(), "Constructor", "Problem : charging cadenas.png");
		}

		try {
			offScreenIcon = Image.createImage("/Icons/ReorderSideBar/off_screen_bottom.png");
		} catch (IOException ex) {
			Logger.getInstance().debug("ui.window.go_to.manage_sidebar", this.getClass().getName(), "refresh", "Problem : charging off_screen_bottom.png");
		}

		setText(info);
	}

	public void setAddWindow(AddIconListWindow add) {
		addWindow = add;
	}

	public void onShow() {
		// A fresh show forgets any pending add and any earlier reorder.
		pendingItem = null;
		reordered = false;
		addChild(addCommand);
		addChild(removeCommand);
		rebuildItems();
	}

	private void rebuildItems() {
		clearItems();

		int itemCount = sidebarModel.getItemCount();
		for (int i = 0; i < itemCount; i++) {
			SideBarMenu menuItem = sidebarModel.getItem(i);
			if ( i == owner.getMenu().getScrollOffset()) {
				ListItem itemInterv = new ListItem(getItemModel(), null, this, lineIcon, lineIcon);
				itemInterv.setSelectable(false);
				itemInterv.setSticked(true);
				itemInterv.setWrapMode(1);
				addItem(itemInterv);
			}
			ListItem item = new ListItem(getItemModel(), menuItem.getTitle(), this, menuItem.getIcon(),
					menuItem.getSelectedIcon());
			item.setTag(menuItem);
			if (menuItem.getMenuItemData().isLocked()) {
				item.setAltFont(true);
				item.setSelectable(false);
				item.setSticked(true);
				item.setWrapMode(1);
				item.setTrailingIcon(lockIcon);
				item.setListener((Action) null);
			}
			item.setIconSize(SideBarListWindow.getGenericIcon().getHeight());
			addItem(item);

			if (i == ServiceRegistry.getContactService().getMaxSidebarItems() - 1 && itemCount != ServiceRegistry.getContactService().getMaxSidebarItems()) {
				ListItem itemInterv = new ListItem(getItemModel(),
						" - " + resources.getItemName(123) + " - - - - - - - - - - - - - - - - - - - - - - - - -",
						this, offScreenIcon, offScreenIcon);
				itemInterv.setSelectable(false);
				itemInterv.setSticked(true);
				itemInterv.setWrapMode(1);
				addItem(itemInterv);
			}
		}
		
		// The new rows are in model order, so no rotation is in effect.
		scrollOffset = 0;
	}

	/**
	 * Game actions UP and DOWN move the item; while moving with free slots, a TEMP row is
	 * added so the item can pass into an empty position.
	 */
	public boolean handleKey(int keyCode) {
		int gameAction = getGameAction(keyCode);

		// while an icon is moved, "TEMP" placeholder items fill the free slots of the sidebar
		if (isMoving() && (gameAction == Canvas.UP || gameAction == Canvas.DOWN)
				&& sidebarModel.getItemCount() < ServiceRegistry.getContactService().getMaxSidebarItems()) {
			// Before the key is handled, one TEMP row is added. While scrolled-out slots remain,
			// it goes at the top and startMove is called again after the insertion. Otherwise it
			// goes at the bottom, unless the selection is already on the last on-screen slot.
			if (pendingTempCount > 0) {
				insertItem(new ListItem(getItemModel(), "TEMP", null), 0);
				pendingTempCount--;
				startMove();
			} else if (getSelectedIndex() != ServiceRegistry.getContactService().getMaxSidebarItems() - 1) {
				addItem(new ListItem(getItemModel(), "TEMP", null));
			}
		}

		int oldIndex = getSelectedIndex();
		// oldIndex is read first, so the edge checks below see where the item was before this key
		// moved it.
		if (super.handleKey(keyCode)) {
			if (isMoving()) {
				if (gameAction == Canvas.UP) {
					// Moving up from the top row scrolls: the list rotates down one row and
					// scrollOffset grows, while scrollOffset is below itemCount − max − 1. With 9
					// items and max 6, offsets 0 and 1 qualify, so the offset can reach 2. The
					// first step also appends an off-screen-top divider and rotates once more for
					// it.
					if (oldIndex == 0
							&& scrollOffset < sidebarModel.getItemCount() - ServiceRegistry.getContactService().getMaxSidebarItems() - 1) {
						if (scrollOffset == 0) {
							Image offScreenTop = null;
							try {
								offScreenTop = Image
										.createImage("/Icons/ReorderSideBar/off_screen_top.png");
							} catch (IOException ex) {
								Logger.getInstance().debug("ui.window.go_to.manage_sidebar", this.getClass().getName(), "keyPressed", "Problem : charging off_screen_top.png");
							}
							ListItem itemInterv = new ListItem(getItemModel(), " - "
									+ resources.getItemName(123) + " - - - - - - - - - - - - - - - - - - - - - - - - -", this,
									offScreenTop, offScreenTop);
							itemInterv.setSelectable(false);
							itemInterv.setSticked(true);
							itemInterv.setWrapMode(1);
							addItem(itemInterv);
							rotateItems(Canvas.DOWN);
						}
						scrollOffset++;
						rotateItems(Canvas.DOWN);
					}
				} else if (gameAction == Canvas.DOWN) {
					// Moving down from the last row undoes one such step, but never takes
					// scrollOffset below 1.
					if (oldIndex == getItemModel().getItemCount() - 1 && scrollOffset > 1) {
						scrollOffset--;
						rotateItems(Canvas.UP);
					}
				}

				boolean stickedFound = false;
				
				// After the move, the first TEMP row found is removed again, at most one per key.
				// If no sticky row comes before it, it counts back into pendingTempCount and is
				// re-added at the top on the next key.
				if ( (gameAction == Canvas.UP || gameAction == Canvas.DOWN) && sidebarModel.getItemCount() < ServiceRegistry.getContactService().getMaxSidebarItems() ) {
					for (int i = 0; i < getItemModel().getItemCount(); i++) {
						ListItem item = getItem(i);
						if ( item.getText() != null && item.getText().equals("TEMP") ) {
							removeItem(i);
							if ( !stickedFound ) {
							    pendingTempCount++;
							}
							return true;
						} else if ( item.isSticked() ) {
							stickedFound = true;
						}
					}
					return true;
				}
			}
			return true;
		}

		return false;
	}

	public void run() {
		// Selecting while moving, or on a sticky row, finishes. The sidebar is scrolled by
		// pendingTempCount minus its scrolled count (3 and 1 give scrollBy(2)), then the order is
		// saved. Otherwise a move of the selected row starts.
		if (isMoving() || getItem(getSelectedIndex()).isSticked()) {
			if (isMoving()) {
				reordered = true;
				
				stopMove();
				if (sidebarModel.getScrolledCount() != pendingTempCount) {
					sidebarModel.scrollBy(pendingTempCount - sidebarModel.getScrolledCount());
				}
			}
			saveOrder();
			setText(title);
			addChild(addCommand);
			addChild(saveCommand);
			refresh();
		} else {
			startMove();
			pendingTempCount = sidebarModel.getScrolledCount();
			addChild(addIconCommand);
			addChild(doneCommand);
			refresh();
			setText(resources.getItemName(118));
		}
	}

	private void saveOrder() {
		int itemCount = getItemModel().getItemCount();
		// Rows are read as a ring starting at scrollOffset: with 5 rows and offset 2, rows 2, 3,
		// 4, 0, 1 are visited. Only rows tagged with a menu are written, so markers, dividers and
		// TEMP rows leave no gaps in the model.
		int realIndex = scrollOffset;
		int modelIndex = 0;
		for (int i = 0; i < itemCount; i++) {
			ListItem item = getItem(realIndex);
			if (item.getTag() != null) {
				SideBarMenu menuItem = (SideBarMenu) item.getTag();				
				sidebarModel.setItem(menuItem, modelIndex);
				modelIndex++;
			}
			realIndex = (realIndex + 1) % itemCount;
		}
		sidebarModel.onShow();
	}

	public void handle(Object source) {
		// Cancelling a move rebuilds the rows from the model, dropping positions not yet saved.
		stopMove();
		setText(title);
		rebuildItems();
		addChild(saveCommand);
		addChild(addCommand);
		refresh();
	}

	public void handle(String name) {
		// Ignored while trigger runs. Removes the pending menu, if any, then returns to the add
		// window with focus on the row the menu was taken from.
		if (name.equals("CancelAdd") && !triggering) {
			cancelling = true;
			if ( pendingItem != null ) {
				removePendingItem();
			}
			owner.addChild(addWindow);
			addWindow.restoreScrollIndex();
			cancelling = false;
			
		} else if (name.equals("Done")) {
			// Done returns to the sidebar window and saves the model's layout to Config.
			owner.setContentAnimated(sidebarWindow, true);
			Config config = Config.getInstance();
			config.applyLayout(sidebarModel);
		} 
	}
	
	public void trigger() {
		// Skipped while CancelAdd runs. Otherwise it leaves any move, then takes back a pending
		// add or, after a reorder, asks the model to rebuild its items.
		if ( !cancelling ) {
			triggering = true;
			if (isMoving()) {
				stopMove();
			}
			if ( pendingItem != null ) {
				removePendingItem();
			} else if ( reordered ) {
				sidebarModel.rebuildItems();
			}
			triggering = false;
		}
	}

	/**
	 * Adds one to the index when it is at or past the scroll offset, because the line marker row
	 * sits before it, and one more past the last visible slot, after the off-screen divider row.
	 */
	public void startAddAt(int index) {
		// pendingItem is read only after refresh, at the shifted index. With max 6 and scroll
		// offset 0, index 7 becomes 8 and then 9, past the divider and the marker row.
		addChild(cancelAddCommand);
		if ( index >= ServiceRegistry.getContactService().getMaxSidebarItems() ) {
			index = index + 1;
		}
		if ( index >= owner.getMenu().getScrollOffset() ) {
			index = index + 1;
		}
		getItemModel().setFocusIndex(index);
		startMove();
		// As in run, the move starts from the sidebar's current scrolled count.
		pendingTempCount = sidebarModel.getScrolledCount();
		addChild(addIconCommand);
		setText(resources.getItemName(114));
		refresh();
		pendingItem = getItem(index);
	}

	public void removePendingItem() {
		// pendingItem is cleared before the calls below, so a later CancelAdd or trigger finds
		// nothing left to remove.
		SideBarMenu menu = (SideBarMenu) pendingItem.getTag();
		pendingItem = null;
		sidebarModel.rebuildItems();
		// The menu's data goes to the sidebar window's handleEvent, as ManageSidebarWindow does
		// for removed menus.
		sidebarWindow.handleEvent(menu.getMenuItemData());
	}
}
