package settings;

/**
 * Told the name of the current profile.
 */
public interface ProfileListener {

	/**
	 * Receives the name of the profile now in use.
	 */
	void setProfile(String profileName);
}
