/*
 * Registers battery, keylock and network sensors with starting values before the home screen
 * starts. It then changes their values and checks that NorbeLia and the keylock panel see each
 * change with no wait. The battery values hold a level and a charging flag, and the network value
 * holds the signal level. Keylock value 1 locks the panel and 2 unlocks it.
 */
package app.sensor;

import static org.junit.Assert.*;

import app.norbelia.NorbeLia;
import app.norbelia.NorbeLiaFactory;
import app.norbelia.NorbeLiaImpl;
import app.plugins.PanelContainer;

import java.util.Vector;

import javax.microedition.sensor.SensorDevice;

import org.junit.BeforeClass;
import org.junit.Test;

import testutil.HomeScreenHarness;

/** The phone's sensors reach NorbeLia and the panels. */
public class PhoneStatusTest {

	/**
	 * Starts at level 40 with charging flag 0, the values NorbeLia must report straight after
	 * boot.
	 */
	static SensorDevice battery = new SensorDevice("battery_charge", "device", new int[] {40, 0});
	static SensorDevice keylock = new SensorDevice("com.sonyericsson.io.sensor.keylock_changed", "user", new int[] {0});
	static SensorDevice network = new SensorDevice("network_field_intensity", "device", new int[] {60});

	@BeforeClass
	public static void boot() throws Exception {
		SensorDevice.register(battery);
		SensorDevice.register(keylock);
		SensorDevice.register(network);
		assertNotNull(HomeScreenHarness.start("208"));
	}

	@Test
	public void sensorReadingsReachNorbeLia() throws Exception {
		NorbeLia phone = NorbeLiaFactory.getInstance();
		assertEquals(40, phone.getBatteryLevel());
		assertEquals(60, phone.getSignalLevel());
		// Level 75 with flag 1 must give a battery level of 75 and make isCharging true.
		battery.setValues(new int[] {75, 1});
		network.setValues(new int[] {20});
		assertEquals(75, phone.getBatteryLevel());
		assertTrue(phone.isCharging());
		assertEquals(20, phone.getSignalLevel());
		// roaming drops the signal level to 0; once it ends, the same reading as before brings it back
		((NorbeLiaImpl) phone).setRoaming(true);
		// A reading must follow setRoaming for the level to change, so the same value 20 is pushed
		// again each time.
		network.setValues(new int[] {20});
		assertEquals(0, phone.getSignalLevel());
		((NorbeLiaImpl) phone).setRoaming(false);
		network.setValues(new int[] {20});
		assertEquals(20, phone.getSignalLevel());
	}

	@Test
	public void keypadLockShowsTheLockPanel() throws Exception {
		Vector overlays = (Vector) HomeScreenHarness.field(HomeScreenHarness.root(), "overlays");
		// The panel container is taken as the last overlay.
		PanelContainer panels = (PanelContainer) overlays.lastElement();
		Object lockPanel = HomeScreenHarness.field(panels, "keylockPanel");
		assertEquals(Boolean.FALSE, HomeScreenHarness.field(lockPanel, "locked"));
		keylock.setValues(new int[] {1});
		assertEquals(Boolean.TRUE, HomeScreenHarness.field(lockPanel, "locked"));
		// The home screen is refreshed while locked, and the unlock value 2 must still clear
		// locked afterwards.
		HomeScreenHarness.root().refresh();
		HomeScreenHarness.waitForUi();
		keylock.setValues(new int[] {2});
		assertEquals(Boolean.FALSE, HomeScreenHarness.field(lockPanel, "locked"));
	}
}
