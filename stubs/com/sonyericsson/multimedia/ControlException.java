/*
 * Stand-in for com.sonyericsson.multimedia.ControlException: a player command that failed.
 */
package com.sonyericsson.multimedia;

public class ControlException extends Exception {

	public ControlException(String message) {
		super(message);
	}
}
