/*
 * Stand-in for com.sonyericsson.ams.ApplicationManager (the phone's application management
 * software): the Java application suites installed on the phone. None are installed at first;
 * suites are installed through this stand-in's own install.
 */
package com.sonyericsson.ams;

import java.util.Vector;

public class ApplicationManager {

	private static ApplicationManager instance;

	private final Vector applications = new Vector();

	private ApplicationManager() {
	}

	public static synchronized ApplicationManager getApplicationManager() {
		if (instance == null) {
			instance = new ApplicationManager();
		}
		return instance;
	}

	/** The installed suites, in the order they were installed. */
	public synchronized Application[] getApplications() {
		Application[] apps = new Application[applications.size()];
		applications.copyInto(apps);
		return apps;
	}

	public synchronized void install(Application app) {
		if (!applications.contains(app)) {
			applications.addElement(app);
		}
	}
}
