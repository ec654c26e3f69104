/*
 * Stand-in for javax.microedition.sensor.ConditionListener (JSR-256): told when a condition set on
 * a sensor's channel is met.
 */
package javax.microedition.sensor;

public interface ConditionListener {

	void conditionMet(SensorConnection sensor, Data data, Condition condition);
}
