/*
 * Checks that with a handler registered for the phone's contact list picker, choosing a VIP slot
 * sends the pick to that handler. The handler's answer then fills the slot or leaves it empty. The
 * test answers the invocation itself through finish, first with a cancel, then with Ann's UID and
 * a tel: number.
 */
package app.contact2;

import static org.junit.Assert.*;
import static testutil.HomeScreenHarness.*;

import javax.microedition.content.Invocation;
import javax.microedition.content.Registry;
import javax.microedition.content.RegistryEntry;
import javax.microedition.lcdui.Canvas;
import javax.microedition.pim.Contact;

import org.junit.BeforeClass;
import org.junit.Test;

import app.contact.ContactParser;
import app.contact.Phone;
import app.ui.window.PanelWindow;

/** The VIP list editor, with the phone's own contact picker (a content handler) answering for it. */
public class VipPhonePickerTest {

	static Contact ann;
	static RegistryEntry picker = new RegistryEntry("native-phonebookui-listcontacts", null);

	@BeforeClass
	public static void boot() throws Exception {
		ann = Phone.contact("Ann", "Lee", new String[] {"0612345678", "0145678901"});
		Registry.register(picker);
		start("208");
	}

	static Invocation openPicker() {
		VipListTest.contactsMenu().getMenuItem(0).execute();
		VipListTest.key(Canvas.FIRE);
		sleep(300);
		// openPicker is called twice, and each time exactly one request must be pending.
		assertEquals(1, picker.getRequests().length);
		return picker.getRequests()[0];
	}

	@Test
	public void phonePickerAnswerFillsSlotAndCancelReturns() {
		picker.finish(openPicker(), null, Invocation.CANCELLED);
		PanelWindow list = (PanelWindow) root().content;
		assertTrue(list instanceof VipListWindow);
		assertNull(list.getItem(0).getTag());

		// The second field is the UID with a trailing semicolon and the third is a tel: URI. The
		// slot must then show Ann's name and the number without the prefix.
		picker.finish(openPicker(), new String[] {"select", ContactParser.getUid(ann) + ";", "tel:0145678901"}, Invocation.OK);
		assertEquals("Ann Lee", list.getItem(0).getText());
		assertEquals("0145678901", list.getItem(0).getSubtext());
	}
}
