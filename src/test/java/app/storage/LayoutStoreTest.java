package app.storage;

import static app.sidebar.SidebarDriver.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sonyericsson.ams.Application;
import com.sonyericsson.ams.ApplicationManager;

import app.config.Config;
import testutil.HomeScreenHarness;

/** The layout is kept in the RMS store HS_31_store and comes back on the next start. */
public class LayoutStoreTest {

	@BeforeClass
	public static void boot() throws Exception {
		// The MIDlet is installed before start so the add-icon list can offer "Chess".
		Application chess = new Application("Chess", "Games");
		chess.setProperty("MIDlet-1", "Chess, , game.Chess");
		ApplicationManager.getApplicationManager().install(chess);
		HomeScreenHarness.start("208");
	}

	@Test
	public void aSavedLayoutComesBackOnTheNextStart() throws Exception {
		openSidebarSettings("email");
		openAddIcon();
		addIcon("Chess");
		HomeScreenHarness.pressKey(CENTRE_SOFT);
		HomeScreenHarness.pressKey(RIGHT_SOFT); // Done
		String layout = menuNames();
		// An added MIDlet's menu name carries the "java_" prefix; an index above 0 means it is not
		// the first menu.
		assertTrue(layout, layout.indexOf("java_") > 0);

		// next start: the configuration is loaded again from the store, and the sidebar rebuilt
		HomeScreenHarness.root().enterIdleState();
		// Reload and rebuild run through callSerially so they do not race the UI thread; waitForUi
		// comes after.
		Display.getDisplay(HomeScreenHarness.midlet()).callSerially(new Runnable() {
			public void run() {
				Config.getInstance().load();
				bar().rebuildItems();
			}
		});
		HomeScreenHarness.waitForUi();
		// After the reload the name reads "java_0", so it is cut back to "java_" before the
		// layouts are compared.
		assertEquals(layout, menuNames().replace("java_0", "java_"));
		// The number of names before "java_" is the Chess menu's index; with "a,b,java_" that is
		// 2.
		assertEquals("Chess", bar().getItem(layout.substring(0, layout.indexOf("java_")).split(",").length).getTitle());
	}
}
