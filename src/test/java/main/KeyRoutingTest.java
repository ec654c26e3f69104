package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.content.Registry;
import javax.microedition.content.RegistryEntry;
import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import app.sidebar.SidebarDriver;
import app.ui.window.PanelWindow;
import testutil.HomeScreenHarness;

/** Key routing on the root screen (open window, else sidebar; digits; call key). */
public class KeyRoutingTest {

	@BeforeClass
	public static void boot() throws Exception {
		HomeScreenHarness.start("208");
	}

	@Test
	public void keysGoToTheOpenWindowElseTheSidebarAndTheCallKeyOpensTheCallList() throws Exception {
		app.screens.RootScreen root = HomeScreenHarness.root();

		// Home (standby): the framework's down moves the focus into the sidebar; then the canvas's
		// down moves it to the next menu.
		HomeScreenHarness.pressFrameworkKey(13);
		// In standby, down comes from the framework (key 13), not from the canvas.
		assertTrue(root.getMenu().isFocused());
		int active = SidebarDriver.activeMenu();
		HomeScreenHarness.pressKey(HomeScreenHarness.gameKey(Canvas.DOWN));
		// Once the sidebar has focus, the canvas's down moves exactly one menu on.
		assertEquals(active + 1, SidebarDriver.activeMenu());
		root.enterIdleState();

		// The left soft key opens the Go-to dialog; down then moves in its list, not in the sidebar.
		HomeScreenHarness.pressFrameworkKey(2);
		PanelWindow goTo = (PanelWindow) root.content;
		assertEquals(0, goTo.getModel().getFocusIndex());
		HomeScreenHarness.pressKey(HomeScreenHarness.gameKey(Canvas.DOWN));
		assertSame(goTo, root.content);
		assertEquals(1, goTo.getModel().getFocusIndex());
		assertFalse(root.getMenu().isFocused());
		// An open window takes focus from the sidebar; activeMenu gives -1 when no menu is active.
		assertEquals(-1, SidebarDriver.activeMenu());
		root.enterIdleState();
		assertNull(root.content);

		// A digit opens the search dialler (searchDialler="true" in the shipped configuration).
		HomeScreenHarness.typeKeys("5");
		// A digit opens the dialler only because the shipped configuration sets searchDialler to
		// true.
		assertEquals("app.contact2.ContactCallWindow", root.content.getClass().getName());
		root.enterIdleState();

		// The call key opens the phone's call list.
		RegistryEntry callList = new RegistryEntry("native-phonebookui-calllist", null);
		// The registered entry records the launch request so the test can observe it.
		Registry.register(callList);
		HomeScreenHarness.pressKey(main.ServiceRegistry.getContactService().getCallKey());
		// The request arrives asynchronously; this polls up to 50 × 100 ms, 5 s.
		for (int i = 0; i < 50 && callList.getRequests().length == 0; i++)
			HomeScreenHarness.sleep(100);
		assertEquals(1, callList.getRequests().length);
		// The call key opens no window on the root screen.
		assertNull(root.content);
	}
}
