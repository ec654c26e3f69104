package settings;

/**
 * Told the sound and lock settings of the phone as NorbeLia pushes them.
 */
public interface SettingsListener {

	void setSilent(boolean silent);

	void setRingtone(boolean ringtone);

	void setSpeaker(boolean speaker);

	void setMuted(boolean muted);

	void setLight(boolean light);

	void setVolume(int volume);
}
