/*
 * Stand-in for the homescreen framework's key listener (com.sonyericsson.homescreen.KeyListener):
 * told of the framework keys the MIDlet claimed with Homescreen.setKey.
 */
package com.sonyericsson.homescreen;

public interface KeyListener {
	void keyPressed(int key);
}
