/*
 * Stand-in for the homescreen framework (com.sonyericsson.homescreen.Homescreen): keeps the keys
 * the home screen claims and their soft-key labels, the standby flag and standby information
 * setting, and the key listeners; pressKey hands a framework key to the listeners when it was claimed.
 */
package com.sonyericsson.homescreen;

import java.util.Hashtable;
import java.util.Vector;

public class Homescreen {

	private final Hashtable keys = new Hashtable();
	private final Vector listeners = new Vector();
	private boolean standby = true;
	private boolean standbyInformation = true;

	/** Claims a framework key with no label. */
	public synchronized void setKey(int key) {
		keys.put(new Integer(key), "");
	}

	/** Claims a framework key and sets its soft-key label. */
	public synchronized void setKey(int key, String label) {
		keys.put(new Integer(key), label == null ? "" : label);
	}

	/** Gives a framework key back to the phone. */
	public synchronized void resetKey(int key) {
		keys.remove(new Integer(key));
	}

	public synchronized boolean isKeySet(int key) {
		return keys.containsKey(new Integer(key));
	}

	/** The label of a claimed key, or null when the key is not claimed. */
	public synchronized String getKeyLabel(int key) {
		return (String) keys.get(new Integer(key));
	}

	public synchronized void setStandbyInformation(boolean show) {
		standbyInformation = show;
	}

	public synchronized boolean isStandbyInformation() {
		return standbyInformation;
	}

	public synchronized void addKeyListener(KeyListener listener) {
		if (!listeners.contains(listener))
			listeners.addElement(listener);
	}

	public synchronized void enterStandby() {
		standby = true;
	}

	public synchronized void leaveStandby() {
		standby = false;
	}

	public synchronized boolean isInStandby() {
		return standby;
	}

	/** The framework reports a key press: claimed keys reach every key listener. */
	public void pressKey(int key) {
		Vector copy;
		synchronized (this) {
			if (!isKeySet(key))
				return;
			copy = (Vector) listeners.clone();
		}
		for (int i = 0; i < copy.size(); i++)
			((KeyListener) copy.elementAt(i)).keyPressed(key);
	}
}
