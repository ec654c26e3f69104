/*
 * Fills the call log before the harness starts, then checks the "calls" list rendered as
 * title:weight:rank strings, newest first. The fixture holds a call linked to Ann's contact, a
 * call with no number, a video call and a call with 401 set true. The first test therefore sees a
 * contact name, "Withheld" and a bare number with weight 8, while the call with 401 set is left
 * out. The other tests add calls while the harness runs and remove them at their end.
 */
package app.calllog;

import static org.junit.Assert.*;
import static testutil.HomeScreenHarness.*;

import java.text.DateFormat;
import java.util.Date;

import javax.microedition.pim.Contact;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sonyericsson.pim.Call;

import app.config.Config;
import app.contact.ContactParser;
import app.contact.Phone;
import app.notify.NotificationCollection;

/** Missed calls from the call log become notifications in the "calls" handler list. */
public class MissedCallsTest {

	static Contact ann;

	@BeforeClass
	public static void boot() throws Exception {
		ann = Phone.contact("Ann", "Lee", new String[] {"0612345678"});
		Call fromAnn = Phone.calls().createCall();
		fromAnn.addInt(402, 0, 2);
		fromAnn.addInt(404, 0, Phone.VOICE);
		fromAnn.addString(407, 0, "0612345678");
		fromAnn.addString(405, 0, ContactParser.getUid(ann));
		fromAnn.addDate(409, 0, 1000L);
		fromAnn.addBoolean(401, 0, false);
		fromAnn.commit();
		Phone.missedCall(null, Phone.VOICE, 2000L);
		Phone.missedCall("0799999999", Phone.VIDEO, 3000L);
		Call checked = Phone.missedCall("0788888888", Phone.VOICE, 4000L);
		// Setting 401 true and committing keeps this call out of the list, as the first assertion
		// of missedCallsListedAndKeptUpToDate expects.
		checked.setBoolean(401, 0, 0, true);
		checked.commit();
		// The harness starts after the fixture, so the list must already hold these calls when a
		// test first reads it.
		start("208");
	}

	/** The list as "title:weight:rank" newest first. */
	static String calls() {
		NotificationCollection list = Config.getInstance().getEntry("calls");
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			s.append(list.getItem(i).getTitle()).append(':').append(list.getItem(i).getWeight()).append(':')
				.append(list.getItem(i).getRank()).append(';');
		}
		return s.toString();
	}

	/** A missed call from a contact's number, linked to the contact. */
	static Call callFrom(Contact c, long time) throws Exception {
		Call call = Phone.missedCall(c.getString(Contact.TEL, 0), Phone.VOICE, time);
		// Field 405 receives the contact's UID and the call is committed again, which links the
		// call to the contact whose name becomes its title.
		call.addString(405, 0, ContactParser.getUid(c));
		call.commit();
		return call;
	}

	/** A missed call's title follows its contact's rename, and falls back to the number once the contact is gone. */
	@Test
	public void missedCallTitleFollowsContact() throws Exception {
		Contact cat = Phone.contact("Cat", "Moss", new String[] {"0698765432"});
		Contact dan = Phone.contact("Dan", "Hill", new String[] {"0687654321"});
		Call fromCat = callFrom(cat, 6000L);
		Call fromDan = callFrom(dan, 7000L);
		// Dan's call at 7000 comes before Cat's at 6000. startsWith allows for the fixture's older
		// calls, which follow them.
		assertTrue(calls(), calls().startsWith("Dan Hill:7:1;Cat Moss:7:1;"));

		// The name array puts the family name first, so the title becomes "Cathy Moss"; after
		// Dan's contact is removed, his call falls back to its number.
		cat.setStringArray(Contact.NAME, 0, Contact.ATTR_NONE, new String[] {"Moss", "Cathy", null, null, null});
		cat.commit();
		Phone.contacts().removeContact(dan);
		assertTrue(calls(), calls().startsWith("0687654321:7:1;Cathy Moss:7:1;"));
		Phone.calls().removeCall(fromCat);
		Phone.calls().removeCall(fromDan);
	}

	@Test
	public void missedCallsListedAndKeptUpToDate() throws Exception {
		assertEquals("0799999999:8:1;Withheld:7:1;Ann Lee:7:1;", calls());
		// An older call shows its short date, a call of today its short time.
		NotificationCollection list = Config.getInstance().getEntry("calls");
		// Item 0 is dated 3000 ms after the epoch, which is not today, so its subtitle is the
		// short date.
		assertEquals(DateFormat.getDateInstance(DateFormat.SHORT).format(new Date(3000L)), list.getItem(0).getSubtitle());

		long now = System.currentTimeMillis();
		// A call at the current time sorts first, and its subtitle is the short time.
		Call c = Phone.missedCall("0655555555", Phone.VOICE, now);
		assertEquals("0655555555:7:1;0799999999:8:1;Withheld:7:1;Ann Lee:7:1;", calls());
		assertEquals(DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(now)), list.getItem(0).getSubtitle());
		// Setting 401 true on a call that is already listed removes it from the list again.
		c.setBoolean(401, 0, 0, true);
		c.commit();
		assertEquals("0799999999:8:1;Withheld:7:1;Ann Lee:7:1;", calls());
		Phone.calls().removeCall(c);
		// Once every call is gone the list is empty, so the rendering is the empty string.
		Phone.calls().removeAllCalls();
		assertEquals("", calls());
	}
}
