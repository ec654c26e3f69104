package app.sidebar;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import app.sidebar2.BaseItem;
import app.sidebar2.SideBar;
import app.sidebar2.SideBarMenu;
import app.ui.window.ListWindow;
import app.ui.window.PanelWindow;
import app.ui.window.ScrollWindow;
import player.ui.item.PanelItem;
import testutil.HomeScreenHarness;
import ui.list.ItemList2;

/** Key steps a user takes on the sidebar and its editing windows (shared by the sidebar tests). */
public class SidebarDriver {

	/**
	 * Raw key codes of the soft keys as the harness takes them; other keys go through gameKey.
	 */
	public static final int LEFT_SOFT = -6, CENTRE_SOFT = 8, RIGHT_SOFT = -7;

	public static void press(int gameAction) {
		HomeScreenHarness.pressKey(HomeScreenHarness.gameKey(gameAction));
	}

	public static SideBar bar() {
		return HomeScreenHarness.root().getMenu();
	}

	/** Index of the menu that has the focus, -1 when none has. */
	public static int activeMenu() {
		for (int i = 0; i < bar().getItemCount(); i++)
			if (bar().getItem(i).isActive())
				return i;
		return -1;
	}

	/** The text lines an item's panel draws, in order. */
	public static Vector drawnLines(PanelItem panel) {
		// Collects the strings passed to drawString in call order; colour and font calls are
		// ignored.
		final Vector lines = new Vector();
		panel.paint(new Graphics() {
			public void drawString(String s, int x, int y, int anchor) {
				lines.addElement(s);
			}
			public void setColor(int rgb) {
			}
			public void setFont(javax.microedition.lcdui.Font font) {
			}
		});
		return lines;
	}

	public static SideBarMenu menu(String name) {
		for (int i = 0; i < bar().getItemCount(); i++)
			if (bar().getItem(i).getName().equals(name))
				return bar().getItem(i);
		return null;
	}

	/**
	 * Menu names joined by commas in sidebar order, the form the tests compare against.
	 */
	public static String menuNames() {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < bar().getItemCount(); i++)
			b.append(i == 0 ? "" : ",").append(bar().getItem(i).getName());
		return b.toString();
	}

	/** From standby: into the sidebar, then down to the named menu. */
	public static SideBarMenu focusMenu(String name) {
		// Up to 30 tries, 100 ms apart, since the framework key takes effect only once the home
		// screen is shown.
		for (int i = 0; i < 30 && !bar().isFocused(); i++) {
			HomeScreenHarness.pressFrameworkKey(13); // the framework's down, once the home screen is shown
			if (!bar().isFocused())
				HomeScreenHarness.sleep(100);
		}
		// Three times the menu count bounds the walk; the focused menu is returned whether or not
		// its name matched.
		for (int i = 0; i < 3 * bar().getItemCount() && !bar().getItem(activeMenu()).getName().equals(name); i++)
			press(Canvas.DOWN);
		return bar().getItem(activeMenu());
	}

	/** Right in the focused menu until the item with that label has the focus. */
	public static BaseItem focusItem(SideBarMenu menu, String label) {
		// Bounded like focusMenu; the focused item is returned even when no label matched.
		for (int i = 0; i < 3 * menu.getCount() && !menu.getMenuItem(menu.getSelectedIndex()).getLabel().equals(label); i++)
			press(Canvas.RIGHT);
		return menu.getMenuItem(menu.getSelectedIndex());
	}

	/** The list of the window on top (options, settings list, reorder, add icon, remove). */
	public static ItemList2 list() {
		// Window types are tried in this order; any other window must be a ListWindow or the cast
		// throws.
		Object w = HomeScreenHarness.root().content;
		if (w instanceof PanelWindow)
			return ((PanelWindow) w).getModel();
		if (w instanceof ScrollWindow)
			return ((ScrollWindow) w).getItemModel();
		return ((ListWindow) w).getItemModel();
	}

	public static String rows() {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < list().getItemCount(); i++)
			b.append(i == 0 ? "" : ",").append(list().getItem(i).getText());
		return b.toString();
	}

	/** Down in the window's list until the row with that text has the focus. */
	public static void focusRow(String text) {
		// Bounded at three times the row count; unlike focusMenu, a missing row fails and lists
		// the rows.
		for (int i = 0; i < 3 * list().getItemCount() && !text.equals(list().getFocusedItem().getText()); i++)
			press(Canvas.DOWN);
		if (!text.equals(list().getFocusedItem().getText()))
			throw new AssertionError("no row " + text + " in " + rows());
	}

	/** Focuses the row and presses the centre soft key (Select). */
	public static void selectRow(String text) {
		focusRow(text);
		HomeScreenHarness.pressKey(CENTRE_SOFT);
	}

	/** Opens Add icon from the settings list and waits until its scan of the installed applications has ended (no selection before). */
	public static void openAddIcon() {
		selectRow("Add icon");
		// Up to 50 polls of 100 ms; it stops early if the window is left, as when a full sidebar
		// shows a message instead.
		for (int i = 0; i < 50 && HomeScreenHarness.root().content instanceof AddIconListWindow; i++) {
			AddIconListWindow w = (AddIconListWindow) HomeScreenHarness.root().content;
			// The scan counts as ended only when neither flag is set.
			if (!w.firstShow && !w.loading)
				break;
			HomeScreenHarness.sleep(100);
		}
	}

	/** Chooses an entry in Add icon; Select is offered only once the scan has ended, so it is pressed until the list is left. */
	public static void addIcon(String name) {
		focusRow(name);
		// Pressed again and again because Select works only once offered; at most 50 tries,
		// stopping when the list is left.
		for (int i = 0; i < 50 && HomeScreenHarness.root().content instanceof AddIconListWindow; i++) {
			HomeScreenHarness.pressKey(CENTRE_SOFT);
			if (HomeScreenHarness.root().content instanceof AddIconListWindow)
				HomeScreenHarness.sleep(100);
		}
	}

	/** From standby: the menu's options (left soft key), then its "Manage sidebar" entry. */
	public static void openSidebarSettings(String fromMenu) {
		focusMenu(fromMenu);
		// The left soft key opens the focused menu's options.
		HomeScreenHarness.pressKey(LEFT_SOFT);
		selectRow("Manage sidebar");
	}
}
