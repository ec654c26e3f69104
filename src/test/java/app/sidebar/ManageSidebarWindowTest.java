/*
 * Works in the sidebar settings opened from the email menu. Removing Music asks for confirmation
 * and drops it from the list at once. Done then writes the table with the remaining menus moved up
 * and the freed row left empty, and Add icon lists Music again. A second test opens Add icon four
 * times in a row and checks each time that the root's command table holds a command labelled
 * Select.
 */
package app.sidebar;

import static app.sidebar.SidebarDriver.*;
import static org.junit.Assert.*;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Command;

import org.junit.BeforeClass;
import org.junit.Test;

import app.storage.HomeScreenStore;
import testutil.HomeScreenHarness;

/** Remove a menu: confirm, Done saves, and the removed menu is offered again in Add icon. */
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
		// Five menus remain in this order, and the stored table mirrors it after Done.
		assertEquals("contacts,messages,email,connections,organizer", menuNames());

		HomeScreenHarness.pressKey(RIGHT_SOFT); // Done
		assertTrue(HomeScreenHarness.root().content instanceof SideBarListWindow);
		String[][] table = new HomeScreenStore().loadTable();
		// Rows run contacts 0, messages 1, email 2, connections 3 and organizer 4, so connections
		// moves up to row 3 and row 5 holds no name.
		assertEquals("connections", table[3][0]);
		assertNull(table[5][0]);

		openAddIcon();
		assertTrue(rows(), rows().indexOf("Music") >= 0);
	}

	/** With no Java application installed the scan ends at once: Add icon still offers Select, each time it opens. */
	@Test
	public void addIconWithNoJavaApplicationOffersSelect() throws Exception {
		// Resets the idle state left by the first test, since both tests share one home screen.
		HomeScreenHarness.root().enterIdleState();
		openSidebarSettings("email");
		for (int i = 0; i < 4; i++) {
			openAddIcon();
			assertTrue(HomeScreenHarness.root().content instanceof AddIconListWindow);
			boolean select = false;
			// Scans every command key in the root's private command table for one labelled Select.
			Enumeration commands = ((Hashtable) HomeScreenHarness.field(HomeScreenHarness.root(), "commandTable")).keys();
			while (commands.hasMoreElements())
				select |= ((Command) commands.nextElement()).getLabel().equals("Select");
			assertTrue("opened " + (i + 1) + " times", select);
			HomeScreenHarness.pressKey(RIGHT_SOFT); // Back
		}
	}
}
