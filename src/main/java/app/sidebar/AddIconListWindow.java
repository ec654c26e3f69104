/*
 * Lists what can be added to the sidebar: the configured extra items, plus Java apps that a
 * JavaAppsLoaderThread reports one at a time through selectEntry. The first paint after
 * construction or reset starts the loader and shows an animated wait icon. When the scan ends, the
 * loader thread calls refresh, which stops loading and prepares a new loader. Choosing an entry
 * (run) removes it from the list, inserts a matching menu into the sidebar, and hands control to
 * ReorderSidebarWindow through startAddAt so the user can place it. addIconApp and
 * restoreScrollIndex let that window put an entry back and refocus it.
 */
package app.sidebar;

import app.config.ContactShortcut;
import app.config.Config;
import app.config.ItemProvider;
import contacts.ContactEntry;
import contacts.SelectionListener;
import app.image.ImageManager;
import app.log.Logger;
import app.screens.RootScreen;
import app.sidebar2.SideBar;
import app.ui.action.Action;
import app.ui.action.CommandAction;
import app.ui.action.ContainerToggleAction;
import ui.list.ListItem;
import app.ui.widget.MenuItem;
import app.ui.window.ScrollWindow;
import ui.window.TitleBar;
import main.ServiceRegistry;
import main.SideBarFactory;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AddIconListWindow extends ScrollWindow implements SelectionListener, Action {

	private ItemProvider resources;

	RootScreen owner;

	Vector extraItems;

	/**
	 * Java apps found so far, as ContactEntry objects; the loader empties it at the start of each
	 * scan and selectEntry fills it.
	 */
	Vector addedJavaApps;

	ReorderSidebarWindow parentWindow;

	/**
	 * Row that was selected when an entry was taken, so restoreScrollIndex can put focus back
	 * there after a cancelled add.
	 */
	private int savedScrollIndex;

	JavaAppsLoaderThread loaderThread;

	/**
	 * firstShow starts the loader on the first paint; loading blocks selection until refresh
	 * reports the scan has ended.
	 */
	boolean firstShow = true;

	boolean loading = false;

	private MenuItem addCommand, backCommand;

	/**
	 * Eight animation frames drawn in turn while loading; a frame that fails to load is only
	 * logged.
	 */
	private Image[] waitImages = new Image[8];

	private int waitFrame = 0;

	public AddIconListWindow(RootScreen owner, SideBarListWindow menu, ReorderSidebarWindow parent,
			String title) {
		super(owner, new TitleBar(owner, title), true);
		this.owner = owner;
		parentWindow = parent;
		resources = Config.getPlatform();

		for (int i = 0; i < waitImages.length; i++) {
			try {
				waitImages[i] = Image.createImage("/Wait/rose" + (i + 1) + ".png");
			} catch (IOException ex) {
				Logger.getInstance().error("ui.window.go_to.manage_sidebar",
						getClass().getName(), "AddIconListWindow",
						"Problem to load wait images", ex);
			}
		}

		// The add entry uses this window as its action and is attached only by refresh once
		// loading ends; the back entry carries a ContainerToggleAction for the sidebar menu
		// window.
		addCommand = new MenuItem(this.owner, resources.getItemName(187),
				new CommandAction(this), Command.BACK, 8);
		backCommand = new MenuItem(this.owner, resources.getItemName(188),
				new ContainerToggleAction(this.owner, menu), Command.OK, 3);
		addChild(backCommand);
		setText(resources.getItemName(117));

		extraItems = Config.getInstance().getExtraItems();
		addedJavaApps = new Vector();
		loaderThread = new JavaAppsLoaderThread(this, this);
	}

	public void onShow() {
		// Captured before the list is cleared. On the very first show, Java apps are left out
		// because the loader has not run yet and will add them itself through selectEntry.
		boolean first = firstShow;
		clearItems();
		int count = extraItems.size();
		for (int i = 0; i < count; i++) {
			app.config.MenuItem currentJavaApp = (app.config.MenuItem) extraItems.elementAt(i);
			Image image = null;
			image = currentJavaApp.getIconUnselected();
			ListItem listItem = new ListItem(getItemModel(), resources
					.getItemName(currentJavaApp.getLanguageId()), this, image, image);
			listItem.setTag(currentJavaApp);
			listItem.setIconSize(SideBarListWindow.getGenericIcon().getHeight());
			addItemOrdered(listItem, true);
			// Focus is put back on row 0 after each insertion.
			getItemModel().setFocusIndex(0);
		}

		if (!first) { // Java apps found by the loader thread
			int count2 = addedJavaApps.size();
			for (int i = 0; i < count2; i++) {
				ContactEntry currentJavaApp = (ContactEntry) addedJavaApps.elementAt(i);
				Image icon = currentJavaApp.getImage();
				ListItem listItem = new ListItem(getItemModel(), currentJavaApp.getName(), this,
						icon, icon);

				listItem.setTag(currentJavaApp);
				listItem.setIconSize(SideBarListWindow.getGenericIcon().getHeight());
				addItemOrdered(listItem, true);
				getItemModel().setFocusIndex(0);

			}
		}
	}

	public void run() {
		// A selection is ignored while the scan runs; loading is cleared only by refresh on the
		// loader thread.
		if (!loading) {

			app.config.MenuItem item;
			// A configured item is simply taken out of extraItems. A Java app is wrapped in a
			// config MenuItem whose single shortcut has action type 5 and carries the app's key,
			// which is the same type selectEntry checks to spot apps already on the sidebar.
			if (getSelectedItem().getTag() instanceof app.config.MenuItem) {
				item = (app.config.MenuItem) getSelectedItem().getTag();
				extraItems.removeElement(item);
			} else {
				ContactEntry entry = (ContactEntry) getSelectedItem().getTag();
				addedJavaApps.removeElement(entry);
				item = new app.config.MenuItem("java_", entry
						.getName(), entry.getImage(), entry.getImage(), entry.getImage(),
						false, new ContactShortcut[] { new ContactShortcut(
								"java_", entry.getName(),
								5, entry.getKey(), 0, null,
								null, false, null) });
			}
			SideBar sideBar = owner.getMenu(); 
			int index = sideBar.insertMenu(SideBarFactory.createSideBarMenu(item, sideBar, owner));
			// The position is saved before the row is removed, so restoreScrollIndex can return
			// focus there if the add is cancelled.
			savedScrollIndex = getSelectedIndex();
			removeItem(getSelectedIndex());
			// Shows the reorder window, rebuilt from the sidebar that now holds the new menu, then
			// starts moving the new row from the index that insertMenu returned.
			owner.addChild(parentWindow);
			parentWindow.onShow();
			parentWindow.setAddWindow(this);
			parentWindow.startAddAt(index);
		}
	}

	/**
	 * Reverse of run: a Java item becomes a ContactEntry again, built from its first shortcut's
	 * value and its icon, while any other item returns to extraItems; onShow lists it again.
	 */
	public void addIconApp(app.config.MenuItem item) {
		if (!Config.getInstance().isJavaItem(item.getMenuId())) {
			extraItems.addElement(item);
		} else {
			ContactEntry entry = new ContactEntry(item.getItems()[0].getValue());
			entry.setImage(item.getIconUnselected());
			addedJavaApps.addElement(entry);
		}
	}

	public void restoreScrollIndex() {
		getItemModel().setFocusIndex(savedScrollIndex);
	}

	/**
	 * Makes the next paint start a new scan, and an onShow before that paint leave out the
	 * previous Java app list.
	 */
	public void reset() {
		firstShow = true;
	}

	public void paint(Graphics g) {
		super.paint(g);
		// Runs on the first paint only: the child registered under Command.BACK, which is the add
		// entry, is removed and the window refreshed, then the loader starts.
		if (firstShow && !loading) {
			// JUST ONCE
			loading = true;
			firstShow = false;
			removeChild(Command.BACK);
			super.refresh();
			loaderThread.start();
		}
		if (loading) {
			// Draws the current frame at the right of the title area, inside the contact service's
			// right margin, centred vertically in the title height.
			g.drawImage(waitImages[waitFrame], left + width
					- ServiceRegistry.getContactService().getRightMargin(), top
					+ (getTitleHeight() - waitImages[waitFrame].getHeight()) / 2, Graphics.RIGHT
					| Graphics.TOP);

			// Advances one frame per paint, wrapping from 7 back to 0.
			if (waitFrame < waitImages.length - 1)
				waitFrame++;
			else
				waitFrame = 0;
		}
	}

	/**
	 * Loader callback: skips an app whose name already appears in an action-type-5 shortcut on the sidebar
	 * or in the extra items, and shrinks its icon to the maximum height.
	 */
	public void selectEntry(ContactEntry entry) {
		try {
			if (entry.getImage() == null) {
				entry.setImage(SideBarListWindow.getGenericIcon());
			}
			// A duplicate means a name match: each type-5 shortcut's value is parsed into a
			// ContactEntry, and its name is compared with the new app's name.
			boolean alreadyFound = false;
			SideBar sideBar = owner.getMenu();
			// The outer loop stops once a match is found, but the inner loop still finishes the
			// current menu.
			for (int i = 0; i < sideBar.getItemCount() && !alreadyFound; i++) {
				for (int j = 0; j < sideBar.getItem(i).getCount(); j++) {
					ContactShortcut shortcut = sideBar.getItem(i).getMenuItem(j).getAction();
					if (shortcut != null && shortcut.getActionType() == 5) {
						ContactEntry test = new ContactEntry(shortcut.getValue());
						if (test.getName().equals(entry.getName())) {
							alreadyFound = true;
						}
					}
				}
			}
			int count = extraItems.size();
			for (int i = 0; i < count; i++) {
				app.config.MenuItem currentJavaApp = (app.config.MenuItem) extraItems.elementAt(i);
				ContactShortcut[] shortcuts = currentJavaApp.getItems();
				for (int j = 0; j < shortcuts.length; j++) {
					// A shortcut array is treated as ended at its first null slot.
					if (shortcuts[j] == null)
						break;
					ContactShortcut shortcut = shortcuts[j];
					if (shortcut != null && shortcut.getActionType() == 5) {
						ContactEntry test = new ContactEntry(shortcut.getValue());
						if (test.getName().equals(entry.getName())) {
							alreadyFound = true;
						}
					}
				}
			}
			if (!alreadyFound) {
				Image appImage = entry.getImage();
				// A taller icon is resized with the maximum icon height passed for both
				// dimensions.
				if (appImage.getHeight() > ServiceRegistry.getContactService().getMaxIconHeight()) {
					appImage = ImageManager.resizeImage(appImage, ServiceRegistry.getContactService().getMaxIconHeight(),
							ServiceRegistry.getContactService().getMaxIconHeight());
					entry.setImage(appImage);
				}
				ListItem listItem = new ListItem(getItemModel(), entry.getName(), this,
						entry.getImage(), entry.getImage());
				listItem.setTag(entry);
				listItem.setIconSize(SideBarListWindow.getGenericIcon().getHeight());
				addedJavaApps.addElement(entry);

				addItemOrdered(listItem, true);
				getItemModel().setFocusIndex(0);
				layout();
			}
		} catch (Exception e) {
			Logger.getInstance().error("ui.window.go_to.manage_sidebar", getClass().getName(),
					"addJavaApplication", "exception", e);
		} catch (Error e) {
			Logger.getInstance().error("ui.window.go_to.manage_sidebar", getClass().getName(),
					"addJavaApplication", "error", e);
		}
	}

	/**
	 * Called when loading ends: a fresh, unstarted loader replaces the old one because a Thread
	 * cannot be started twice. Other refresh() calls (the window being shown) only refresh.
	 */
	public void refresh() {
		// Only a call made on the current loader thread marks the scan as finished; any other
		// caller just gets a plain refresh.
		if (Thread.currentThread() != loaderThread) {
			super.refresh();
			return;
		}
		Logger.getInstance().debug("ui.window.go_to.manage_sidebar", getClass().getName(),
				"getJavaAppsFinished", "end getting java apps");
		if (loaderThread != null) {
			loaderThread.interrupt();
			loaderThread = null;
		}
		loading = false;
		waitFrame = 0;

		loaderThread = new JavaAppsLoaderThread(this, this);
		// The add entry becomes available now that the scan is over.
		addChild(addCommand);

		// Redraw and layout happen only while the window is active; otherwise only the loading
		// state is reset.
		if (active) {
			super.refresh();
			layout();
		}
	}
}
