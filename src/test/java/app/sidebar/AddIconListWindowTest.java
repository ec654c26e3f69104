package app.sidebar;

import static app.sidebar.SidebarDriver.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sonyericsson.ams.Application;
import com.sonyericsson.ams.ApplicationManager;

import app.storage.HomeScreenStore;
import testutil.HomeScreenHarness;

/** Add icon: the configuration's extra menus and the phone's Java applications, then place the new icon. */
public class AddIconListWindowTest {

	/**
	 * An installed application with a MIDlet-1 entry, so Add icon offers it and Select on its icon
	 * can start it.
	 */
	static Application chess = new Application("Chess", "Games");

	@BeforeClass
	public static void boot() throws Exception {
		// MIDlet-1 reads name, icon, class; the icon part is left empty.
		chess.setProperty("MIDlet-1", "Chess, , game.Chess");
		ApplicationManager.getApplicationManager().install(chess);
		HomeScreenHarness.start("208");
	}

	@Test
	public void extraMenusAndInstalledAppsAreOfferedAndTheChosenOneIsPlaced() throws Exception {
		openSidebarSettings("email");
		openAddIcon();
		assertTrue(HomeScreenHarness.root().content instanceof AddIconListWindow);
		// Before anything is added there are three entries, Web and Camera among them.
		assertEquals(3, list().getItemCount());
		assertTrue(rows(), rows().indexOf("Web") >= 0 && rows().indexOf("Camera") >= 0);

		// placed at the scroll offset, behind the line marker: the new icon has the focus, moves and drops
		addIcon("Web");
		// Six menus at start plus Web make 7.
		assertEquals(7, bar().getItemCount());
		assertEquals("Web", list().getFocusedItem().getText());
		press(Canvas.DOWN);
		HomeScreenHarness.pressKey(CENTRE_SOFT); // drop
		HomeScreenHarness.pressKey(RIGHT_SOFT); // Done
		// One DOWN puts web after email; the saved table is indexed by position, so row 2 holds
		// the third menu.
		assertEquals("contacts,email,web,musicPlayer,connections,organizer,messages", menuNames());
		String[][] table = new HomeScreenStore().loadTable();
		assertEquals("web", table[2][0]);

		// placed after the scroll offset, once fewer menus than the sidebar shows are left
		HomeScreenHarness.root().enterIdleState();
		openSidebarSettings("email");
		selectRow("Remove icon");
		// These are the labels shown in the remove list, not menu names: Music is the musicPlayer
		// menu.
		String[] removed = {"Music", "Connections", "Organizer"};
		for (int i = 0; i < removed.length; i++) {
			selectRow(removed[i]);
			HomeScreenHarness.pressKey(CENTRE_SOFT); // confirm
		}
		HomeScreenHarness.pressKey(RIGHT_SOFT); // Done
		assertEquals("contacts,email,web,messages", menuNames());
		openAddIcon();
		addIcon("Camera");
		assertEquals("Camera", list().getFocusedItem().getText());
		// After one UP camera sits before messages, so it was placed last.
		press(Canvas.UP);
		HomeScreenHarness.pressKey(CENTRE_SOFT);
		HomeScreenHarness.pressKey(RIGHT_SOFT);
		assertEquals("contacts,email,web,camera,messages", menuNames());

		// an installed application becomes an icon whose Select starts it (java_launch)
		openAddIcon();
		addIcon("Chess");
		HomeScreenHarness.pressKey(CENTRE_SOFT);
		HomeScreenHarness.pressKey(RIGHT_SOFT);
		HomeScreenHarness.root().enterIdleState();
		focusMenu("java_");
		HomeScreenHarness.pressCommand("Select");
		// The start is awaited for up to 30 polls of 100 ms.
		for (int i = 0; i < 30 && !chess.isStarted(); i++)
			HomeScreenHarness.sleep(100);
		assertTrue(chess.isStarted());
	}
}
