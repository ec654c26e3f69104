package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sonyericsson.homescreen.Homescreen;

import testutil.HomeScreenHarness;

/** DestroyApp(true) gives the soft keys back to the framework and disposes the home screen. */
public class DestroyTest {

	@BeforeClass
	public static void boot() throws Exception {
		HomeScreenHarness.start("208");
	}

	@Test
	public void unconditionalDestroyResetsSoftKeysAndDisposes() throws Exception {
		HomeScreen midlet = HomeScreenHarness.midlet();
		Homescreen framework = midlet.getHomescreen();
		app.screens.RootScreen root = HomeScreenHarness.root();
		// Before the destroy, the home screen holds framework key 2.
		assertTrue(framework.isKeySet(2));

		// Unconditional destroy releases keys 2, 3 and 71 and empties both the overlay and window
		// Vectors.
		midlet.destroyApp(true);

		assertFalse(framework.isKeySet(2));
		assertFalse(framework.isKeySet(3));
		assertFalse(framework.isKeySet(71));
		// Overlays (clock, searching, panels) and queued windows were disposed and dropped.
		assertEquals(0, ((Vector) HomeScreenHarness.field(root, "overlays")).size());
		assertEquals(0, ((Vector) HomeScreenHarness.field(root, "windows")).size());
	}
}
