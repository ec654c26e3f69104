/*
 * Boots the home screen once for the class. It then walks from the email menu's options into the
 * sidebar settings list, checks its rows, and selects the first row to open the reorder window.
 */
package app.sidebar;

import static app.sidebar.SidebarDriver.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import testutil.HomeScreenHarness;

/** The sidebar settings list (reorder, add icon, remove), from a menu's options. */
public class SideBarListWindowTest {

	@BeforeClass
	public static void boot() throws Exception {
		HomeScreenHarness.start("208");
	}

	@Test
	public void theSettingsListOpensFromAMenusOptions() {
		openSidebarSettings("email");
		assertTrue(HomeScreenHarness.root().content instanceof SideBarListWindow);
		// rows() joins the row texts with commas, so this also fixes their order.
		assertEquals("Reorder sidebar,Add icon,Remove icon", rows());
		selectRow("Reorder sidebar");
		assertTrue(HomeScreenHarness.root().content instanceof ReorderSidebarWindow);
	}
}
