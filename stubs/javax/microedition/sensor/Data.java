/*
 * Stand-in for javax.microedition.sensor.Data (JSR-256): the values of one channel of a sensor.
 */
package javax.microedition.sensor;

public interface Data {

	int[] getIntValues();
}
