/*
 * Checks the toolkit window's layout: a modal window's content layer sits below the title bar
 * inside the vertical padding, and the body image follows a resize once the window is painted
 * again.
 */
package ui.window;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import testutil.HomeScreenHarness;
import ui.split.VerticalList;

/** The toolkit's window frame: a title bar above padded content and a themed body image. */
public class WindowTest {

	@BeforeClass
	public static void boot() throws Exception {
		HomeScreenHarness.start("208");
	}

	@Test
	public void aModalWindowPlacesItsScrollPaneBelowTheTitle() {
		Window window = new Window(HomeScreenHarness.root(), new TitleBar(HomeScreenHarness.root(), "T"), true);
		window.setPosition(0, 10);
		window.setSize(200, 150);
		window.addChild(new VerticalList(window.modalLayer));
		// With the window at y 10 and 150 high and a title of, say, 20 pixels, the layer starts at
		// 30 plus the padding and is 130 high minus the padding at top and bottom.
		int title = window.getTitleBar().height;
		assertEquals(10 + title + window.paddingY, window.modalLayer.top);
		assertEquals(150 - title - 2 * window.paddingY, window.modalLayer.height);
		assertEquals(window.modalLayer.top, window.getContent().top);
	}

	@Test
	public void theBodyImageFollowsANewSize() {
		Window window = new Window(HomeScreenHarness.root(), new TitleBar(HomeScreenHarness.root(), "T"));
		window.setPosition(0, 0);
		window.setSize(200, 100);
		window.paint(Image.createImage(240, 320).getGraphics());
		// The first paint draws a body image 100 pixels tall, so the assertion checks that the
		// image is redrawn at the new height, not just drawn once at the final size.
		window.setSize(200, 150);
		window.paint(Image.createImage(240, 320).getGraphics());
		assertEquals(150 - window.getTitleBar().height, window.bodyImage.getHeight());
	}
}
