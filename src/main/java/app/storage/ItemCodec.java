package app.storage;

import app.config.WidgetInfo;

/**
 * Record layout is four length-prefixed strings in the order id, label, iconFile, action. read and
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
		item.id = readString();
		item.label = readString();
		item.iconFile = readString();
		item.action = readString();
	}

	public byte[] write() {
		allocate((0)
				+ sizeOf(item.id)
				+ sizeOf(item.label)
				+ sizeOf(item.iconFile)
				+ sizeOf(item.action));
		writeString(item.id);
		writeString(item.label);
		writeString(item.iconFile);
		writeString(item.action);
		return toBytes();
	}
}
