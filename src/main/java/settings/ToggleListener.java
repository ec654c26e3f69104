package settings;

/**
 * Told the on/off state of the connectivity features.
 */
public interface ToggleListener {

	void setNotify(boolean notify);

	void setBluetooth(boolean bluetooth);

	void setWifi(boolean wifi);

	void setAirplane(boolean airplane);

	/**
	 * Lock state also arrives here, apart from SettingsListener.setLocked.
	 */
	void setLocked(boolean locked);
}
