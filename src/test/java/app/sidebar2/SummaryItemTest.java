package app.sidebar2;

import static app.sidebar.SidebarDriver.*;
import static org.junit.Assert.*;

import javax.microedition.pim.PIM;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sonyericsson.pim.Call;
import com.sonyericsson.pim.CallList;

import testutil.HomeScreenHarness;

/** Job: a summary item shows its handler's list: label and action by count, "(total)" suffix, badge. */
public class SummaryItemTest {

	@BeforeClass
	public static void boot() throws Exception {
		HomeScreenHarness.start("208");
	}

	@Test
	public void theMissedCallsItemFollowsTheCountOfItsList() throws Exception {
		SummaryItem missed = (SummaryItem) menu("contacts").getMenuItem(1);
		assertEquals("No missed calls", missed.getLabel());
		assertEquals("", missed.suffix);
		assertFalse(missed.getBadge().hasUnread());

		CallList calls = (CallList) PIM.getInstance().openPIMList(400, PIM.READ_WRITE);
		missedCall(calls, "0612345670");
		assertEquals("Missed call", missed.getLabel()); // <action nbData="1">
		assertEquals(" (1)", missed.suffix);
		assertTrue(missed.getBadge().hasUnread());

		missedCall(calls, "0612345671");
		assertEquals("Missed calls", missed.getLabel()); // no state for 2: the item's own label
		assertEquals(" (2)", missed.suffix);
	}

	private static void missedCall(CallList calls, String number) throws Exception {
		Call c = calls.createCall();
		c.addInt(402, 0, 2);
		c.addInt(404, 0, Integer.MIN_VALUE);
		c.addString(407, 0, number);
		c.addDate(409, 0, System.currentTimeMillis());
		c.addBoolean(401, 0, false);
		c.commit();
		HomeScreenHarness.waitForUi();
	}
}
