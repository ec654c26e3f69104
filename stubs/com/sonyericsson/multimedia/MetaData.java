/*
 * Stand-in for com.sonyericsson.multimedia.MetaData: a track's tags by key ("TITLE", "ARTIST",
 * ...) and its album art (image bytes, or null).
 */
package com.sonyericsson.multimedia;

import java.util.Hashtable;

public class MetaData {

	private final Hashtable values = new Hashtable();
	private byte[] albumArt;

	public MetaData() {
	}

	public String getValue(String key) {
		return (String) values.get(key);
	}

	public void setValue(String key, String value) {
		values.put(key, value);
	}

	public byte[] getAlbumArt() {
		return albumArt;
	}

	public void setAlbumArt(byte[] albumArt) {
		this.albumArt = albumArt;
	}
}
