/*
 * Stand-in for javax.microedition.sensor.SensorConnection (JSR-256): an open connection to a
 * sensor, giving its data on demand or to a DataListener.
 */
package javax.microedition.sensor;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface SensorConnection extends Connection {

	/** The sensor's current data: one Data per channel. */
	Data[] getData(int bufferSize) throws IOException;

	/** The listener is told each new reading of the sensor; null removes it. */
	void setDataListener(DataListener listener, int bufferSize);
}
