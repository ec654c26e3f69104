package ui.split;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import testutil.HomeScreenHarness;
import ui.window.Window;

/**
 * The toolkit's scroll pane (a bar takes 9 pixels of its side while the content overflows) and
 * wrapped text, as the program's list and message windows hold them.
 */
public class ScrollPaneTest {

	private Window window;
	private ScrollPane pane;
	private ImageView view;

	@BeforeClass
	public static void boot() throws Exception {
		HomeScreenHarness.start("208");
	}

	@Before
	public void newPane() {
		window = new Window(HomeScreenHarness.root());
		pane = new ScrollPane(window);
		pane.setPosition(0, 0);
		// 100 by 80; with a 9-pixel bar the content is 91 wide or 71 high.
		pane.setSize(100, 80);
	}

	private static Image image(int w, int h) {
		Image image = Image.createImage(w, h);
		Graphics g = image.getGraphics();
		g.setColor(0xFF0000);
		g.fillRect(0, 0, w, h);
		return image;
	}

	private void show(int w, int h) {
		view = new ImageView(pane, image(w, h));
		pane.addChild(view);
	}

	private void assertContentSize(int w, int h) {
		assertEquals(w + "x" + h, view.width + "x" + view.height);
	}

	@Test
	public void aBarKeepsItsSpaceWhenTheOtherAxisStartsToOverflow() {
		show(50, 200);
		// Only the 200 height overflows 80: the vertical bar leaves 100 - 9 = 91 of width.
		assertContentSize(91, 80);
		// The child widens: the horizontal bar's row is taken, the vertical bar's column stays.
		view.setImage(image(200, 200));
		pane.innerWidthChanged();
		assertContentSize(91, 71);

		newPane();
		show(200, 50);
		// Mirror case: only the width overflows, so just the horizontal bar takes its 9 rows.
		assertContentSize(100, 71);
		view.setImage(image(200, 200));
		pane.innerHeightChanged();
		assertContentSize(91, 71);
	}

	@Test
	public void aBarTakesItsSpaceWhereTheOtherBarMakesTheContentOverflow() {
		show(95, 200);
		// 95 fits the full width but not the 91 the vertical bar leaves.
		assertContentSize(91, 71);
		// Laid out again at a new size, after both bars were shown.
		pane.setSize(100, 90);
		// Both bars stay: 100 - 9 = 91 and 90 - 9 = 81.
		assertContentSize(91, 81);
	}

	@Test
	public void aPaneInsideAScrolledPaneDrawsOnlyInItsVisibleArea() {
		VerticalList list = new VerticalList(pane);
		list.addChild(new ImageView(list, Image.createImage(50, 60)));
		ScrollPane inner = new ScrollPane(list);
		list.addChild(inner);
		inner.addChild(new ImageView(inner, image(100, 200)));
		pane.addChild(list);

		Image screen = Image.createImage(100, 200);
		pane.paint(screen.getGraphics());
		int[] column = new int[200];
		screen.getRGB(column, 0, 1, 10, 0, 1, 200);
		// The inner pane starts at y 62; the outer one shows rows 0 to 79.
		assertEquals(0xFF0000, column[70] & 0xFFFFFF);
		// Row 90 lies below the outer pane's 80 rows and must keep the new image's white.
		assertEquals(0xFFFFFF, column[90] & 0xFFFFFF);
	}

	@Test
	public void wrappedTextAppendsToANewLabelAndWrapsANarrowWidth() {
		WrappedText text = new WrappedText(pane);
		text.appendText("Hello");
		int line = text.getInnerHeight();
		assertEquals(text.renderer.getHeight(), line);

		// No width left after the indent: one character a line.
		text.setIndent(5);
		text.setSize(5, 80);
		// Indent 5 in a width of 5: each of the five letters of Hello gets its own line.
		assertEquals(5 * line, text.getInnerHeight());
	}
}
