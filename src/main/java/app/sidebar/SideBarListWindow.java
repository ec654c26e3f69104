/*
 * Shows a three-entry settings list for the sidebar: reorder, add an icon, and manage. This window
 * is itself the action of each entry, and run opens the matching sub-window, created on first use
 * and reused afterwards. When the menu's item count hits a configured limit, a notice dialog with
 * a single menu item is shown instead. The add-icon window depends on the reorder window, so
 * creating it creates the reorder window first. handleEvent forwards a chosen menu item to the
 * add-icon window, and onShow refreshes that window when it exists.
 */
package app.sidebar;

import app.config.Config;
import app.config.ItemProvider;
import app.config.MenuItem;
import app.log.Logger;
import app.screens.RootScreen;
import app.ui.action.Action;
import app.ui.action.ContainerToggleAction;
import app.ui.window.PanelWindow;
import app.ui.window.TitledWindow;
import ui.list.ListItem;
import ui.window.TitleBar;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public class SideBarListWindow extends PanelWindow implements
		Action {

	ItemProvider strings;

	RootScreen context;

	ReorderSidebarWindow firstPanel;

	AddIconListWindow secondPanel;

	ManageSidebarWindow thirdPanel;

	/**
	 * Shared across instances and loaded by getGenericIcon; it stays null if loading fails, so
	 * every later call retries the load.
	 */
	private static Image genericIcon = null;

	/**
	 * @return Generic widget icon, loaded on first use
	 */
	public static Image getGenericIcon() {
		if (genericIcon == null) {
			try {
				genericIcon = Image.createImage(Config.getInstance()
						.getBigImagePath()
						+ "hs3_big/hs3_generic_widget_unselected.png");
			} catch (IOException ex) {
				Logger
						.getInstance()
						.debug(
								"ui.window.go_to.manage_sidebar",
								"ManageSideBarListWindow",
								"getGenericIcon",
								"Problem : charging hs3_generic_widget_unselected.png");
			}
		}
		return genericIcon;
	}

	public SideBarListWindow(RootScreen rootScreen, String title) {
		super(rootScreen, new TitleBar(rootScreen, title), false);

		this.context = rootScreen;
		strings = Config.getPlatform();

		addItem(new ListItem(getModel(),
				strings.getItemName(110), this));
		addItem(new ListItem(getModel(),
				strings.getItemName(111), this));
		addItem(new ListItem(getModel(),
				strings.getItemName(112), this));

		// Focus stops at the first and last entries rather than wrapping.
		getModel().setWrapAround(false);

		// Add the menu item
		addChild(new app.ui.widget.MenuItem(rootScreen, strings
				.getItemName(187), this, 2,
				8));
	}

	public void onShow() {
		onEnter();
		if (secondPanel != null) {
			secondPanel.refresh();
		}
	}

	public void onEnter() {
		// Reset the menu
		context.getMenu().restoreSelection();

		// Select first item
		getModel().setFocusIndex(0);
	}

	public void run() {
		// The focus index picks the entry: 0, 1 or 2 match the three items
		// added in the constructor.
		final int selected = getSelectedIndex();

		if (selected == 0) {
			if (firstPanel == null)
				createFirstPanel();

			context.addChild(firstPanel);
		} else if (selected == 1) {
			// Adding is blocked when the menu already holds as many items as the configured row
			// count; the notice text places that count between two language items.
			if (context.getMenu().getItemCount() == Config.getInstance().getRows()) {
				TitledWindow dialog = new TitledWindow(this, strings
						.getItemName(119)
						+ " "
						+ Config.getInstance().getRows()
						+ " "
						+ strings.getItemName(120));
				dialog
						.addChild(new app.ui.widget.MenuItem(
								context,
								strings
										.getItemName(189),
								new ContainerToggleAction(context, this),
								2, 4));

				context.positionWindow(dialog);
				context.addChild(dialog);
			} else {
				if (secondPanel == null)
					createSecondPanel();

				context.addChild(secondPanel);
			}
		} else if (selected == 2) {
			// When the menu count equals the locked count, a notice dialog is shown instead of
			// the manage panel.
			if (context.getMenu().getItemCount() == Config.getInstance()
					.getLockedCount()) {
				TitledWindow dialog = new TitledWindow(this, strings
						.getItemName(121));
				dialog
						.addChild(new app.ui.widget.MenuItem(
								context,
								strings
										.getItemName(189),
								new ContainerToggleAction(context, this),
								2, 4));

				context.positionWindow(dialog);
				context.addChild(dialog);
			} else {
				if (thirdPanel == null)
					createThirdPanel();

				context.addChild(thirdPanel);
			}
		}
	}

	public void handleEvent(MenuItem item) {
		// The add-icon window is created on demand, so an event can arrive before that entry has
		// ever been opened.
		if (secondPanel == null)
			createSecondPanel();

		secondPanel.addIconApp(item);
	}

	private void createFirstPanel() {
		firstPanel = new ReorderSidebarWindow(context, this, strings
				.getItemName(110), strings
				.getItemName(116), false);
		context.positionWindow(firstPanel);
	}

	private void createSecondPanel() {
		// AddIconListWindow takes the reorder window as an argument, so that window must exist
		// first.
		if (firstPanel == null)
			createFirstPanel();

		secondPanel = new AddIconListWindow(context, this, firstPanel,
				strings.getItemName(111));
		context.positionWindow(secondPanel);
	}

	private void createThirdPanel() {
		thirdPanel = new ManageSidebarWindow(context, this, strings
				.getItemName(112), strings
				.getItemName(115));
		context.positionWindow(thirdPanel);
	}

}
