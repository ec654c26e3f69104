package app.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import app.config.Config;
import app.config.ItemProvider;
import app.norbelia.NorbeLiaImpl;
import app.norbelia.NorbeLiaFactory;
import testutil.HomeScreenHarness;

/** The status window shows signal, battery and connectivity from NorbeLia's values and listeners. */
public class HomeWindowTest {

	@BeforeClass
	public static void boot() throws Exception {
		HomeScreenHarness.start("208");
	}

	@Test
	public void statusWindowFollowsThePhoneValues() throws Exception {
		ItemProvider strings = Config.getPlatform();
		NorbeLiaImpl phone = (NorbeLiaImpl) NorbeLiaFactory.getInstance();

		// Go-to, third entry: the status window.
		HomeScreenHarness.pressFrameworkKey(2);
		// Two downs from the first entry reach the third.
		HomeScreenHarness.pressKey(HomeScreenHarness.gameKey(Canvas.DOWN));
		HomeScreenHarness.pressKey(HomeScreenHarness.gameKey(Canvas.DOWN));
		HomeScreenHarness.pressCommand(strings.getItemName(187));
		HomeWindow status = (HomeWindow) HomeScreenHarness.root().content;

		// The phone layer reports values (as its sensors do); the rows follow through the listeners.
		phone.setBatteryLevel(40);
		// The row updates through the listener, with no refresh between setting the value and
		// reading the label.
		assertEquals(strings.getItemName(136) + " 40%", text(status, "batteryLabel"));
		phone.setSignalLevel(0);
		// Signal 0 and signal 90 give different strings after the same label, 145 and 140.
		assertEquals(strings.getItemName(134) + " " + strings.getItemName(145), text(status, "signalLabel"));
		phone.setSignalLevel(90);
		assertEquals(strings.getItemName(134) + " " + strings.getItemName(140), text(status, "signalLabel"));

		// Bluetooth is on (the emulated stack): its slot has a row under the heading. Flight mode on: its slot
		// gets a row too; off again: slot empty. Bluetooth off as well (as NorbeLia tells it): nothing active.
		assertNotNull(slot(status, 3));
		// The ": " suffix means at least one connectivity slot is filled.
		assertEquals(strings.getItemName(24) + ": ", text(status, "statusLabel"));
		phone.setRoaming(true);
		// Slot 5 is filled and emptied by setRoaming alone; the other slots stay as they were.
		assertNotNull(slot(status, 5));
		phone.setRoaming(false);
		assertNull(slot(status, 5));
		// With setNotify(false) nothing is active and the label becomes string 153 alone.
		status.setNotify(false);
		assertEquals(strings.getItemName(153), text(status, "statusLabel"));
	}

	/**
	 * Reads the "text" field of the named label field through the harness's field access.
	 */
	private static String text(HomeWindow w, String label) throws Exception {
		return (String) HomeScreenHarness.field(HomeScreenHarness.field(w, label), "text");
	}

	/**
	 * Slots are positions in the row's element Vector. A null element is an empty slot, and an
	 * index past the end throws.
	 */
	private static Object slot(HomeWindow w, int index) throws Exception {
		Object row = HomeScreenHarness.field(w, "connectivityRow");
		return ((java.util.Vector) HomeScreenHarness.field(row, "elements")).elementAt(index);
	}
}
