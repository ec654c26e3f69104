package app.config;

import static app.sidebar.SidebarDriver.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import app.storage.HomeScreenStore;
import testutil.HomeScreenHarness;

/** Rules the configuration rests on: an unreadable store resets, Language ids, the JSR 238 fallback. */
public class ConfigRulesTest {

	@BeforeClass
	public static void boot() throws Exception {
		HomeScreenHarness.start("208");
	}

	@Test
	public void anUnreadableStoreIsResetToTheDefaultLayout() throws Exception {
		// Editing the layout and pressing Done writes a table into the store.
		openSidebarSettings("email");
		selectRow("Remove icon");
		selectRow("Music");
		HomeScreenHarness.pressKey(CENTRE_SOFT);
		HomeScreenHarness.pressKey(RIGHT_SOFT); // Done: the table is saved
		assertNotNull(new HomeScreenStore().loadTable());

		// Opened without create: the table saved just above means the store exists.
		RecordStore store = RecordStore.openRecordStore("HS_31_store", false);
		store.setRecord(2, new byte[] { 6 }, 0, 1); // 6 rows, the rest missing
		// Reload and rebuild run through callSerially on the display's event thread.
		Display.getDisplay(HomeScreenHarness.midlet()).callSerially(new Runnable() {
			public void run() {
				Config.getInstance().load();
				bar().rebuildItems();
			}
		});
		HomeScreenHarness.waitForUi();
		// The truncated table makes loading reset: the reset is logged, the table is deleted and
		// the default menus return.
		assertTrue(HomeScreenHarness.output().indexOf("RMS error : HOMESCREEN RESET") >= 0);
		assertNull(new HomeScreenStore().loadTable());
		assertEquals("contacts,messages,email,musicPlayer,connections,organizer", menuNames());
	}

	@Test
	public void languageIdsAndTheConfigurationSource() {
		// An id of -1 names nothing, so "N/A" comes back.
		assertEquals("N/A", Config.getPlatform().getItemName(-1));
		// no JSR 238 "Custom" resource and no HS-ConfigPath: the built-in file is read
		assertTrue(HomeScreenHarness.output().indexOf("Fallback to the DEFAULT config file") >= 0);
	}
}
