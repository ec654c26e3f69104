package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import app.config.Config;
import app.ui.window.PanelWindow;
import testutil.HomeScreenHarness;

/** In standby MicroEmulator's keypad reaches the framework's claimed keys; other keys the canvas. */
public class StandbyKeypadTest {

	@BeforeClass
	public static void boot() throws Exception {
		HomeScreenHarness.start("208");
	}

	@Test
	public void upDownAndSoftKeyInStandbyGoToTheFrameworkAndDigitsToTheCanvas() throws Exception {
		app.screens.RootScreen root = HomeScreenHarness.root();
		// Raw keypad codes go through the emulator's display, as the device's keypad would send
		// them. -2 is down here.
		DisplayAccess display = MIDletBridge.getMIDletAccess(HomeScreenHarness.midlet()).getDisplayAccess();

		// Down from the keypad in standby focuses the sidebar; then down moves to the next menu.
		display.keyPressed(-2);
		display.keyReleased(-2);
		HomeScreenHarness.waitForUi();
		assertTrue(root.getMenu().isFocused());
		int first = root.getMenu().getScrollOffset();
		assertTrue(root.getMenu().getItem(first).isActive());
		HomeScreenHarness.pressKey(HomeScreenHarness.gameKey(Canvas.DOWN));
		assertTrue(root.getMenu().getItem(first + 1).isActive());
		root.enterIdleState();

		// The left soft key, clicked with the mouse (the window sends only its release), opens the Go-to dialog;
		// its Back command's release does not open it again.
		display.keyReleased(-6);
		// -6 is the left soft key, and only its release is sent, as a mouse click does.
		HomeScreenHarness.waitForUi();
		assertEquals(PanelWindow.class, root.content.getClass());
		HomeScreenHarness.pressCommand(Config.getPlatform().getItemName(186));
		// A second release after Back must not reopen the dialog, so content stays null.
		display.keyReleased(-6);
		HomeScreenHarness.waitForUi();
		assertNull(root.content);

		// A digit still reaches the canvas: the search dialler opens.
		display.keyPressed('5');
		HomeScreenHarness.waitForUi();
		// A digit is not claimed by the framework, so it reaches the canvas even in standby.
		assertEquals("app.contact2.ContactCallWindow", root.content.getClass().getName());
	}
}
