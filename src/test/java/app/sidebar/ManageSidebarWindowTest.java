package app.sidebar;

import static app.sidebar.SidebarDriver.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import app.storage.HomeScreenStore;
import testutil.HomeScreenHarness;

/** Job: remove a menu: confirm, Done saves, and the removed menu is offered again in Add icon. */
public class ManageSidebarWindowTest {

	@BeforeClass
	public static void boot() throws Exception {
		HomeScreenHarness.start("208");
	}

	@Test
	public void aConfirmedRemovalIsSavedByDoneAndOfferedAgainInAddIcon() throws Exception {
		openSidebarSettings("email");
		selectRow("Remove icon");
		selectRow("Music");
		assertTrue(HomeScreenHarness.root().content instanceof ConfirmRemoveDialog);
		HomeScreenHarness.pressKey(CENTRE_SOFT); // Remove
		assertTrue(HomeScreenHarness.root().content instanceof ManageSidebarWindow);
		assertEquals("contacts,messages,email,connections,organizer", menuNames());

		HomeScreenHarness.pressKey(RIGHT_SOFT); // Done
		assertTrue(HomeScreenHarness.root().content instanceof SideBarListWindow);
		String[][] table = new HomeScreenStore().loadTable();
		assertEquals("connections", table[3][0]);
		assertNull(table[5][0]);

		openAddIcon();
		assertTrue(rows(), rows().indexOf("Music") >= 0);
	}
}
