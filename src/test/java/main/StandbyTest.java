package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.microedition.midlet.MIDletStateChangeException;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sonyericsson.homescreen.Homescreen;

import testutil.HomeScreenHarness;

/** Standby; the framework's keys reach the root screen, destroyApp(false) idles and refuses. */
public class StandbyTest {

	@BeforeClass
	public static void boot() throws Exception {
		HomeScreenHarness.start("208");
	}

	@Test
	public void frameworkKeysLeaveStandbyAndConditionalDestroyIdlesAndRefuses() throws Exception {
		HomeScreen midlet = HomeScreenHarness.midlet();
		Homescreen framework = midlet.getHomescreen();
		app.ui.screen.RootScreen root = (app.ui.screen.RootScreen) HomeScreenHarness.root();

		// At start the home screen claims up and down, hides the standby information and stays in standby.
		assertTrue(framework.isKeySet(9));
		// At start keys 9 and 13, up and down, are claimed, and key 2 has a label.
		assertTrue(framework.isKeySet(13));
		assertFalse(framework.isStandbyInformation());
		assertTrue(framework.isInStandby());
		assertTrue(root.isInStandby());
		assertNotNull(framework.getKeyLabel(2));

		// Down from the framework: standby off, the sidebar takes the focus.
		HomeScreenHarness.pressFrameworkKey(13);
		assertFalse(framework.isInStandby());
		assertTrue(root.getMenu().isFocused());

		// destroyApp(false): back to the idle state, and refused.
		try {
			// destroyApp(false) returns to idle first and then refuses by throwing
			// MIDletStateChangeException.
			midlet.destroyApp(false);
			fail("conditional destroy must be refused");
		} catch (MIDletStateChangeException expected) {
		}
		// The return to idle runs on the UI thread, so the test waits before checking.
		HomeScreenHarness.waitForUi();
		assertFalse(root.getMenu().isFocused());
		assertNull(root.content);
		assertTrue(framework.isInStandby());
		// The refusal keeps the MIDlet running.
		assertFalse(HomeScreenHarness.isEnded());

		// The left soft key from the framework opens the Go-to dialog; destroyApp(false) closes it.
		HomeScreenHarness.pressFrameworkKey(2);
		assertEquals(app.ui.window.PanelWindow.class, root.content.getClass());
		// With the Go-to dialog open, the same refused destroy closes it.
		try {
			midlet.destroyApp(false);
			fail("conditional destroy must be refused");
		} catch (MIDletStateChangeException expected) {
		}
		HomeScreenHarness.waitForUi();
		assertNull(root.content);
	}
}
