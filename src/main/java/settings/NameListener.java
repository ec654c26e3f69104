package settings;

/**
 * Told a name the phone reports (the mail account name).
 */
public interface NameListener {

	/**
	 * Receives the name exactly as the phone reports it.
	 */
	void setName(String name);
}
