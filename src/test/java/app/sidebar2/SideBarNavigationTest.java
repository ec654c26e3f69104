/*
 * Drives the sidebar with key presses. Focus enters at the scrolled-to menu, up and down wrap
 * between the first and last menus, and left and right wrap among the first menu's items.
 */
package app.sidebar2;

import static app.sidebar.SidebarDriver.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import testutil.HomeScreenHarness;

/** Up and down move between the sidebar's menus, left and right between a menu's items, both wrapping. */
public class SideBarNavigationTest {

	@BeforeClass
	public static void boot() throws Exception {
		HomeScreenHarness.start("208");
	}

	@Test
	public void upDownMoveBetweenMenusAndLeftRightBetweenItemsWrappingRound() {
		// The framework's down key brings the focus from standby into the sidebar.
		HomeScreenHarness.pressFrameworkKey(13);
		assertTrue(bar().isFocused());
		assertEquals(bar().getScrollOffset(), activeMenu());

		// Walk up to the first menu so the next up tests the wrap to the last menu.
		while (activeMenu() != 0)
			press(Canvas.UP);
		press(Canvas.UP);
		assertEquals(bar().getItemCount() - 1, activeMenu());
		press(Canvas.DOWN);
		assertEquals(0, activeMenu());

		SideBarMenu contacts = bar().getItem(0);
		press(Canvas.RIGHT);
		assertEquals(1, contacts.getSelectedIndex());
		press(Canvas.RIGHT);
		// Two more rights from index 1 land back on 0, so the first menu holds three items.
		press(Canvas.RIGHT);
		assertEquals(0, contacts.getSelectedIndex());
		press(Canvas.LEFT);
		assertEquals(2, contacts.getSelectedIndex());
		assertTrue(contacts.getMenuItem(2).highlighted);
	}
}
