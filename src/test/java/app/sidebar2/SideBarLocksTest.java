package app.sidebar2;

import static app.sidebar.SidebarDriver.*;
import static org.junit.Assert.*;

import org.junit.Test;

import app.sidebar.ReorderSidebarWindow;
import testutil.HomeScreenHarness;

/** The sidebar under configurations whose menus are all locked, or none. */
public class SideBarLocksTest {

	/**
	 * Locks or unlocks only the menus the sidebar holds at call time, so menus added afterwards
	 * keep their own flag.
	 */
	private static void lockAll(boolean locked) {
		for (int i = 0; i < bar().getItemCount(); i++)
			bar().getItem(i).getMenuItemData().setLocked(locked);
	}

	@Test
	public void everyMenuLockedTakesANewIconLastAndNoneLockedEntersUpAtTheLast() throws Exception {
		// The argument is the network country code; "208" passes the SIM country check, as
		// CountryCodesParserTest shows.
		HomeScreenHarness.start("208");
		lockAll(true);
		openSidebarSettings("email");
		openAddIcon();
		addIcon("Web");
		assertTrue(HomeScreenHarness.root().content instanceof ReorderSidebarWindow);
		// With every menu locked, the new icon can only go after them, at the end of the row.
		assertEquals("contacts,messages,email,musicPlayer,connections,organizer,web", menuNames());
		assertEquals("Web", list().getFocusedItem().getText()); // the new icon, past the off-screen divider
		HomeScreenHarness.root().enterIdleState(); // leaving the placement drops the new icon

		// With no menu locked, removing the first two leaves the start row at the first menu
		lockAll(false);
		openSidebarSettings("email");
		selectRow("Remove icon");
		selectRow("Contacts");
		HomeScreenHarness.pressKey(CENTRE_SOFT); // Remove
		selectRow("Messages");
		HomeScreenHarness.pressKey(CENTRE_SOFT);
		HomeScreenHarness.pressKey(RIGHT_SOFT); // Done
		HomeScreenHarness.root().enterIdleState();
		HomeScreenHarness.pressFrameworkKey(9); // up
		// After two removals, up from standby enters at the last menu: the item count minus one.
		assertEquals(bar().getItemCount() - 1, activeMenu());
	}
}
