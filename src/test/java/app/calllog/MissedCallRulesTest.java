/*
 * Checks how missed calls fed into the phone's call log appear in the "calls" handler collection.
 * The harness is started once for the whole class. Each test empties the call log at its end so
 * the next test starts without leftover entries.
 */
package app.calllog;

import static org.junit.Assert.*;
import static testutil.HomeScreenHarness.*;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sonyericsson.pim.Call;

import app.config.Config;
import app.contact.Phone;
import app.notify.NotificationCollection;

/** Rules of the missed-call lists: one entry per number with its rank, answered calls left out. */
public class MissedCallRulesTest {

	@BeforeClass
	public static void boot() throws Exception {
		start("208");
	}

	static NotificationCollection calls() {
		return Config.getInstance().getEntry("calls");
	}

	@Test
	public void oneEntryPerNumberWithRank() throws Exception {
		Phone.missedCall("0612345678", Phone.VOICE, 1000L);
		// A second call record for the first number must not add a row: two distinct numbers have
		// to give a size of 2.
		Call again = Phone.calls().createCall();
		again.addInt(402, 0, 2);
		again.addInt(404, 0, Phone.VOICE);
		again.addString(407, 0, "0612345678");
		again.addInt(406, 0, 2);
		again.addDate(409, 0, 2000L);
		again.addBoolean(401, 0, false);
		again.commit();
		Phone.missedCall("0699999999", Phone.VOICE, 3000L);
		assertEquals(2, calls().size());
		// Item 1 is the older number because the list is newest first; the total rank of 3 is its
		// rank 2 plus 1 for the other number.
		assertEquals(2, calls().getItem(1).getRank());
		assertEquals(3, calls().getTotalRank());
		Phone.calls().removeAllCalls();
	}

	@Test
	public void answeredCallsLeftOut() throws Exception {
		// This record is built with 402 set to 1, where the missed-call records elsewhere use 2;
		// only the later missed call may be listed.
		Call answered = Phone.calls().createCall();
		answered.addInt(402, 0, 1);
		answered.addInt(404, 0, Phone.VOICE);
		answered.addString(407, 0, "0611111111");
		answered.addDate(409, 0, 1000L);
		answered.commit();
		Phone.missedCall("0622222222", Phone.VOICE, 2000L);
		assertEquals(1, calls().size());
		assertEquals("0622222222", calls().getItem(0).getTitle());
		Phone.calls().removeAllCalls();
	}
}
