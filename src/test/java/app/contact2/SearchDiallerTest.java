package app.contact2;

import static org.junit.Assert.*;
import static testutil.HomeScreenHarness.*;

import org.junit.BeforeClass;
import org.junit.Test;

import app.contact.Phone;
import main.ServiceRegistry;
import ui.list.ItemList2;

/** The search dialler opened by digit keys on the home screen. */
public class SearchDiallerTest {

	/**
	 * Fixtures are made before start so the home screen finds them in the phone book and call log
	 * when it loads.
	 */
	@BeforeClass
	public static void boot() throws Exception {
		Phone.contact("Ann", "Lee", new String[] {"0612345678"});
		Phone.contact("James", "Bond", new String[] {"+33698765432"});
		Phone.contact("Bob", "Cole", new String[] {"0711111111"});
		Phone.missedCall("0655555555", Phone.VOICE, 1000L);
		start("208");
	}

	/** The rows shown, as "title/subtext". */
	static String rows() {
		// The result list refreshes after a key press, so it is read only after a pause.
		sleep(300);
		ItemList2 list = ((DialerWindow) root().content).getItemModel();
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < list.getItemCount(); i++) {
			s.append(list.getItem(i).getText()).append('/').append(list.getItem(i).getSubtext()).append(';');
		}
		return s.toString();
	}

	static void clear(int times) {
		for (int i = 0; i < times; i++) {
			pressKey(ServiceRegistry.getContactService().getBackKey());
			sleep(200);
		}
	}

	@Test
	public void digitsSearchNamesAndNumbersWithMissedCallsThenCallDials() {
		// Key 5 carries J, K and L, so it matches James by given name and Lee by family name; 53
		// then needs L-E or J-A, which leaves only Ann Lee.
		typeKeys("5");
		assertTrue(root().content instanceof ContactCallWindow);
		assertEquals("Ann Lee/null;James Bond/null;", rows());
		typeKeys("3");
		assertEquals("Ann Lee/null;", rows());
		// Removes the two typed digits so the next search starts from an empty entry.
		clear(2);
		typeKeys("06");
		// Rows matched by number show that number as subtext; name matches show null.
		assertEquals("Ann Lee/0612345678;James Bond/+33698765432;0655555555/null;", rows());
		pressKey(ServiceRegistry.getContactService().getCallKey());
		sleep(300);
		assertTrue(output().indexOf("tel:0612345678") >= 0);
		clear(2);
	}

	/**
	 * T9 rules: letters by key label on given or family name; a lone 0 hides contact numbers; 0 stands for +33;
	 * clear on an empty entry does nothing; with no row the call key dials the typed digits; at most 20 keys.
	 */
	@Test
	public void t9Rules() {
		// 2-6-5-3 spells C-O-L-E, matching Bob only by family name.
		typeKeys("2653");
		assertEquals("Bob Cole/null;", rows());
		clear(4);
		typeKeys("0");
		assertEquals("0655555555/null;", rows());
		typeKeys("698");
		assertEquals("James Bond/+33698765432;", rows());
		clear(4);
		typeKeys("0336");
		assertEquals("Ann Lee/0612345678;James Bond/+33698765432;+33655555555/null;", rows());
		clear(4);
		// The entry is already empty here; this extra clear must change nothing, so the next key
		// gives exactly "7".
		clear(1);
		typeKeys("7");
		// No name or number matches 7.
		assertEquals("", rows());
		pressKey(ServiceRegistry.getContactService().getCallKey());
		sleep(300);
		assertTrue(output().indexOf("tel:7") >= 0);
		clear(1);
		// Keys past the 20th are ignored (handed on as the key poll thread does).
		for (int i = 0; i < 21; i++)
			root().handleKey('2');
		assertEquals(20, ((DialerWindow) root().content).enteredNumber.length());
		// Leaves the entry empty, since the tests may run in either order.
		clear(20);
	}
}
