/*
 * Stand-in for com.sonyericsson.multimedia.MultimediaService: a service's controls by name
 * ("MediaControl": the player's control; "DefaultUIControl": the player's own screen). Unknown
 * names give null.
 */
package com.sonyericsson.multimedia;

public class MultimediaService {

	private final MediaPlayer player;

	MultimediaService(MediaPlayer player) {
		this.player = player;
	}

	public Object getControl(String name) {
		if ("MediaControl".equals(name) || "DefaultUIControl".equals(name)) {
			return player;
		}
		return null;
	}
}
