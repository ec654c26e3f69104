package app.calllog;

import static org.junit.Assert.*;
import static testutil.HomeScreenHarness.*;

import javax.microedition.pim.Contact;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sonyericsson.pim.Call;

import app.config.Config;
import app.contact.ContactParser;
import app.contact.Phone;
import app.notify.NotificationCollection;

/** Job: missed calls from the call log become notifications in the "calls" handler list. */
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
		checked.setBoolean(401, 0, 0, true);
		checked.commit();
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

	@Test
	public void missedCallsListedAndKeptUpToDate() throws Exception {
		assertEquals("0799999999:8:1;Withheld:7:1;Ann Lee:7:1;", calls());
		assertNotNull(Config.getInstance().getEntry("calls").getItem(0).getSubtitle());

		Call c = Phone.missedCall("0655555555", Phone.VOICE, 5000L);
		assertEquals("0655555555:7:1;0799999999:8:1;Withheld:7:1;Ann Lee:7:1;", calls());
		c.setBoolean(401, 0, 0, true);
		c.commit();
		assertEquals("0799999999:8:1;Withheld:7:1;Ann Lee:7:1;", calls());
		Phone.calls().removeCall(c);
		Phone.calls().removeAllCalls();
		assertEquals("", calls());
	}
}
