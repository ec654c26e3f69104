package app.sidebar;

import static app.sidebar.SidebarDriver.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import testutil.HomeScreenHarness;

/** Job: the sidebar settings list (reorder, add icon, remove), from a menu's options and from the Go-to dialog. */
public class SideBarListWindowTest {

	@BeforeClass
	public static void boot() throws Exception {
		HomeScreenHarness.start("208");
	}

	@Test
	public void theSettingsListOpensFromAMenusOptionsAndFromGoTo() {
		openSidebarSettings("email");
		assertTrue(HomeScreenHarness.root().content instanceof SideBarListWindow);
		assertEquals("Reorder sidebar,Add icon,Remove icon", rows());
		selectRow("Reorder sidebar");
		assertTrue(HomeScreenHarness.root().content instanceof ReorderSidebarWindow);

		HomeScreenHarness.root().enterIdleState();
		HomeScreenHarness.pressFrameworkKey(2); // left soft key in standby: Go to
		selectRow("Manage sidebar");
		assertTrue(HomeScreenHarness.root().content instanceof SideBarListWindow);
		selectRow("Remove icon");
		assertTrue(HomeScreenHarness.root().content instanceof ManageSidebarWindow);
	}
}
