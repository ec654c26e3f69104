/*
 * Stand-in for the phone's homescreen framework MIDlet base class
 * (com.sonyericsson.homescreen.HomescreenMIDlet): a MIDlet that runs as the phone's home screen
 * and gives access to the framework's Homescreen (soft keys, standby, key listeners).
 */
package com.sonyericsson.homescreen;

import javax.microedition.midlet.MIDlet;

public abstract class HomescreenMIDlet extends MIDlet {

	private final Homescreen homescreen = new Homescreen();

	/** The framework's home screen of this MIDlet; never null. */
	public Homescreen getHomescreen() {
		return homescreen;
	}
}
