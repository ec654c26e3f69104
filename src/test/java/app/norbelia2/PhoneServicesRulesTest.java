/*
 * Boots the home screen once with only a keylock sensor registered and checks two NorbeLia rules
 * on the shared implementation instance. The harness output still holds the battery and network
 * lines, and a keylock reading reaches a registered settings listener. A missed call reported to
 * the phone becomes the single pending item, and it matches, by key, the first item of the
 * collection at the head of list 7.
 */
package app.norbelia2;

import static org.junit.Assert.*;

import app.contact.Phone;
import app.norbelia.NorbeLiaFactory;
import app.notify.Notification;
import app.notify.NotificationCollection;

import java.util.Vector;

import javax.microedition.sensor.SensorDevice;

import org.junit.BeforeClass;
import org.junit.Test;

import testutil.HomeScreenHarness;
import settings.SettingsListener;

/**
 * The phone-specific NorbeLia's rules: a missing sensor leaves the others running; missed calls
 * are the pending items.
 */
public class PhoneServicesRulesTest {

	static SensorDevice keylock = new SensorDevice("com.sonyericsson.io.sensor.keylock_changed", "user", new int[] {0});
	static NorbeLiaImpl phone;

	@BeforeClass
	public static void boot() throws Exception {
		// Registered before start so the home screen finds the keylock sensor when it boots; no
		// battery or network sensor is registered, which is the missing-sensor case the first test
		// checks.
		SensorDevice.register(keylock);
		assertNotNull(HomeScreenHarness.start("208"));
		phone = (NorbeLiaImpl) NorbeLiaFactory.getInstance();
	}

	@Test
	public void missingSensorsLeaveTheOthersRunning() {
		assertTrue(HomeScreenHarness.output().indexOf("battery: ") != -1);
		assertTrue(HomeScreenHarness.output().indexOf("network: ") != -1);
		// A one-element array lets the anonymous listener write a result that the test method can
		// read afterwards.
		final boolean[] locked = new boolean[1];
		phone.addSettingsListener(new SettingsListener() {
			public void setLocked(boolean locked) {
			}

			public void setKeypadLocked(boolean keypadLocked) {
				locked[0] = keypadLocked;
			}

			public void setAlarmSet(boolean alarmSet) {
			}

			public void setAutoAnswer(boolean autoAnswer) {
			}

			public void setSilent(boolean silent) {
			}

			public void setRingVolume(int ringVolume) {
			}
		});
		// The value 1 must reach setKeypadLocked synchronously, because the assertion follows with
		// no wait.
		keylock.setValues(new int[] {1});
		assertTrue(locked[0]);
	}

	@Test
	public void missedCallsAreThePendingItems() throws Exception {
		Phone.missedCall("0612345678", Phone.VOICE, System.currentTimeMillis());
		// List 7 is read after the missed call; its first element is cast to a collection whose
		// item 0 must carry the same key as the only pending notification.
		NotificationCollection missed = (NotificationCollection) phone.getList(7).elementAt(0);
		Vector pending = phone.getPendingItems();
		assertEquals(1, pending.size());
		assertEquals(((Notification) pending.elementAt(0)).getKey(), missed.getItem(0).getKey());
	}
}
