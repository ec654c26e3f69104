package app.norbelia;

import app.contact.ContactChangeListener;
import app.contact.ContactMatchCallback;
import contacts.ContactEntry;
import contacts.InputListener;
import contacts.SelectionListener;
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
import java.util.Vector;

/**
 * Device-state facade: listener pairs register callbacks for one kind of change, and the matching
 * getters return the last stored value.
 */
public interface NorbeLia {
	void start();

	void initDefaults();
	
	void stop();

	/**
	 * Brackets a refresh of the screens that show the phone's state.
	 */
	void beginRefresh();

	void endRefresh();
	
	boolean isAlarmOn();
	
	void addAlarmListener(BooleanListener listener);
	
	void removeAlarmListener(BooleanListener listener);
	
	int getBatteryLevel();
	
	boolean isCharging();
	
	/**
	 * In the implementation, a new battery listener is immediately sent the current level and charging
	 * flag, so it never waits for the next change.
	 */
	void addBatteryListener(LevelListener listener);
	
	void removeBatteryListener(LevelListener listener);
	
	boolean isWifiOn();
	
	boolean isBluetoothOn();
	
	boolean isPowerOn();
	
	boolean isInfraredOn();
	
	boolean isRoaming();
	
	void addStateListener(ToggleListener listener);
	
	void removeStateListener(ToggleListener listener);
	
	void addSettingsListener(SettingsListener listener);
	
	void removeSettingsListener(SettingsListener listener);
	
	int getSignalLevel();
	
	int getBatteryState();
	
	int getNetworkState();

	/**
	 * A new network listener is immediately sent network state, battery state, signal level, operator name and,
	 * if one is set, the operator label.
	 */
	void addNetworkListener(ValueListener listener);
	
	void removeNetworkListener(ValueListener listener);
	
	Vector getInternationalPrefixes();

	String getLocalPrefix();

	String getLanguageName();
	
	void addLanguageListener(ProfileListener listener);

	void removeLanguageListener(ProfileListener listener);

	/**
	 * The type code selects which list receives the collection. Codes outside the ones the
	 * implementation knows lead to a NullPointerException.
	 */
	void addToList(NotificationCollection collection, int type_);
	Vector getPendingItems();

	void launchPlatformRequest(String url);
	void launchNativeApp(String applicationName);
	void launchNativeAppWithListener(InputListener listener, String applicationName);
	void launchViewer(String viewer, String data);

	Vector getJavaMidlets(String suiteName, String vendor, boolean withIcons);
	boolean launchJavaApp(InputListener listener, ContactEntry entry);
	void getJavaApps(String[] vendors, SelectionListener listener, boolean withIcons);
	boolean findJavaApp(ContactEntry entry, boolean withIcons);
	boolean launchSearchDialler(ContactMatchCallback callback);
	Vector getContacts();

	void addContactChangeListener(String uid, ContactChangeListener listener);
	void addContactFinder(String telNumber, ContactChangeListener listener);
	
	void removeContactChangeListener(ContactChangeListener listener);
	
	int getMinDigits();
	int getMaxDigits();
	int getMaxNameLength();
	int getMaxEntries();
	String formatTime(long dateTime_);	
	String formatShortDate(long numDate_);

	String getCurrentTime();
	int getDayOfWeek();	
	String getDefaultTime();
	String getCurrentShortDate();	
	String formatDate(Date date_);
	DataRecord getMusicPlayer();
	/**
	 * Feature codes 1 to 5 are mapped to device flags in the implementation. Any other code
	 * reports false.
	 */
	boolean isFeatureSupported(int type_);
	String getDeviceName();
	boolean isDiscoverable();
	String getBluetoothName();
	boolean isBluetoothDiscoverable();
	
	String getOperatorLabel();
	void setOperatorLabel(String label);
	
	void addNameListener(NameListener listener);
	
	void removeNameListener(NameListener listener);
	
	void notifyDefaultEvent();
}
