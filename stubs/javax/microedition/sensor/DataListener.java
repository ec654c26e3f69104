/*
 * Stand-in for javax.microedition.sensor.DataListener (JSR-256): told the new data of a sensor.
 */
package javax.microedition.sensor;

public interface DataListener {

	void dataReceived(SensorConnection sensor, Data[] data, boolean isDataLost);
}
