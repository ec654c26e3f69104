package app.theme2;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public class NinePatchImage {

	private Image[] images;

	private int minWidth;
	private int minHeight;

	int leftWidth = 0;
	int rightWidth;
	int topHeight = 0;
	int bottomHeight = 0;

	int[] topLeftPixels;
	int[] bottomLeftPixels;
	int[] topRightPixels;
	int[] bottomRightPixels;
	int[] centerPixel;

	int[] leftPixels;
	int[] rightPixels;
	int[] topPixels;
	int[] bottomPixels;

	private boolean loaded = true;

	private Hashtable renderCache = new Hashtable();

	public NinePatchImage(String[] files) {
		/*
		 * This class assembles a full border image from 9 pieces of png,
		 * the border and center parts are stretched from a single pixel row,
		 * column or pixel of their piece
		 */

		images = new Image[9];

		// if the center piece can't be loaded we deactivate and act as if we didn't find this image in the
		// first place
		for (int loop = 0; loop < images.length; loop++) {
			try {
				images[loop] = Image.createImage(files[loop]);
			} catch (IOException e) {
				// Only a missing center piece disables the image; any other missing piece stays
				// null and its border or corner is left transparent in render.
				if (loop == 4) {
					loaded = false;
				}
			}
		}
		if (loaded) {
			// determine bucket dimensions


			// top border
			if (images[1] != null) {
				topHeight = images[1].getHeight();
				topPixels = new int[topHeight];
				// Only the first pixel column of the top piece is read, one value per row; render
				// repeats it across the whole width.
				images[1].getRGB(topPixels, 0, 1, 0, 0, 1, topHeight);
			}

			// bottom border
			if (images[7] != null) {
				bottomHeight = images[7].getHeight();
				bottomPixels = new int[bottomHeight];
				images[7].getRGB(bottomPixels, 0, 1, 0, 0, 1, bottomHeight);
			}


			// left border
			if (images[3] != null) {
				leftWidth = images[3].getWidth();
				leftPixels = new int[leftWidth];
				// Only the first pixel row of the left piece is read, one value per column, and
				// repeated down the height.
				images[3].getRGB(leftPixels, 0, leftWidth, 0, 0, leftWidth, 1);
			}

			// right border
			if (images[5] != null) {
				rightWidth = images[5].getWidth();
				rightPixels = new int[rightWidth];
				images[5].getRGB(rightPixels, 0, rightWidth, 0, 0, rightWidth, 1);
			}


			if (images[0] != null) {
				// Corner buffers are sized from the border pieces, so a corner must be at least as
				// large as its neighbouring borders or getRGB throws.
				topLeftPixels = new int[topHeight * leftWidth];
				images[0].getRGB(topLeftPixels, 0, leftWidth, 0, 0, leftWidth, topHeight);
			}

			if (images[6] != null) {
				bottomLeftPixels = new int[bottomHeight * leftWidth];
				images[6].getRGB(bottomLeftPixels, 0, leftWidth, 0, 0, leftWidth, bottomHeight);
			}

			if (images[2] != null) {
				topRightPixels = new int[topHeight * rightWidth];
				images[2].getRGB(topRightPixels, 0, rightWidth, 0, 0, rightWidth, topHeight);
			}

			if (images[8] != null) {
				bottomRightPixels = new int[bottomHeight * rightWidth];
				images[8].getRGB(bottomRightPixels, 0, rightWidth, 0, 0, rightWidth, bottomHeight);
			}

			// center pixel
			centerPixel = new int[1];
			images[4].getRGB(centerPixel, 0, 1, 0, 0, 1, 1);

			// At least one center pixel is kept, e.g. borders 4 and 3 wide give a minimum width of
			// 8.
			minWidth = leftWidth + 1 + rightWidth;
			minHeight = topHeight + 1 + bottomHeight;
		}
	}


	public Image render(int width, int height) {
		if (loaded == false)
			return null;

		Image result = null;

		// Requested sizes are raised to the minimum so border loops never overlap or index outside
		// the buffer.
		width = Math.max(width, minWidth);
		height = Math.max(height, minHeight);

		// Renders are cached per clamped size, e.g. "40x20", and never evicted.
		result = (Image) renderCache.get(width + "x" + height);

		if (result == null) {

			int[] pixel = new int[width * height];
			int boundaryX = width - rightWidth;
			int boundaryY = height - bottomHeight;

			// left border only exists if it as image was supplied
			if (images[3] != null) {
				for (int loop = 0; loop < leftWidth; loop++) {
					// top corner
					for (int y = 0; topLeftPixels != null && y < topHeight; y++) {
						pixel[loop + y * width] = topLeftPixels[loop + y * leftWidth];
					}
					// left border
					for (int y = topHeight; y < boundaryY; y++) {
						pixel[loop + y * width] = leftPixels[loop];
					}
					// bottom corner
					for (int y = 0; bottomLeftPixels != null && y < bottomHeight; y++) {
						pixel[loop + (y + boundaryY) * width] = bottomLeftPixels[loop + y * leftWidth];
					}
				}
			}
			// Top and bottom rows read topPixels and bottomPixels unguarded; with a missing piece
			// the height is 0 so these loops do not run.
			for (int loop = leftWidth; loop < boundaryX; loop++) {
				// top boundary
				for (int y = 0; y < topHeight; y++) {
					pixel[loop + y * width] = topPixels[y];
				}
				// fill mid part
				for (int y = topHeight; y < boundaryY; y++) {
					pixel[loop + y * width] = centerPixel[0];
				}
				// bottom boundary
				for (int y = 0; y < bottomHeight; y++) {
					pixel[loop + (y + boundaryY) * width] = bottomPixels[y];
				}
			}
			// The right side runs only when a right border piece set rightWidth; a missing corner
			// piece leaves its corner transparent, as on the left.
			for (int loop = 0; loop < rightWidth; loop++) {
				// top corner
				for (int y = 0; topRightPixels != null && y < topHeight; y++) {
					pixel[loop + boundaryX + y * width] = topRightPixels[loop + y * rightWidth];
				}
				// right border
				for (int y = topHeight; y < boundaryY; y++) {
					pixel[loop + boundaryX + y * width] = rightPixels[loop];
				}
				// bottom corner
				for (int y = 0; bottomRightPixels != null && y < bottomHeight; y++) {
					pixel[loop + boundaryX + (y + boundaryY) * width] = bottomRightPixels[loop + y * rightWidth];
				}
			}

			// Alpha is processed, so untouched pixels (0) stay fully transparent.
			result = Image.createRGBImage(pixel, width, height, true);

			renderCache.put(width + "x" + height, result);
		}
		return result;
	}
}
