package app.sidebar2;

import static app.sidebar.SidebarDriver.*;
import static org.junit.Assert.*;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;

import org.junit.BeforeClass;
import org.junit.Test;

import app.config.Config;
import app.norbelia.NorbeLiaFactory;
import app.norbelia.NorbeLiaImpl;
import testutil.HomeScreenHarness;

/** Alarm, connectivity and mail-folder items show the phone's state from NorbeLia. */
public class PhoneStateItemsTest {

	@BeforeClass
	public static void boot() throws Exception {
		HomeScreenHarness.start("208");
	}

	@Test
	public void alarmKeypadLockAndMailFolderItemsFollowThePhone() {
		// At start no alarm is set, so the organizer's first item shows the off label.
		assertEquals("Alarm off", menu("organizer").getMenuItem(0).getLabel());

		NorbeLiaImpl phone = (NorbeLiaImpl) NorbeLiaFactory.getInstance();
		BaseItem keylock = menu("connections").getMenuItem(4); // language_id 81, event type 5
		assertEquals("Status: off", firstLine(keylock));
		// The keylock item's first line follows setRoaming, pushed straight into NorbeLia.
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

	/** The Bluetooth device item (InfoItem mode 3) shows the stack's power, device name and visibility (JSR 82). */
	@Test
	public void bluetoothDeviceItemFollowsTheStack() throws Exception {
		SideBarMenu connections = menu("connections");
		BaseItem device = null;
		// Picks the item whose panel mode is 3; if several match, the last one is used.
		for (int i = 0; i < connections.getCount(); i++)
			if (new Integer(3).equals(HomeScreenHarness.field(connections.getMenuItem(i).logic, "mode")))
				device = connections.getMenuItem(i);
		LocalDevice local = LocalDevice.getLocalDevice();
		// While discoverable the third line is platform item 99's name, and item 100's when not
		// discoverable.
		local.setDiscoverable(DiscoveryAgent.GIAC);
		assertEquals("[Status: on, My device: " + local.getFriendlyName() + ", " + Config.getPlatform().getItemName(99) + "]",
				drawnLines(device.logic).toString());
		local.setDiscoverable(DiscoveryAgent.NOT_DISCOVERABLE);
		assertEquals(Config.getPlatform().getItemName(100), drawnLines(device.logic).elementAt(2));
	}

	/** The first text line the item's panel draws. */
	private static String firstLine(BaseItem item) {
		return (String) drawnLines(item.logic).elementAt(0);
	}
}
