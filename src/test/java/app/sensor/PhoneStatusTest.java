package app.sensor;

import static org.junit.Assert.*;

import app.config.Config;
import app.norbelia.NorbeLia;
import app.norbelia.NorbeLiaFactory;
import app.plugins.PanelContainer;
import app.ui.home.HomeWindow;
import app.ui.window.PanelWindow;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.sensor.SensorDevice;

import org.junit.BeforeClass;
import org.junit.Test;

import testutil.HomeScreenHarness;

/**
 * Issue 7: the phone's sensors reach NorbeLia, the status window and the panels; the Go-to
 * dialog opens its three windows.
 */
public class PhoneStatusTest {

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

	static Object task(Class type) throws Exception {
		Vector tasks = (Vector) HomeScreenHarness.field(HomeScreenHarness.root(), "pendingTasks");
		for (int i = 0; i < tasks.size(); i++) {
			if (type.isInstance(tasks.elementAt(i))) {
				return tasks.elementAt(i);
			}
		}
		return null;
	}

	@Test
	public void sensorReadingsReachNorbeLiaAndTheStatusWindow() throws Exception {
		NorbeLia phone = NorbeLiaFactory.getInstance();
		assertEquals(40, phone.getVolume());
		assertEquals(60, phone.getBrightness());
		battery.setValues(new int[] {75, 1});
		network.setValues(new int[] {20});
		assertEquals(75, phone.getVolume());
		assertTrue(phone.isMuted());
		assertEquals(20, phone.getBrightness());
		HomeWindow status = (HomeWindow) task(HomeWindow.class);
		status.setActive(false);
		assertTrue(((String) HomeScreenHarness.field(HomeScreenHarness.field(status, "batteryLabel"), "text")).endsWith(" 75%"));
	}

	@Test
	public void keypadLockShowsTheLockPanel() throws Exception {
		Vector overlays = (Vector) HomeScreenHarness.field(HomeScreenHarness.root(), "overlays");
		PanelContainer panels = (PanelContainer) overlays.lastElement();
		Object lockPanel = HomeScreenHarness.field(panels, "keylockPanel");
		assertEquals(Boolean.FALSE, HomeScreenHarness.field(lockPanel, "locked"));
		keylock.setValues(new int[] {1});
		assertEquals(Boolean.TRUE, HomeScreenHarness.field(lockPanel, "locked"));
		HomeScreenHarness.root().refresh();
		HomeScreenHarness.waitForUi();
		keylock.setValues(new int[] {2});
		assertEquals(Boolean.FALSE, HomeScreenHarness.field(lockPanel, "locked"));
	}

	@Test
	public void goToDialogOpensItsWindows() throws Exception {
		Object root = HomeScreenHarness.root();
		Object[] opened = {HomeScreenHarness.field(root, "listModel"), HomeScreenHarness.field(root, "primaryDialog"), task(HomeWindow.class)};
		HomeScreenHarness.pressFrameworkKey(2);
		PanelWindow goTo = (PanelWindow) HomeScreenHarness.root().content;
		assertSame(HomeScreenHarness.field(root, "secondaryDialog"), goTo);
		for (int i = 0; i < 3; i++) {
			if (i > 0) {
				HomeScreenHarness.pressKey(HomeScreenHarness.gameKey(Canvas.DOWN));
			}
			HomeScreenHarness.pressCommand(Config.getPlatform().getItemName(187));
			assertSame(opened[i], HomeScreenHarness.root().content);
			HomeScreenHarness.pressCommand(Config.getPlatform().getItemName(188));
			assertSame(goTo, HomeScreenHarness.root().content);
		}
	}
}
