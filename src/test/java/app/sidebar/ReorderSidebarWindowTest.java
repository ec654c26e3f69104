/*
 * Picks up Messages in the reorder view, moves it down one place and drops it. The live menu order
 * changes at once, while the stored table stays empty until Done, which writes email to row 1 and
 * messages to row 2.
 */
package app.sidebar;

import static app.sidebar.SidebarDriver.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import app.storage.HomeScreenStore;
import testutil.HomeScreenHarness;

/** Reorder the menus: pick one up, move it, drop it; Done saves. */
public class ReorderSidebarWindowTest {

	@BeforeClass
	public static void boot() throws Exception {
		HomeScreenHarness.start("208");
	}

	@Test
	public void aMenuPickedUpMovedAndDroppedKeepsItsPlaceAfterDone() throws Exception {
		openSidebarSettings("email");
		selectRow("Reorder sidebar");
		selectRow("Messages"); // pick up
		// One DOWN swaps Messages with the menu below it, so contacts, messages, email becomes
		// contacts, email, messages.
		press(Canvas.DOWN);
		HomeScreenHarness.pressKey(CENTRE_SOFT); // drop
		assertEquals("contacts,email,messages,musicPlayer,connections,organizer", menuNames());
		assertNull(new HomeScreenStore().loadTable()); // not saved before Done

		HomeScreenHarness.pressKey(RIGHT_SOFT); // Done
		assertTrue(HomeScreenHarness.root().content instanceof SideBarListWindow);
		String[][] table = new HomeScreenStore().loadTable();
		assertEquals("email", table[1][0]);
		assertEquals("messages", table[2][0]);
	}
}
