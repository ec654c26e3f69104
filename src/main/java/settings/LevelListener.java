package settings;

/**
 * Told the battery level (percent) and whether the charger is on.
 */
public interface LevelListener {

	/**
	 * The level is a percentage; the charger state arrives separately through setCharging.
	 */
	void setLevel(int level);

	void setCharging(boolean charging);
}
