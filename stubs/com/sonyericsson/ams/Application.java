/*
 * Stand-in for com.sonyericsson.ams.Application: one installed Java application suite, with its
 * JAD/manifest properties (MIDlet-1 .. MIDlet-n "label, icon, class", MIDlet-Icon, ...) and the
 * resources of its JAR. start records the start; a start of a class that is none of the suite's
 * MIDlets, or of a suite that is not installed, fails.
 */
package com.sonyericsson.ams;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

public class Application {

	/** One MIDlet of the suite (a MIDlet-n property). */
	public static class EntryPoint {

		private final String className;

		EntryPoint(String className) {
			this.className = className;
		}

		public String getClassName() {
			return className;
		}
	}

	private final String suiteName;
	private final String vendor;
	private final Hashtable properties = new Hashtable();
	private final Hashtable resources = new Hashtable();
	private final Vector started = new Vector();

	public Application(String suiteName, String vendor) {
		this.suiteName = suiteName;
		this.vendor = vendor;
		properties.put("MIDlet-Name", suiteName);
		properties.put("MIDlet-Vendor", vendor);
	}

	public String getSuiteName() {
		return suiteName;
	}

	public String getVendor() {
		return vendor;
	}

	public String getProperty(String key) {
		return (String) properties.get(key);
	}

	public void setProperty(String key, String value) {
		properties.put(key, value);
	}

	/** Puts a file into the suite's JAR. */
	public void addResource(String name, byte[] data) {
		resources.put(name.startsWith("/") ? name : "/" + name, data);
	}

	/** A resource inside the suite's JAR, or null when there is none. */
	public InputStream getResourceAsStream(String name) {
		byte[] data = (byte[]) resources.get(name.startsWith("/") ? name : "/" + name);
		return data == null ? null : new ByteArrayInputStream(data);
	}

	/** One entry point per MIDlet-n property, n counting from 1. */
	public EntryPoint[] getEntryPoints() {
		Vector v = new Vector();
		String midlet;
		while ((midlet = getProperty("MIDlet-" + (v.size() + 1))) != null) {
			v.addElement(new EntryPoint(midlet.substring(midlet.lastIndexOf(',') + 1).trim()));
		}
		EntryPoint[] points = new EntryPoint[v.size()];
		v.copyInto(points);
		return points;
	}

	/** Starts the suite's first MIDlet. */
	public void start() {
		EntryPoint[] points = getEntryPoints();
		if (points.length == 0) {
			throw new IllegalStateException("No MIDlet in " + suiteName);
		}
		start(points[0].getClassName());
	}

	/** Starts the MIDlet of that class. */
	public synchronized void start(String midletClass) {
		boolean installed = false;
		Application[] apps = ApplicationManager.getApplicationManager().getApplications();
		for (int i = 0; i < apps.length; i++) {
			installed |= apps[i] == this;
		}
		if (!installed) {
			throw new IllegalStateException(suiteName + " is not installed");
		}
		EntryPoint[] points = getEntryPoints();
		for (int i = 0; i < points.length; i++) {
			if (points[i].getClassName().equals(midletClass)) {
				started.addElement(midletClass);
				return;
			}
		}
		throw new IllegalArgumentException("No MIDlet " + midletClass + " in " + suiteName);
	}

	public synchronized boolean isStarted() {
		return !started.isEmpty();
	}

	/** The classes of the MIDlets started, in order. */
	public synchronized String[] getStartedMidlets() {
		String[] s = new String[started.size()];
		started.copyInto(s);
		return s;
	}
}
