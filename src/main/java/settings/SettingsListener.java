package settings;

/**
 * Told the sound and lock settings of the phone as NorbeLia pushes them.
 */
public interface SettingsListener {

	void setLocked(boolean locked);

	void setKeypadLocked(boolean keypadLocked);

	void setAlarmSet(boolean alarmSet);

	void setAutoAnswer(boolean autoAnswer);

	void setSilent(boolean silent);

	/**
	 * The volume comes as an int; its range is set by the caller.
	 */
	void setRingVolume(int ringVolume);
}
