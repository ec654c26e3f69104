package app.sidebar2;

import static app.sidebar.SidebarDriver.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import app.norbelia.NorbeLiaFactory;
import app.norbelia.NorbeLiaImpl;
import testutil.HomeScreenHarness;

/** Job: alarm, connectivity and mail-folder items show the phone's state from NorbeLia. */
public class PhoneStateItemsTest {

	@BeforeClass
	public static void boot() throws Exception {
		HomeScreenHarness.start("208");
	}

	@Test
	public void alarmKeypadLockAndMailFolderItemsFollowThePhone() {
		assertEquals("Alarm off", menu("organizer").getMenuItem(0).getLabel());

		NorbeLiaImpl phone = (NorbeLiaImpl) NorbeLiaFactory.getInstance();
		BaseItem keylock = menu("connections").getMenuItem(4); // language_id 81, event type 5
		assertEquals("Status: off", firstLine(keylock));
		phone.setRoaming(true);
		assertEquals("Status: on", firstLine(keylock));

		// An empty account name collapses the email menu to the folder item; a name restores it.
		SideBarMenu email = menu("email");
		phone.notifyEvent("");
		assertEquals(1, email.getCount());
		assertEquals("Show all folders", email.getMenuItem(0).getLabel());
		phone.notifyEvent("Work");
		assertEquals(2, email.getCount());
		assertEquals("Inbox", email.getMenuItem(0).getLabel());
	}

	/** The first text line the item's panel draws. */
	private static String firstLine(BaseItem item) {
		return (String) drawnLines(item.logic).elementAt(0);
	}
}
