/*
 * Stand-in for javax.microedition.sensor.SensorManager (JSR-256 Mobile Sensor API): finds the
 * sensors of the phone. The phone has none at first; sensors are added through the stand-in's
 * own SensorDevice.register.
 */
package javax.microedition.sensor;

public class SensorManager {

	private SensorManager() {
	}

	/**
	 * The registered sensors of that quantity and context type (null matches any); an empty
	 * array when none fits.
	 */
	public static SensorInfo[] findSensors(String quantity, String contextType) {
		return SensorDevice.find(quantity, contextType);
	}
}
