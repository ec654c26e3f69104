/*
 * Opens the Go-to dialog with the left soft key's release, paints the display into an off-screen
 * image and samples one pixel 2 px inside the window's top-left corner. While the window is open
 * that pixel must not be white. After Back closes it, a fresh paint must show white there, left by
 * whatever is drawn under the windows.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import app.config.Config;
import ui.core.Component;
import testutil.HomeScreenHarness;

/** The framework's wallpaper under every paint, so a closed window leaves nothing behind. */
public class WallpaperTest {

	@BeforeClass
	public static void boot() throws Exception {
		HomeScreenHarness.start("208");
	}

	@Test
	public void aClosedWindowsPlaceIsWallpaperAgainInTheNextFrame() throws Exception {
		app.screens.RootScreen root = HomeScreenHarness.root();
		DisplayAccess display = MIDletBridge.getMIDletAccess(HomeScreenHarness.midlet()).getDisplayAccess();
		Displayable shown = (Displayable) HomeScreenHarness.current();
		// The image matches the displayable's size, so the window's left and top index it
		// directly.
		Image frame = Image.createImage(shown.getWidth(), shown.getHeight());

		display.keyReleased(-6); // the Go-to dialog
		HomeScreenHarness.waitForUi();
		Component window = root.content;
		assertNotNull(window);
		display.paint(frame.getGraphics());
		int[] pixel = new int[1];
		// The mask drops the alpha byte before the colour is compared.
		frame.getRGB(pixel, 0, 1, window.left + 2, window.top + 2, 1, 1);
		assertTrue((pixel[0] & 0xFFFFFF) != 0xFFFFFF);

		HomeScreenHarness.pressCommand(Config.getPlatform().getItemName(186)); // Back
		assertNull(root.content);
		display.paint(frame.getGraphics());
		// The closed window still holds its old left and top, so the same pixel is sampled again.
		frame.getRGB(pixel, 0, 1, window.left + 2, window.top + 2, 1, 1);
		assertEquals(0xFFFFFF, pixel[0] & 0xFFFFFF);
	}
}
