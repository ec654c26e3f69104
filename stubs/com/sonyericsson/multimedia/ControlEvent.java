/*
 * Stand-in for com.sonyericsson.multimedia.ControlEvent: a player change, carrying the current
 * media (or null).
 */
package com.sonyericsson.multimedia;

public class ControlEvent {

	private final Object data;

	public ControlEvent(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}
}
