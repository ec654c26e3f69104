/*
 * Stand-in for com.sonyericsson.multimedia.Media: one track, with its metadata, its duration and
 * the position reached (seconds).
 */
package com.sonyericsson.multimedia;

public class Media {

	private final MetaData metaData;
	private final int duration;
	private int mediaTime;

	public Media(MetaData metaData, int duration) {
		this.metaData = metaData;
		this.duration = duration;
	}

	public MetaData getMetaData() {
		return metaData;
	}

	public int getDuration() {
		return duration;
	}

	public synchronized int getMediaTime() {
		return mediaTime;
	}

	public synchronized void setMediaTime(int seconds) {
		mediaTime = seconds;
	}
}
