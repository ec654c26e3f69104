/*
 * Drives a booted home screen through a menu's options page, opened with the left soft key. One
 * test reorders the messages menu's items and checks that Save updates both the live menu and the
 * order written to the stored table. The other checks that Back returns the focus to the sidebar,
 * and that covering the display with another screen sends the home screen idle without ending it.
 * Both tests share one harness start, so the second test begins by forcing the idle state.
 */
package app.options;

import static app.sidebar.SidebarDriver.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.Test;

import app.sidebar2.SideBarMenu;
import app.storage.HomeScreenStore;
import testutil.HomeScreenHarness;

/** A menu's options page, and reordering the items inside that menu (Save keeps the order). */
public class OptionsWindowTest {

	@BeforeClass
	public static void boot() throws Exception {
		HomeScreenHarness.start("208");
	}

	@Test
	public void theOptionsPageReordersTheMenusItems() throws Exception {
		// focusMenu also returns the messages menu, so its items can be read again after Save.
		SideBarMenu messages = focusMenu("messages");
		HomeScreenHarness.pressKey(LEFT_SOFT);
		assertTrue(HomeScreenHarness.root().content instanceof OptionsWindow);
		assertEquals("Reorder items,Manage sidebar,Homescreen settings", rows());

		selectRow("Reorder items");
		assertTrue(HomeScreenHarness.root().content instanceof OptionSelectWindow);
		// Voicemail starts third, so one UP swaps it with Write message and puts it at index 1.
		assertEquals("No new messages,Write message,Voicemail", rows());
		selectRow("Voicemail"); // pick up
		press(Canvas.UP);
		HomeScreenHarness.pressKey(CENTRE_SOFT); // drop
		HomeScreenHarness.pressKey(RIGHT_SOFT); // Save
		assertTrue(HomeScreenHarness.root().content instanceof OptionsWindow);
		assertEquals("Voicemail", messages.getMenuItem(1).getLabel());
		// Row 1 of the stored table holds the menu name in column 0 and its item keys in their new
		// order after it.
		String[][] table = new HomeScreenStore().loadTable();
		assertEquals("messages", table[1][0]);
		assertEquals("newMessages", table[1][1]);
		assertEquals("voicemail", table[1][2]);
		assertEquals("writeMessage", table[1][3]);
	}

	@Test
	public void backFromTheOptionsPageGivesTheSidebarTheFocusAndACoverStillIdles() throws Exception {
		// Resets whatever state the other test left, since both tests run on the same home screen.
		HomeScreenHarness.root().enterIdleState();
		focusMenu("messages");
		int at = activeMenu();
		HomeScreenHarness.pressKey(LEFT_SOFT);
		assertTrue(HomeScreenHarness.root().content instanceof OptionsWindow);
		HomeScreenHarness.pressKey(RIGHT_SOFT); // Back
		assertNull(HomeScreenHarness.root().content);
		assertTrue(bar().isFocused());
		press(Canvas.DOWN);
		// DOWN from the restored focus must move the active menu by exactly one, which shows that
		// the sidebar took the key.
		assertEquals(at + 1, activeMenu());

		// the phone covers the home screen (a call, another application): it goes idle and lives on
		Display display = Display.getDisplay(HomeScreenHarness.midlet());
		// Keeps the home screen's displayable so it can be put back after the other screen.
		Displayable canvas = display.getCurrent();
		display.setCurrent(new Form("Call"));
		HomeScreenHarness.waitForUi();
		display.setCurrent(canvas);
		HomeScreenHarness.waitForUi();
		assertFalse(HomeScreenHarness.isEnded());
		assertFalse(bar().isFocused());
	}
}
