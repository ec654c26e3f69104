package settings;

/**
 * Told the network values: signal strength, battery level, field strength, operator name and user label.
 */
public interface ValueListener {

	void setIndex(int index);

	void setStart(int start);

	void setEnd(int end);

	void setTitle(String title);

	void setSubtitle(String subtitle);
}
