package app.norbelia2;

import app.calllog.CallLogListener;
import app.contact.ContactMatchCallback;
import app.launch.AppLauncher;
import app.launch.LaunchBinding;
import app.launch.NativeAppLauncher;
import app.log.Logger;
import app.notify.NotificationCollection;
import app.pim.PimEventListener;
import app.player.MusicPlayerControl;
import app.sensor.BatterySensor;
import app.sensor.KeyLockSensor;
import app.sensor.NetworkSensor;
import contacts.ContactEntry;
import contacts.InputListener;
import contacts.SelectionListener;
import storage.DataRecord;

import java.util.Vector;

import javax.microedition.content.Registry;
import javax.microedition.midlet.MIDlet;

/**
 * The phone-specific NorbeLia: the base state and listeners, fed by the phone's sensors, call log
 * and calendar, with launching through the application manager and the content handlers, and
 * the music player's control.
 */
public class NorbeLiaImpl extends app.norbelia.NorbeLiaImpl {

	private CallLogListener callLog;
	private AppLauncher appLauncher;
	private NativeAppLauncher nativeLauncher;
	private MusicPlayerControl musicPlayer;
	private String appName;

	public NorbeLiaImpl(MIDlet midlet) {
		super();
		setMidlet(midlet);
		// These fields are set only after super() returns. initModules runs from super(), so it
		// sees them as null and must not use them.
		appLauncher = new AppLauncher();
		// The MIDlet's class name serves as the application ID for the native launcher and for the
		// content handler registry.
		appName = midlet.getClass().getName();
		nativeLauncher = new NativeAppLauncher(appName);
		musicPlayer = new MusicPlayerControl();
	}

	/**
	 * Runs from the base constructor, before this class's fields are set.
	 */
	public void initModules() {
		contactListener = new ContactChangeWatcher();
		eventManager = new PimEventListener();
		callLog = new CallLogListener();
	}

	/**
	 * Opens the calendar and the call log, then starts each sensor; a missing sensor is logged
	 * and the others still start.
	 */
	public void start() {
		super.start();
		callLog.open();
		// Each sensor has its own try. Only a RuntimeException is caught, so an Error still ends
		// start().
		try {
			new BatterySensor(this).start();
		} catch (RuntimeException e) {
			Logger.getInstance().error("norbeLia.SE", getClass().getName(), "start()", "battery: " + e.getMessage());
		}
		try {
			new KeyLockSensor(this).start();
		} catch (RuntimeException e) {
			Logger.getInstance().error("norbeLia.SE", getClass().getName(), "start()", "keylock: " + e.getMessage());
		}
		try {
			new NetworkSensor(this).start();
		} catch (RuntimeException e) {
			Logger.getInstance().error("norbeLia.SE", getClass().getName(), "start()", "network: " + e.getMessage());
		}
	}

	public void stop() {
		super.stop();
		callLog.close();
	}

	/**
	 * Codes 7 and 8 (missed voice and video calls) are the collections the call log fills.
	 */
	public Vector getList(int type) {
		if (type == 7) {
			// The elements of these vectors are NotificationCollections, as getPendingItems reads
			// them.
			return callLog.getMissedCalls();
		} else if (type == 8) {
			return callLog.getMissedVideoCalls();
		}
		return super.getList(type);
	}

	/**
	 * The missed calls (voice and video) held by the call log's collections.
	 */
	public Vector getPendingItems() {
		// Voice collections are read first, then video ones. contains compares with equals, so an
		// item held by several collections is added once.
		Vector items = new Vector();
		Vector lists = new Vector();
		for (int i = 0; i < callLog.getMissedCalls().size(); i++) {
			lists.addElement(callLog.getMissedCalls().elementAt(i));
		}
		for (int i = 0; i < callLog.getMissedVideoCalls().size(); i++) {
			lists.addElement(callLog.getMissedVideoCalls().elementAt(i));
		}
		for (int i = 0; i < lists.size(); i++) {
			NotificationCollection list = (NotificationCollection) lists.elementAt(i);
			for (int j = 0; j < list.size(); j++) {
				if (!items.contains(list.getItem(j))) {
					items.addElement(list.getItem(j));
				}
			}
		}
		return items;
	}

	public void launchNativeApp(String applicationName) {
		Logger.getInstance().debug("norbeLia.SE.launch", getClass().getName(), "launchNativeApp(String)", applicationName);
		// Unlike launchNativeAppWithListener, this has no fallback: the result of findBinding goes
		// straight to launch.
		nativeLauncher.launch(nativeLauncher.findBinding(applicationName));
	}

	/**
	 * A name without a native binding is taken as the content handler ID of the Java application.
	 */
	public void launchNativeAppWithListener(InputListener listener, String applicationName) {
		LaunchBinding binding = nativeLauncher.findBinding(applicationName);
		if (binding == null) {
			// The application name serves both as the binding's name and as its target.
			binding = new LaunchBinding(applicationName, LaunchBinding.TYPE_TARGET, applicationName, null);
		}
		nativeLauncher.launchJava(listener, binding);
	}

	public void launchViewer(String viewer, String data) {
		Logger.getInstance().debug("norbeLia.SE.launch", getClass().getName(), "launchViewer", viewer);
		nativeLauncher.launch(viewer, data);
	}

	public void getJavaApps(String[] vendors, SelectionListener listener, boolean withIcons) {
		Logger.getInstance().debug("norbeLia.SE.launch", getClass().getName(), "getJavaApps", "");
		appLauncher.collectApplications(vendors, listener, withIcons);
	}

	public boolean findJavaApp(ContactEntry entry, boolean withIcons) {
		return appLauncher.isApplicationInstalled(entry, withIcons);
	}

	public Vector getJavaMidlets(String suiteName, String vendor, boolean withIcons) {
		Logger.getInstance().debug("norbeLia.SE.launch", getClass().getName(), "getJavaMidlets", suiteName);
		return appLauncher.getMidlets(suiteName, vendor, withIcons);
	}

	public boolean launchJavaApp(InputListener listener, ContactEntry entry) {
		Logger.getInstance().debug("norbeLia.SE.launch", getClass().getName(), "launchJavaApp", entry.getName());
		return appLauncher.launchMidlet(listener, entry);
	}

	/**
	 * Without the phone's contact picker, the base answers at once so the caller opens its own.
	 */
	public boolean launchSearchDialler(ContactMatchCallback callback) {
		// With true, forID asks for an exact ID match. No handler means the phone has no contact
		// picker.
		if (Registry.getRegistry(appName).forID("native-phonebookui-listcontacts", true) == null) {
			return super.launchSearchDialler(callback);
		}
		// The callback is kept by the native launcher, and true tells the caller not to open its
		// own picker.
		nativeLauncher.setContactCallback(callback);
		return true;
	}

	public DataRecord getMusicPlayer() {
		return musicPlayer;
	}
}
