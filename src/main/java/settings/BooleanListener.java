package settings;

/**
 * Told when a phone flag changes (the alarm being on: NorbeLia.setAlarmOn).
 */
public interface BooleanListener {

	/**
	 * Called with the new flag value; true means the alarm is on.
	 */
	void setAlarmOn(boolean alarmOn);
}
