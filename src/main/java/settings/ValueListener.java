package settings;

/**
 * Told the network values: signal strength, battery level, field strength, operator name and user label.
 */
public interface ValueListener {

	void setSignalStrength(int strength);

	void setBatteryLevel(int level);

	void setFieldStrength(int strength);

	void setTitle(String title);

	void setSubtitle(String subtitle);
}
