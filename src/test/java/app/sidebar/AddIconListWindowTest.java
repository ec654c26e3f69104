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

	@BeforeClass
	public static void boot() throws Exception {
		Application chess = new Application("Chess", "Games");
		chess.setProperty("MIDlet-1", "Chess, , game.Chess");
		ApplicationManager.getApplicationManager().install(chess);
		HomeScreenHarness.start("208");
	}

	@Test
	public void extraMenusAndInstalledAppsAreOfferedAndTheChosenOneIsPlaced() throws Exception {
		openSidebarSettings("email");
		selectRow("Add icon");
		assertTrue(HomeScreenHarness.root().content instanceof AddIconListWindow);
		for (int i = 0; i < 30 && rows().indexOf("Chess") < 0; i++)
			HomeScreenHarness.sleep(100);
		assertEquals(3, list().getItemCount());
		assertTrue(rows(), rows().indexOf("Web") >= 0 && rows().indexOf("Camera") >= 0);

		selectRow("Web");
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
	}
}
