package app.storage;

import static app.sidebar.SidebarDriver.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sonyericsson.ams.Application;
import com.sonyericsson.ams.ApplicationManager;

import app.config.Config;
import testutil.HomeScreenHarness;

/** Job: the layout is kept in the RMS store HS_31_store and comes back on the next start; the reset sequence resets it. */
public class LayoutStoreTest {

	@BeforeClass
	public static void boot() throws Exception {
		Application chess = new Application("Chess", "Games");
		chess.setProperty("MIDlet-1", "Chess, , game.Chess");
		ApplicationManager.getApplicationManager().install(chess);
		HomeScreenHarness.start("208");
	}

	@Test
	public void aSavedLayoutComesBackOnTheNextStartAndTheResetSequenceClearsIt() throws Exception {
		openSidebarSettings("email");
		selectRow("Reorder sidebar");
		selectRow("Messages");
		press(Canvas.DOWN);
		HomeScreenHarness.pressKey(CENTRE_SOFT);
		HomeScreenHarness.pressKey(RIGHT_SOFT); // Done
		assertTrue(menuNames().startsWith("contacts,email,messages,"));
		openAddIcon();
		addIcon("Chess");
		HomeScreenHarness.pressKey(CENTRE_SOFT);
		HomeScreenHarness.pressKey(RIGHT_SOFT); // Done
		String layout = menuNames();
		assertTrue(layout, layout.indexOf("java_") > 0 && layout.indexOf("email,messages") < 0);

		// next start: the configuration is loaded again from the store, and the sidebar rebuilt
		HomeScreenHarness.root().enterIdleState();
		Display.getDisplay(HomeScreenHarness.midlet()).callSerially(new Runnable() {
			public void run() {
				Config.getInstance().load();
				bar().rebuildItems();
			}
		});
		HomeScreenHarness.waitForUi();
		assertEquals(layout, menuNames().replace("java_0", "java_"));
		assertEquals("Chess", bar().getItem(layout.substring(0, layout.indexOf("java_")).split(",").length).getTitle());

		// reset sequence up * * # # * * (HS-Enable-Reset: Y)
		HomeScreenHarness.pressFrameworkKey(9);
		HomeScreenHarness.typeKeys("**##**");
		assertEquals("contacts,messages,email,musicPlayer,connections,organizer", menuNames());
		assertNull(new HomeScreenStore().loadTable());
	}
}
