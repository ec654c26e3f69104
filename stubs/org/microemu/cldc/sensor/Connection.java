/*
 * Part of the JSR-256 stand-in: MicroEmulator's Connector opens a "sensor:" URL through this class
 * (its protocol lookup org.microemu.cldc.<protocol>.Connection), giving the SensorConnection of
 * the registered sensor (javax.microedition.sensor.SensorDevice).
 */
package org.microemu.cldc.sensor;

import java.io.IOException;

import javax.microedition.sensor.SensorDevice;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection {

	public javax.microedition.io.Connection open(String name) throws IOException {
		return SensorDevice.open(name);
	}
}
