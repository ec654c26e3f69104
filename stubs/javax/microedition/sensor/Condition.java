/*
 * Stand-in for javax.microedition.sensor.Condition (JSR-256): a condition on a channel's values.
 */
package javax.microedition.sensor;

public interface Condition {
}
