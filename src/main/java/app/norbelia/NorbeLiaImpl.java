/*
 * Keeps an in-memory model of the phone's state: alarm, battery, network, radios, language and
 * settings. It pushes each change to the listeners registered for that area. Each notifying setter
 * stores the new value first, then walks its listener Vector in registration order. Most add
 * methods register the listener and at once seed it with the current values. Contact work goes to
 * a ContactListener and events to an EventManager, both built by the constructor; start and stop
 * open and close them. Date text is delegated to a DateTimeFormatter, and native or Java app
 * launches are only logged as not implemented.
 */
package app.norbelia;

import app.contact.ContactChangeListener;
import app.contact.ContactListener;
import app.contact.ContactMatchCallback;
import contacts.ContactEntry;
import contacts.InputListener;
import contacts.SelectionListener;
import events.EventManager;
import app.log.Logger;
import app.notify.NotificationCollection;
import settings.BooleanListener;
import settings.LevelListener;
import settings.NameListener;
import settings.ProfileListener;
import settings.SettingsListener;
import settings.ToggleListener;
import settings.ValueListener;
import storage.DataRecord;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.microedition.midlet.MIDlet;

public class NorbeLiaImpl implements NorbeLia {
	private MIDlet midlet;
	private boolean alarmOn;
	private Vector alarmListeners = new Vector();
	/**
	 * Starting readings, shown until a setter changes them. For example, a battery listener added
	 * before any setBatteryLevel call receives 75 and charging false.
	 */
	private int batteryLevel = 75;
	private boolean charging = false;
	private Vector batteryListeners = new Vector();
	private Vector nameListeners = new Vector();
	/**
	 * Network-side values: state, battery state, signal level and operator name. All four are
	 * pushed to every network listener when it is added and again on each change.
	 */
	private int networkState = 0;
	private int batteryState = 3;
	private int signalLevel = 75;
	private String operatorName = "Acme";
	/**
	 * An empty label means no label: addNetworkListener then skips setSubtitle, so a new listener
	 * gets no subtitle until setOperatorLabel runs.
	 */
	private String operatorLabel = "";
	/**
	 * Set by initDefaults and returned as the same live object, so changes a caller makes to it
	 * are seen by later callers.
	 */
	private Vector internationalPrefixes;
	private String localPrefix;
	private Vector networkListeners = new Vector();
	private String languageName = "";
	private Vector languageListeners = new Vector();
	protected boolean enabled = false;
	/**
	 * bluetoothOn, wifiOn, infraredOn and roaming are read through their getters by
	 * addStateListener, and only roaming has a setter here.
	 */
	protected boolean bluetoothOn = false;
	protected boolean wifiOn = false;
	protected boolean infraredOn = false;
	protected boolean roaming = false;
	protected String operatorCode = "";
	protected boolean callForwarding = false;
	protected String deviceName = "";
	protected boolean discoverable = false;
	private Vector stateListeners = new Vector();
	/**
	 * alarmSet, autoAnswer, silent and ringVolume have only getters here. Settings listeners
	 * receive these starting values when added and never a later change.
	 */
	private boolean alarmSet = false;
	private boolean locked = false;
	private boolean keypadLocked = false;
	private boolean autoAnswer = true;
	private boolean silent = false;
	private int ringVolume = 0;
	private Vector settingsListeners = new Vector();
	/**
	 * receivedCalls through messagesList are returned live by getList and appended to by
	 * addToList, under type codes 1 to 8.
	 */
	protected Vector receivedCalls = new Vector();
	protected Vector dialedCalls = new Vector();
	protected Vector missedCalls = new Vector();
	protected Vector contactsList = new Vector();
	protected Vector smsList = new Vector();
	protected Vector mmsList = new Vector();
	protected Vector messagesList = new Vector();
	protected Vector drafts = new Vector();
	protected ContactListener contactListener;
	protected EventManager eventManager;
	/**
	 * Built with the no-argument JSR 238 Formatter, which uses the device's default locale.
	 * Nothing in this class calls setLocale, so all date and time text here follows that default.
	 */
	protected DateTimeFormatter dateFormatter = new DateTimeFormatter();
	
	/**
	 * Modules are created before defaults are applied, so contactListener and eventManager exist
	 * before any other method runs.
	 */
	public NorbeLiaImpl() {
		initModules();
		initDefaults();
	}
		
	public void initModules() {
		contactListener = new ContactListener();
		eventManager = new EventManager();
	}
	
	public void start() {
		// Only the event manager needs starting; the contact methods use contactListener directly
		// from construction on.
		eventManager.init();		
	}
	
	public void initDefaults() {
		// Replaces any earlier prefixes with a fresh one-entry Vector and resets the local prefix.
		// A subclass override still runs from the constructor, before the subclass's own field
		// initialisers.
		Vector prefixes_ = new Vector();
		prefixes_.addElement("+33");
		setInternationalPrefixes(prefixes_);
		setLocalPrefix("0");
	}
	
	public void stop() {
		// Closes the contact lists first, then the event manager that start opened.
		contactListener.closeContactLists();
		eventManager.close();		
	}

	/**
	 * Both refresh brackets are empty here, so a begin/end pair has no effect.
	 */
	public void beginRefresh() {
	}

	public void endRefresh() {
	}
		
	public Vector getContacts() {
		return contactListener.getContacts();
	}
	
	public void addContactChangeListener(String uid_, ContactChangeListener listener) {
		contactListener.registerContactChangeListener(uid_, listener);
	}
	
	public void addContactFinder(String telNumber_, ContactChangeListener listener) {
		contactListener.registerContactFinder(telNumber_, listener);
	}
	
	public void removeContactChangeListener(ContactChangeListener listener) {
		contactListener.unregisterListener(listener);
	}
	
	public Vector getPendingItems() {
		// Returns a new empty Vector on every call, so callers may modify it without touching any
		// state here.
		return new Vector();
	}
	
	public boolean isAlarmOn() {
		return alarmOn;
	}

	public void addAlarmListener(BooleanListener listener) {
		alarmListeners.addElement(listener);
	}
	
	public void removeAlarmListener(BooleanListener listener) {
		alarmListeners.removeElement(listener);
	}

	/**
	 * Stores the flag, then tells each alarm listener. addAlarmListener does not seed, so
	 * listeners learn the alarm state only from this call.
	 */
	protected void setAlarmOn(boolean alarmOn_) {
		alarmOn = alarmOn_;
		Enumeration list_ = alarmListeners.elements();
		while (list_.hasMoreElements()) {
			((BooleanListener) list_.nextElement()).setAlarmOn(alarmOn_);
		}
	}
	
	/**
	 * Codes 7 and 8 return the same messages vector. Code 9 returns whatever the event manager
	 * holds, and any unknown code returns null.
	 */
	public Vector getList(int type) {		
		switch (type) {
			case 1:
				return receivedCalls;
			case 2:
				return dialedCalls;
			case 3:
				return missedCalls;
			case 4:
				return contactsList;
			case 5:
				return smsList;
			case 6:
				return mmsList;
			case 7:
				return messagesList;
			case 8:
				return messagesList;
			case 9:
				return eventManager.getHandlers();
			default:
				return null;
		}
	}
	
	/**
	 * The collection is appended to the live vector returned by getList, not to a copy. An unknown
	 * type makes getList return null and this call throw.
	 */
	public void addToList(NotificationCollection collection, int type) {
		getList(type).addElement(collection);
	}
	
	public int getBatteryLevel() {
		return batteryLevel;
	}

	/**
	 * Only the level is pushed; each listener keeps its last charging flag. Listeners run in
	 * registration order on the caller's thread.
	 */
	public void setBatteryLevel(int batteryLevel_) {
		batteryLevel = batteryLevel_;
		Enumeration list_ = batteryListeners.elements();
		while (list_.hasMoreElements()) {
			((LevelListener) list_.nextElement()).setLevel(batteryLevel_);
		}		
	}

	public boolean isCharging() {
		return charging;
	}
	
	public void setCharging(boolean charging_) {
		charging = charging_;
		Enumeration list_ = batteryListeners.elements();
		while (list_.hasMoreElements()) {
			((LevelListener) list_.nextElement()).setCharging(charging_);
		}
	}
	
	public void addBatteryListener(LevelListener listener) {
		batteryListeners.addElement(listener);
		// The new listener is seeded with the current level and charging flag so its display starts in
		// sync.
		listener.setLevel(getBatteryLevel());
		listener.setCharging(isCharging());		
	}

	public void removeBatteryListener(LevelListener listener) {
		batteryListeners.removeElement(listener);		
	}
	
	public int getNetworkState() {
		return networkState;
	}

	public void setNetworkState(int networkState_) {
		networkState = networkState_;
		Enumeration list_ = networkListeners.elements();
		while (list_.hasMoreElements()) {
			((ValueListener) list_.nextElement()).setNetworkState(networkState_);
		}
	}
	
	public int getBatteryState() {
		return batteryState;
	}
	
	/**
	 * Battery state goes to the network listeners, not the battery listeners, matching what
	 * addNetworkListener seeds. Battery listeners only ever see level and charging.
	 */
	public void setBatteryState(int batteryState_) {
		batteryState = batteryState_;
		Enumeration list_ = networkListeners.elements();
		while (list_.hasMoreElements()) {
			((ValueListener) list_.nextElement()).setBatteryState(batteryState_);
		}
	}
	
	public void setInternationalPrefixes(Vector internationalPrefixes_) {
		internationalPrefixes = internationalPrefixes_;
	}

	public Vector getInternationalPrefixes() {
		return internationalPrefixes;
	}

	public void setLocalPrefix(String localPrefix_) {
		localPrefix = localPrefix_;		
	}
	
	public String getLocalPrefix() {
		return localPrefix;
	}

	public int getSignalLevel() {
		return signalLevel;
	}

	public void setSignalLevel(int signalLevel_) {
		signalLevel = signalLevel_;
		Enumeration list_ = networkListeners.elements();
		while (list_.hasMoreElements()) {
			((ValueListener) list_.nextElement()).setSignalLevel(signalLevel_);
		}		
	}

	public String getOperatorName() {
		return operatorName;
	}

	public void setOperatorName(String operatorName_) {
		operatorName = operatorName_;
		Enumeration list_ = networkListeners.elements();
		while (list_.hasMoreElements()) {
			((ValueListener) list_.nextElement()).setTitle(operatorName_);
		}
	}

	public String getOperatorLabel() {
		return operatorLabel;
	}

	public void setOperatorLabel(String operatorLabel_) {
		// Unlike addNetworkListener, this pushes the label even when it is empty, so clearing it
		// sends an empty subtitle to each listener.
		this.operatorLabel = operatorLabel_;
		Enumeration list_ = networkListeners.elements();
		while (list_.hasMoreElements()) {
			((ValueListener) list_.nextElement()).setSubtitle(operatorLabel_);
		}
	}

	public void addNetworkListener(ValueListener listener) {
		networkListeners.addElement(listener);
		listener.setNetworkState(getNetworkState());
		listener.setBatteryState(getBatteryState());
		listener.setSignalLevel(getSignalLevel());
		listener.setTitle(getOperatorName());
		// Tests the field directly and calls equals on it, so after setOperatorLabel(null) the
		// next registration throws NullPointerException.
		if (!operatorLabel.equals("")) {
			listener.setSubtitle(getOperatorLabel());
		}
	}

	public void removeNetworkListener(ValueListener listener) {
		networkListeners.removeElement(listener);
	}

	public boolean isPowerOn() {
		// Reads the JSR 82 Bluetooth radio power state from LocalDevice rather than from a field.
		// isFeatureSupported codes 1 and 3 and the state listeners' notify slot both come from
		// here.
		return LocalDevice.isPowerOn();
	}

	public void setRoaming(boolean roaming_) {
		// Roaming changes reach state listeners through setLocked, the same slot addStateListener
		// seeds with isRoaming.
		roaming = roaming_;
		Enumeration list_ = stateListeners.elements();
		while (list_.hasMoreElements()) {
			((ToggleListener) list_.nextElement()).setLocked(roaming_);
		}
	}

	public boolean isBluetoothOn() {
		return bluetoothOn;
	}

	public boolean isWifiOn() {
		return wifiOn;
	}

	public boolean isInfraredOn() {
		return infraredOn;
	}

	public boolean isRoaming() {
		return roaming;
	}
	
	public void addStateListener(ToggleListener listener) {
		// Each ToggleListener slot is seeded from a fixed source: notify from isPowerOn, airplane
		// from isInfraredOn and locked from isRoaming. Afterwards only roaming changes are pushed.
		stateListeners.addElement(listener);
		listener.setNotify(isPowerOn());
		listener.setBluetooth(isBluetoothOn());
		listener.setWifi(isWifiOn());
		listener.setAirplane(isInfraredOn());
		listener.setLocked(isRoaming());
	}

	public void removeStateListener(ToggleListener listener) {
		stateListeners.removeElement(listener);
	}
	
	public String getLanguageName() {
		return languageName;
	}
	
	public void setLanguageName(String language_) {
		languageName = language_;
		Enumeration list_ = languageListeners.elements();
		while (list_.hasMoreElements()) {
			((ProfileListener) list_.nextElement()).setProfile(language_);
		}
	}
	
	public void addLanguageListener(ProfileListener listener) {
		languageListeners.addElement(listener);
		// The listener gets the current name at once, an empty string until setLanguageName runs.
		listener.setProfile(getLanguageName());
	}
	
	public void removeLanguageListener(ProfileListener listener) {
		languageListeners.removeElement(listener);
	}

	public boolean isLocked() {
		return locked;
	}
	
	/**
	 * Goes to settings listeners only; the state listeners' locked slot carries roaming instead.
	 */
	public void setLocked(boolean locked_) {
		locked = locked_;
		Enumeration list_ = settingsListeners.elements();
		while (list_.hasMoreElements()) {
			((SettingsListener) list_.nextElement()).setLocked(locked_);
		}		
	}
	
	public boolean isKeypadLocked() {
		return keypadLocked;
	}
	
	public void setKeypadLocked(boolean keypadLocked_) {
		keypadLocked = keypadLocked_;
		Enumeration list_ = settingsListeners.elements();
		while (list_.hasMoreElements()) {
			((SettingsListener) list_.nextElement()).setKeypadLocked(keypadLocked_);
		}
	}

	public boolean isAlarmSet() {
		return alarmSet;
	}

	public boolean isAutoAnswer() {
		return autoAnswer;
	}

	public boolean isSilent() {
		return silent;
	}
	
	public int getRingVolume() {
		return ringVolume;
	}
	
	public void addSettingsListener(SettingsListener listener) {
		settingsListeners.addElement(listener);
		listener.setLocked(isLocked());
		listener.setKeypadLocked(isKeypadLocked());
		listener.setAlarmSet(isAlarmSet());
		listener.setAutoAnswer(isAutoAnswer());
		listener.setSilent(isSilent());
		listener.setRingVolume(getRingVolume());
	}
	
	public void removeSettingsListener(SettingsListener listener) {
		settingsListeners.removeElement(listener);
	}
	
	public void setMidlet(MIDlet midlet_) {
		midlet = midlet_;
	}

	public void launchPlatformRequest(String url) {
		// platformRequest runs on its own thread, so the caller does not wait for it. setMidlet
		// must be called first, or that thread fails on a null MIDlet.
		new Thread(new PlatformRequestTask(this, url)).start();		
	}
		
	public void launchNativeApp(String applicationName) {			
		// Logs only. The application name is included so that launch attempts can be traced in the
		// log.
		Logger.getInstance().debug("norbeLia", getClass().getName(), "launchNativeApp(String)", "Sorry, not  implemented");
		Logger.getInstance().debug("norbeLia", getClass().getName(), "launchNativeApp(String)", "Failed to launch : " + applicationName);
	}
	
	public void launchNativeAppWithListener(InputListener listener, String applicationName) {
		Logger.getInstance().debug("norbeLia", getClass().getName(), "launchNativeApp(JavaAppLaunchListener, String)", "Sorry, not  implemented");
		Logger.getInstance().debug("norbeLia", getClass().getName(), "launchNativeApp(JavaAppLaunchListener, String)", "Failed to launch : " + applicationName);
	}
	
	public void launchViewer(String viewer, String data) {					
		Logger.getInstance().debug("norbeLia", getClass().getName(), "launchViewer(String,String)", "Sorry, not  implemented");
		Logger.getInstance().debug("norbeLia", getClass().getName(), "launchViewer(String,String)", "Failed to launch viewer : " + viewer + " to see data " + data);		
	}

	public void getJavaApps(String[] vendors, SelectionListener listener, boolean withIcons) {
		Logger.getInstance().debug("norbeLia", getClass().getName(), "getJavaApps", "Sorry, not  implemented");
		// No apps are gathered, but refresh is still called on the listener, which therefore must
		// not be null.
		listener.refresh();
	}	
		
	public boolean findJavaApp(ContactEntry entry, boolean withIcons) {
		Logger.getInstance().debug("norbeLia", getClass().getName(), "findJavaApp", "Sorry, not  implemented");
		return false;
	}
	
	public Vector getJavaMidlets(String suiteName, String vendor, boolean withIcons) {
		Logger.getInstance().debug("norbeLia", getClass().getName(), "getJavaMidlets", "Sorry, not  implemented");
		// Returns null rather than an empty Vector, so callers must check before iterating.
		return null;		
	}

	public boolean launchJavaApp(InputListener listener, ContactEntry entry) {
		Logger.getInstance().debug("norbeLia", getClass().getName(), "launchJavaApp", "Sorry, not  implemented");
		return false;
	}
	
	public boolean launchSearchDialler(ContactMatchCallback callback) {
		Logger.getInstance().debug("norbeLia", getClass().getName(), "launchSearchDialler()", "Sorry, not  implemented");
		Logger.getInstance().debug("norbeLia", getClass().getName(), "launchSearchDialler()", "Failed to launch the native search dialler");
		// The callback is answered with two nulls and false is returned. The callback must not be
		// null.
		callback.onContactMatched(null, null);
		return false;
	}
	
	public int getMinDigits() {
		// Fixed limits rather than device queries: getMinDigits 2, getMaxDigits 8,
		// getMaxNameLength 38 and getMaxEntries 64, the same on every call.
		return 2;
	}

	public int getMaxDigits() {
		return 8;
	}

	public int getMaxNameLength() {
		return 38;
	}
	
	public int getMaxEntries() {
		return 64;
	}

	public String formatTime(long dateTime_) {
		// Date and time calls pass straight through to dateFormatter. Each call builds a fresh
		// Calendar, so results follow the clock and time zone at call time.
		return dateFormatter.formatTime(dateTime_);
	}

	public String formatShortDate(long numDate_) {
		return dateFormatter.formatShortDate(numDate_);
	}

	public String getCurrentTime() {
		return dateFormatter.getCurrentTime();
	}
	
	/**
	 * Day numbers follow Calendar.DAY_OF_WEEK, where Sunday is 1 and Saturday is 7.
	 */
	public int getDayOfWeek() {
		return dateFormatter.getDayOfWeek();
	}

	public String getCurrentShortDate() {
		return dateFormatter.getCurrentShortDate();
	}
	
	public String formatDate(Date date_) {
		return dateFormatter.formatDate(date_);
	}

	public DataRecord getMusicPlayer() {
		return null;
	}

	public String getDefaultTime() {
		// Fixed text, not built by dateFormatter, so it does not follow the locale.
		return "07:45 am";
	}

	public boolean isFeatureSupported(int featureType) {
		// Codes 1 and 3 both read the Bluetooth power flag, 2 reads Wi-Fi, 4 infrared and 5
		// roaming. For example, code 4 while infraredOn is still false returns false, as does any
		// other code such as 0 or 6.
		if (featureType == 3) {
			return isPowerOn();
		} else if (featureType == 5) {
			return isRoaming();
		} else if (featureType == 2) {
			return isWifiOn();
		} else if (featureType == 1) {
			return isPowerOn();
		} else if (featureType == 4) {
			return isInfraredOn();
		}
		return false;
	}

	public String getBluetoothName() {
		try {
			// On BluetoothStateException the error is logged and the literal Unknown is returned,
			// so callers get text rather than an exception.
			return LocalDevice.getLocalDevice().getFriendlyName();
		} catch (BluetoothStateException e_) {
			Logger.getInstance().error("norbeLia", getClass().getName(), "isBluetoothDeviceVisible()", "Bluetooth local device name not accessible via JSR 82");			
		}		
		return "Unknown";
	}
	
	public String getDeviceName() {
		return deviceName;
	}

	public boolean isBluetoothDiscoverable() {
		try {
			// Any mode other than NOT_DISCOVERABLE, such as general or limited inquiry access,
			// counts as discoverable. A stack error yields false after logging.
			if (LocalDevice.getLocalDevice().getDiscoverable() != DiscoveryAgent.NOT_DISCOVERABLE) {
				return true;
			}
		} catch (BluetoothStateException e_) {
			Logger.getInstance().error("norbeLia", getClass().getName(), "isBluetoothDeviceVisible()", "Bluetooth discovery not accessible via JSR 82");
		}
		return false;
	}

	public boolean isDiscoverable() {
		// Returns the stored flag, which starts false and has no setter here. By contrast,
		// isBluetoothDiscoverable asks the Bluetooth stack.
		return discoverable;
	}

	/**
	 * notifyEvent is the only method that delivers to the name listeners.
	 */
	public void addNameListener(NameListener listener) {
		nameListeners.addElement(listener);
	}

	public void removeNameListener(NameListener listener) {
		nameListeners.removeElement(listener);
	}

	public void notifyEvent(String eventLabel_) {
		// Delivers the label synchronously to each name listener in registration order; listeners
		// get nothing when they register.
		Enumeration list_ = nameListeners.elements();
		while (list_.hasMoreElements()) {
			 ((NameListener) list_.nextElement()).setName(eventLabel_);
		}
	}

	public void notifyDefaultEvent() {
		// Sends one fixed label through notifyEvent to every name listener.
		notifyEvent("Acme mail");
	}

	// Gives the platform request task access to the private MIDlet reference.
	static MIDlet getMidlet(NorbeLiaImpl norbeLia) {
		return norbeLia.midlet;
	}
}
