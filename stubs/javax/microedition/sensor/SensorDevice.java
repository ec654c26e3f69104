/*
 * Part of the JSR-256 stand-in (javax.microedition.sensor): a sensor of the phone, registered by a
 * caller, with one int value per channel. setValues changes the reading and tells the
 * DataListeners of its open connections. Connector.open of its URL reaches it through the
 * "sensor" protocol (org.microemu.cldc.sensor.Connection).
 */
package javax.microedition.sensor;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connection;

public class SensorDevice implements SensorInfo {

	private static final Vector sensors = new Vector();

	private final String quantity;
	private final String contextType;
	private final String url;
	private int[] values;
	private final Vector connections = new Vector();

	public SensorDevice(String quantity, String contextType, int[] values) {
		this.quantity = quantity;
		this.contextType = contextType;
		this.url = "sensor:" + quantity + ";contextType=" + contextType;
		this.values = values;
	}

	/** Installs the sensor in the phone. */
	public static void register(SensorDevice sensor) {
		synchronized (sensors) {
			sensors.addElement(sensor);
		}
	}

	static SensorInfo[] find(String quantity, String contextType) {
		Vector found = new Vector();
		synchronized (sensors) {
			for (int i = 0; i < sensors.size(); i++) {
				SensorDevice s = (SensorDevice) sensors.elementAt(i);
				if ((quantity == null || quantity.equals(s.quantity))
					&& (contextType == null || contextType.equals(s.contextType))) {
					found.addElement(s);
				}
			}
		}
		SensorInfo[] infos = new SensorInfo[found.size()];
		found.copyInto(infos);
		return infos;
	}

	/** Opens a connection to the registered sensor of that URL. */
	public static Connection open(String url) throws IOException {
		synchronized (sensors) {
			for (int i = 0; i < sensors.size(); i++) {
				SensorDevice s = (SensorDevice) sensors.elementAt(i);
				if (s.url.equals(url)) {
					return s.new Link();
				}
			}
		}
		throw new IOException("No sensor at " + url);
	}

	public String getUrl() {
		return url;
	}

	/** A new reading: one value per channel. */
	public void setValues(int[] newValues) {
		Vector links;
		synchronized (this) {
			values = newValues;
			links = (Vector) connections.clone();
		}
		for (int i = 0; i < links.size(); i++) {
			((Link) links.elementAt(i)).tell();
		}
	}

	synchronized Data[] read() {
		Data[] data = new Data[values.length];
		for (int i = 0; i < values.length; i++) {
			final int value = values[i];
			data[i] = new Data() {
				public int[] getIntValues() {
					return new int[] {value};
				}
			};
		}
		return data;
	}

	/** One open connection to this sensor. */
	private class Link implements SensorConnection {

		private DataListener listener;
		private boolean closed;

		Link() {
			synchronized (SensorDevice.this) {
				connections.addElement(this);
			}
		}

		public Data[] getData(int bufferSize) throws IOException {
			if (closed) {
				throw new IOException("Connection closed");
			}
			// bufferSize is ignored and each Data holds one value, where JSR-256 gives bufferSize
			// values per channel and rejects a size below 1.
			return read();
		}

		public void setDataListener(DataListener l, int bufferSize) {
			listener = l;
		}

		public void close() {
			closed = true;
			synchronized (SensorDevice.this) {
				connections.removeElement(this);
			}
		}

		void tell() {
			DataListener l = listener;
			if (l != null) {
				l.dataReceived(this, read(), false);
			}
		}
	}
}
