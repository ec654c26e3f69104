package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import app.ui.window.TitledWindow;
import testutil.HomeScreenHarness;

/** Job: with HS-Enable-Reset, the key sequence ^**##** resets the configuration; the window offers its own soft key. */
public class ResetSequenceTest {

	@BeforeClass
	public static void boot() throws Exception {
		HomeScreenHarness.start("208");
	}

	@Test
	public void resetSequenceShowsTheResetWindowAndRebuildsTheSidebar() throws Exception {
		app.screens.RootScreen root = HomeScreenHarness.root();
		int menus = root.getMenu().getItemCount();
		// at idle the right soft key is not claimed: the contacts menu's VIP list is not shown
		assertNull(HomeScreenHarness.midlet().getHomescreen().getKeyLabel(3));

		// Up comes from the framework in standby. A mistyped sequence does nothing.
		HomeScreenHarness.pressFrameworkKey(9);
		HomeScreenHarness.typeKeys("**#**");
		assertNull(root.content);
		root.enterIdleState();

		HomeScreenHarness.pressFrameworkKey(9);
		HomeScreenHarness.typeKeys("**##**");
		assertTrue(root.content instanceof TitledWindow);
		assertEquals(menus, root.getMenu().getItemCount());
		HomeScreenHarness.pressCommand("OK"); // the reset window's own soft key
		assertNull(root.content);
	}
}
