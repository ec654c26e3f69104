/*
 * Stand-in for com.sonyericsson.multimedia.MultimediaServiceManager: hands out the phone's
 * multimedia services by name. "MediaPlayer" and "MusicPlayer" are the one music player of the
 * phone; any other name has no service (null).
 */
package com.sonyericsson.multimedia;

public class MultimediaServiceManager {

	private static MultimediaService player;

	public static synchronized MultimediaService getMultimediaService(String name) {
		if (!"MediaPlayer".equals(name) && !"MusicPlayer".equals(name)) {
			return null;
		}
		if (player == null) {
			player = new MultimediaService(new MediaPlayer());
		}
		return player;
	}
}
