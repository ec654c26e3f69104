/*
 * Checks the sidebar editing rules through the shared driver. A locked menu's row cannot be
 * selected in either the reorder list or the remove list. A removal is undone by leaving without
 * Done, and Add icon is refused once Done has filled the sidebar. The harness boots only once for
 * the class, so changes such as the seven-menu sidebar stay in place for any test that runs later.
 */
package app.sidebar;

import static app.sidebar.SidebarDriver.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import app.ui.window.TitledWindow;
import testutil.HomeScreenHarness;
import ui.list.ListItem;

/** Rules of the sidebar editing windows: locked menus, leaving without Done, a full sidebar. */
public class SidebarEditRulesTest {

	@BeforeClass
	public static void boot() throws Exception {
		HomeScreenHarness.start("208");
	}

	@Before
	public void home() {
		// Each driver walk begins at standby, so every test starts from there.
		HomeScreenHarness.root().enterIdleState();
	}

	@Test
	public void aLockedMenuCanBeNeitherMovedNorRemoved() {
		openSidebarSettings("email");
		selectRow("Reorder sidebar");
		assertFalse(row("Contacts").isSelectable());
		// Back to standby before the second walk, which also starts from there.
		HomeScreenHarness.root().enterIdleState();
		openSidebarSettings("email");
		selectRow("Remove icon");
		assertFalse(row("Contacts").isSelectable());
		assertTrue(row("Music").isSelectable());
	}

	@Test
	public void leavingTheRemoveWindowWithoutDoneUndoesTheRemoval() {
		String before = menuNames();
		openSidebarSettings("email");
		selectRow("Remove icon");
		selectRow("Organizer");
		HomeScreenHarness.pressKey(CENTRE_SOFT); // Remove
		// The removal shows in the live sidebar at once, before any Done.
		assertEquals(-1, menuNames().indexOf("organizer"));
		HomeScreenHarness.root().enterIdleState();
		assertEquals(before, menuNames());
	}

	@Test
	public void aFullSidebarRefusesAnotherIcon() {
		openSidebarSettings("email");
		openAddIcon();
		addIcon("Web");
		HomeScreenHarness.pressKey(CENTRE_SOFT);
		HomeScreenHarness.pressKey(RIGHT_SOFT); // Done: 7 menus = maxSidebarMenus
		// The count may settle only after the key press, so this polls up to 30 times at 100 ms,
		// about three seconds.
		for (int i = 0; i < 30 && bar().getItemCount() != 7; i++)
			HomeScreenHarness.sleep(100);
		assertEquals(7, bar().getItemCount());
		openAddIcon();
		assertTrue(HomeScreenHarness.root().content instanceof TitledWindow); // "The sidebar is full..."
	}

	/**
	 * Looks up a row by its exact text in the top window's list without moving the focus; a
	 * missing row fails and reports the rows that were there.
	 */
	private static ListItem row(String text) {
		for (int i = 0; i < list().getItemCount(); i++)
			if (text.equals(list().getItem(i).getText()))
				return list().getItem(i);
		throw new AssertionError(text + " not in " + rows());
	}
}
