package main;

import static app.sidebar.SidebarDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import app.storage.HomeScreenStore;
import app.ui.window.TitledWindow;
import testutil.HomeScreenHarness;

/** With HS-Enable-Reset, the key sequence ^**##** resets the layout; the window offers its own soft key. */
public class ResetSequenceTest {

	@BeforeClass
	public static void boot() throws Exception {
		HomeScreenHarness.start("208");
	}

	@Test
	public void resetSequenceShowsTheResetWindowAndRebuildsTheSidebar() throws Exception {
		// Key 3 is unclaimed at idle, so its label is null.
		app.screens.RootScreen root = HomeScreenHarness.root();
		// at idle the right soft key is not claimed: the contacts menu's VIP list is not shown
		assertNull(HomeScreenHarness.midlet().getHomescreen().getKeyLabel(3));

		// a changed and saved layout
		openSidebarSettings("email");
		selectRow("Reorder sidebar");
		selectRow("Messages");
		// Moving Messages one down makes the saved layout differ from the default.
		press(Canvas.DOWN);
		HomeScreenHarness.pressKey(CENTRE_SOFT);
		HomeScreenHarness.pressKey(RIGHT_SOFT); // Done
		root.enterIdleState();

		// Up comes from the framework in standby. A mistyped sequence does nothing.
		HomeScreenHarness.pressFrameworkKey(9);
		// The sequence begins with the framework's up. Without one '#' it is ignored, and no
		// window opens.
		HomeScreenHarness.typeKeys("**#**");
		assertNull(root.content);
		root.enterIdleState();

		HomeScreenHarness.pressFrameworkKey(9);
		HomeScreenHarness.typeKeys("**##**");
		assertTrue(root.content instanceof TitledWindow);
		// The reset restores the default order and removes the stored table, so loadTable gives
		// null.
		assertEquals("contacts,messages,email,musicPlayer,connections,organizer", menuNames());
		assertNull(new HomeScreenStore().loadTable());
		// The reset window's soft key is the literal "OK", not a platform string.
		HomeScreenHarness.pressCommand("OK"); // the reset window's own soft key
		assertNull(root.content);
	}
}
