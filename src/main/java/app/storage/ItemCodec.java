package app.storage;

import app.config.WidgetInfo;

/**
 * Record layout is four length-prefixed strings in the order name, phone, phoneLabel, uid. read and
 * write must keep the same order.
 */
class ItemCodec  extends AbstractCodec {

	private WidgetInfo item;

	public ItemCodec(WidgetInfo item) {
		this.item = item;
	}

	/**
	 * Builds a fresh WidgetInfo and fills it immediately from data.
	 */
	public ItemCodec(byte[] data) {
		this.item = new WidgetInfo();
		read(data);
	}

	public WidgetInfo getItem() {
		return item;
	}

	public void read(byte[] data) {
		load(data);
		item.name = readString();
		item.phone = readString();
		item.phoneLabel = readString();
		item.uid = readString();
	}

	public byte[] write() {
		allocate((0)
				+ sizeOf(item.name)
				+ sizeOf(item.phone)
				+ sizeOf(item.phoneLabel)
				+ sizeOf(item.uid));
		writeString(item.name);
		writeString(item.phone);
		writeString(item.phoneLabel);
		writeString(item.uid);
		return toBytes();
	}
}
