/*
 * Stores the searchDialler and enabled flags of Settings as two one-byte booleans. Both are read
 * and written in the same order, two bytes in total.
 */
package app.storage;

import app.config.Settings;

public class ConfigStateCodec extends AbstractCodec {
	Settings config;

	public ConfigStateCodec(Settings config) {
		this.config=config;
	}

	public void read(byte[] data) {
		load(data);
		config.searchDialler = readBoolean();
		config.enabled = readBoolean();
	}

	public byte[] write() {
		allocate(0
				+ sizeOf(config.searchDialler)+
				sizeOf(config.enabled));
		writeBoolean(config.searchDialler);
		writeBoolean(config.enabled);
		return toBytes();
	}

}
