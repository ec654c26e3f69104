package settings;

/**
 * Told the network values: network state, battery state, signal level, operator name and user label.
 */
public interface ValueListener {

	void setNetworkState(int state);

	void setBatteryState(int state);

	void setSignalLevel(int level);

	/**
	 * The title carries the operator name; setSubtitle carries the user label.
	 */
	void setTitle(String title);

	void setSubtitle(String subtitle);
}
