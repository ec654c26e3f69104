package settings;

/**
 * Told when a phone flag changes (the alarm being on: NorbeLia.setVisible).
 */
public interface BooleanListener {

	void setAlarmOn(boolean alarmOn);
}
