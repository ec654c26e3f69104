package app.theme2;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import testutil.HomeScreenHarness;

/** Themed panels: a piece set with missing corner files still renders, the corners left transparent. */
public class NinePatchImageTest {

	@Test
	public void missingCornerPiecesLeaveTheirCornersTransparent() throws Exception {
		HomeScreenHarness.start("208"); // the device that decodes images
		String[] names = {"corner_top_left", "border_top", "corner_top_right", "border_left", "center",
				"border_right", "corner_bottom_left", "border_bottom", "corner_bottom_right"};
		String[] files = new String[9];
		// Pieces 0 and 8, the top-left and bottom-right corners, point at files that do not exist.
		for (int i = 0; i < 9; i++)
			files[i] = "/Thema/Orange_3_1/SideBar/" + (i == 0 || i == 8 ? "missing_" : "") + names[i] + ".png";
		Image image = new NinePatchImage(files).render(4, 4);
		int[] pixels = new int[16];
		image.getRGB(pixels, 0, 4, 0, 0, 4, 4);
		// Alpha is the top byte of each ARGB pixel, and 0 is fully transparent. With scan length
		// 4, index 15 is the pixel at (3,3).
		assertEquals(0, pixels[0] >>> 24); // top left
		assertEquals(0, pixels[15] >>> 24); // bottom right
	}
}
