package app.sidebar;

import static app.sidebar.SidebarDriver.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sonyericsson.ams.Application;
import com.sonyericsson.ams.ApplicationManager;

import app.storage.HomeScreenStore;
import testutil.HomeScreenHarness;

/** Job: add icon: the configuration's extra menus and the phone's Java applications, then place the new icon. */
public class AddIconListWindowTest {

	static Application chess = new Application("Chess", "Games");

	@BeforeClass
	public static void boot() throws Exception {
		chess.setProperty("MIDlet-1", "Chess, , game.Chess");
		ApplicationManager.getApplicationManager().install(chess);
		HomeScreenHarness.start("208");
	}

	@Test
	public void extraMenusAndInstalledAppsAreOfferedAndTheChosenOneIsPlaced() throws Exception {
		openSidebarSettings("email");
		openAddIcon();
		assertTrue(HomeScreenHarness.root().content instanceof AddIconListWindow);
		assertEquals(3, list().getItemCount());
		assertTrue(rows(), rows().indexOf("Web") >= 0 && rows().indexOf("Camera") >= 0);

		addIcon("Web");
		ReorderSidebarWindow place = (ReorderSidebarWindow) HomeScreenHarness.root().content;
		assertEquals(7, bar().getItemCount());
		HomeScreenHarness.pressKey(CENTRE_SOFT); // drop where it was put
		HomeScreenHarness.pressKey(RIGHT_SOFT); // Done
		assertNotNull(menu("web"));
		String[][] table = new HomeScreenStore().loadTable();
		String saved = "";
		for (int i = 0; i < table.length; i++)
			saved += table[i][0] + ",";
		assertTrue(saved, saved.indexOf("web,") >= 0);

		// an installed application becomes an icon whose Select starts it (java_launch)
		HomeScreenHarness.root().enterIdleState();
		openSidebarSettings("email");
		selectRow("Remove icon");
		selectRow("Music");
		HomeScreenHarness.pressKey(CENTRE_SOFT);
		HomeScreenHarness.pressKey(RIGHT_SOFT); // Done: room for one more
		openAddIcon();
		addIcon("Chess");
		HomeScreenHarness.pressKey(CENTRE_SOFT);
		HomeScreenHarness.pressKey(RIGHT_SOFT);
		HomeScreenHarness.root().enterIdleState();
		focusMenu("java_");
		HomeScreenHarness.pressCommand("Select");
		for (int i = 0; i < 30 && !chess.isStarted(); i++)
			HomeScreenHarness.sleep(100);
		assertTrue(chess.isStarted());
	}
}
