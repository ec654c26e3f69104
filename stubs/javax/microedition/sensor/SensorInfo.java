/*
 * Stand-in for javax.microedition.sensor.SensorInfo (JSR-256): the description of one sensor.
 */
package javax.microedition.sensor;

public interface SensorInfo {

	String CONTEXT_TYPE_DEVICE = "device";
	String CONTEXT_TYPE_USER = "user";

	String getQuantity();

	String getContextType();

	/** The URL that Connector.open takes to open a SensorConnection to this sensor. */
	String getUrl();
}
