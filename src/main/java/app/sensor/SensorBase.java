package app.sensor;

import javax.microedition.io.Connector;
import javax.microedition.sensor.ConditionListener;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.SensorConnection;
import javax.microedition.sensor.SensorInfo;
import javax.microedition.sensor.SensorManager;

/**
 * Base class for all DATA listening sensors
 */
public abstract class SensorBase implements ConditionListener, DataListener{

	/**
	 * Holds only the most recently opened connection; each call to openSensor replaces it.
	 */
	private SensorConnection connection;

	/**
	 * Opens the first sensor matching the given quantity and context type.
	 *
	 *  @param quantityName the quantity measured by the sensor
	 *  @param contextType the context type of the sensor
	 */
	public SensorConnection openSensor(String quantityName, String contextType){
		SensorInfo[] sensorInfos = SensorManager.findSensors(quantityName, contextType);

		// A null or empty result means no sensor matches, so the caller gets an unchecked
		// exception rather than null.
		if (sensorInfos == null || sensorInfos.length == 0) {
			throw new RuntimeException("Could not find any sensor: "+quantityName);
		}

		try {
			// Only the first match is opened, even when several sensors fit the quantity and
			// context.
			connection = (SensorConnection)Connector.open(sensorInfos[0].getUrl());
		} catch (Throwable t) {
			// Any failure while opening, including errors, is rethrown as a RuntimeException
			// carrying the sensor URL.
			throw new RuntimeException("Could not open sensor: "+sensorInfos[0].getUrl());
		}

		return connection;
	}

}
