/*
 * Stand-in for javax.microedition.sensor.SensorInfo (JSR-256): the description of one sensor.
 */
package javax.microedition.sensor;

public interface SensorInfo {

	/** The URL that Connector.open takes to open a SensorConnection to this sensor. */
	String getUrl();
}
