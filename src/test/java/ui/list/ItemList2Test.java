package ui.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import testutil.HomeScreenHarness;
import app.ui.action.Action;
import app.ui.window.PanelWindow;

/**
 * Rules of the list windows the home screen's menus rest on: focus moves with the arrow keys,
 * wraps around at both ends, skips rows that cannot be selected, follows inserts and removals,
 * and the focused row is scrolled into the window's view.
 */
public class ItemList2Test {

	/**
	 * Read from the root canvas once, so the tests use whatever codes the device maps to these
	 * game actions.
	 */
	private static int up, down, fire;

	private PanelWindow window;
	private ItemList2 list;

	@BeforeClass
	public static void boot() throws Exception {
		HomeScreenHarness.start("208");
		up = HomeScreenHarness.gameKey(Canvas.UP);
		down = HomeScreenHarness.gameKey(Canvas.DOWN);
		fire = HomeScreenHarness.gameKey(Canvas.FIRE);
	}

	@Before
	public void newWindow() {
		// A modal panel window holds its list in a scroll pane, as the program's list windows do.
		window = new PanelWindow(HomeScreenHarness.root(), null, true);
		window.setPosition(0, 0);
		// 100 pixels high, so twenty rows overflow and the scroll-into-view test has to scroll
		// both ways.
		window.setSize(HomeScreenHarness.root().width, 100);
		list = window.getModel();
	}

	private ListItem addRow(String text, Action action) {
		ListItem item = new ListItem(list, text, action);
		window.addItem(item);
		return item;
	}

	@Test
	public void focusFollowsArrowKeysAndWrapsAtBothEnds() {
		ListItem a = addRow("A", null);
		addRow("B", null);
		ListItem c = addRow("C", null);

		// The first row added takes the focus.
		assertEquals(0, list.getFocusIndex());
		assertTrue(a.focused);

		assertTrue(window.handleKey(down));
		assertTrue(window.handleKey(down));
		assertEquals(2, list.getFocusIndex());
		assertTrue(c.focused);
		assertFalse(a.focused);

		// Down on the last row wraps to the first, up on the first to the last.
		window.handleKey(down);
		assertEquals(0, list.getFocusIndex());
		window.handleKey(up);
		assertEquals(2, list.getFocusIndex());
		assertEquals(c, window.getSelectedItem());
	}

	@Test
	public void rowsThatCannotBeSelectedAreSkipped() {
		addRow("A", null);
		addRow("-- separator --", null).setSelectable(false);
		addRow("C", null);

		// With B unselectable, down from A lands on C at index 2, and up from C returns to A.
		window.handleKey(down);
		assertEquals(2, list.getFocusIndex());
		window.handleKey(up);
		assertEquals(0, list.getFocusIndex());
	}

	@Test
	public void fireRunsTheFocusedRowsAction() {
		final StringBuffer ran = new StringBuffer();
		addRow("A", new Action() { public void run() { ran.append("A"); } });
		addRow("B", new Action() { public void run() { ran.append("B"); } });

		window.handleKey(down);
		assertTrue(window.handleKey(fire));
		assertEquals("B", ran.toString());
	}

	@Test
	public void sortedInsertAndRemovalKeepTheFocusConsistent() {
		// A list straight in its window, without a scroll pane.
		window = new PanelWindow(HomeScreenHarness.root(), null, false);
		list = window.getModel();
		ListItem m = new ListItem(list, "Mike", null);
		list.addItemOrdered(m, true);
		list.addItemOrdered(new ListItem(list, "Zulu", null), true);
		list.addItemOrdered(new ListItem(list, "Alpha", null), true);

		// Alphabetical order; the focus stays on the row it was on.
		assertEquals("Alpha", list.getItem(0).getText());
		assertEquals("Mike", list.getItem(1).getText());
		assertEquals("Zulu", list.getItem(2).getText());
		assertEquals(m, list.getFocusedItem());

		// Removing the focused row moves the focus to the first row.
		list.removeItem(1);
		assertEquals(0, list.getFocusIndex());
		assertTrue(list.getItem(0).focused);
		window.handleKey(down);
		assertEquals("Zulu", list.getFocusedItem().getText());

		list.removeItem(1);
		list.removeItem(0);
		// An empty list has focus index -1 and leaves keys unhandled.
		assertEquals(-1, list.getFocusIndex());
		assertFalse(window.handleKey(down));
	}

	@Test
	public void insertAndRemovalByPositionKeepTheFocus() {
		// A list straight in its window, without a scroll pane.
		window = new PanelWindow(HomeScreenHarness.root(), null, false);
		list = window.getModel();
		// An item inserted into the empty list takes the focus; an insert or a removal before it
		// leaves it focused.
		ListItem b = new ListItem(list, "B", null);
		list.insertItem(b, 0);
		assertEquals(b, list.getFocusedItem());
		list.insertItem(new ListItem(list, "A", null), 0);
		assertEquals(b, list.getFocusedItem());
		list.removeItem(0);
		assertEquals(b, list.getFocusedItem());
		assertTrue(window.handleKey(down));
	}

	@Test
	public void shiftingAListOfStickedItemsMovesNothing() {
		MovableItemList movable = new MovableItemList(window);
		for (int i = 0; i < 2; i++) {
			ListItem item = new ListItem(movable, "S" + i, null);
			item.setSticked(true);
			movable.addItem(item);
		}
		// Every row is sticked, so neither direction may move a row: count and order stay as
		// added.
		movable.shiftUnsticked(Canvas.DOWN);
		movable.shiftUnsticked(Canvas.UP);
		assertEquals(2, movable.getItemCount());
		assertEquals("S0", movable.getItem(0).getText());
	}

	@Test
	public void activationResetsTheFocusOnlyWithWrapAround() {
		addRow("A", null);
		addRow("B", null);
		addRow("C", null);
		window.handleKey(down);

		// Wrap-around is on by default, as the first test relies on; reactivating then puts the
		// focus back on row 0.
		list.setActive(false);
		list.setActive(true);
		assertEquals(0, list.getFocusIndex());

		window.handleKey(down);
		// Without wrap-around, the focus on row 1 survives the reactivation and the row keeps its
		// focused flag.
		list.setWrapAround(false);
		list.setActive(false);
		list.setActive(true);
		assertEquals(1, list.getFocusIndex());
		assertTrue(list.getItem(1).focused);
	}

	@Test
	public void theFocusedRowIsScrolledIntoView() {
		for (int i = 0; i < 20; i++) {
			addRow("Row " + i, null);
		}
		// Twenty rows are far taller than the 100 pixel window.
		assertTrue(list.getInnerHeight() > 2 * window.height);

		// Up from row 0 wraps to row 19, the last, which lies far below the window's first view.
		window.handleKey(up);
		assertEquals(19, list.getFocusIndex());
		int[] rows = highlightedRows();
		assertNotNull("the last row's highlight is drawn", rows);
		assertTrue(rows[0] >= window.top && rows[1] < window.top + window.height);

		window.handleKey(down);
		assertEquals(0, list.getFocusIndex());
		rows = highlightedRows();
		assertNotNull("the first row's highlight is drawn", rows);
		assertTrue(rows[0] >= window.top && rows[1] < window.top + window.height);
	}

	/**
	 * Paints the window and returns the first and last pixel row drawn in the focus colour, in a
	 * column inside the rows, or null if the focused row is not visible.
	 */
	private int[] highlightedRows() {
		int h = HomeScreenHarness.root().height;
		Image image = Image.createImage(window.width, h);
		Graphics g = image.getGraphics();
		// A black background, so only pixels the paint draws in the focus colour match below.
		g.setColor(0x000000);
		g.fillRect(0, 0, window.width, h);
		window.paint(g);
		int[] column = new int[h];
		// Column 10 lies inside the rows' width; 0xFF6600 is taken as the theme's focus colour.
		image.getRGB(column, 0, 1, 10, 0, 1, h);
		int first = -1, last = -1;
		for (int y = 0; y < h; y++) {
			if ((column[y] & 0xFFFFFF) == 0xFF6600) {
				if (first < 0) first = y;
				last = y;
			}
		}
		return first < 0 ? null : new int[] { first, last };
	}
}
