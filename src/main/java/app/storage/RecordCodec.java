/*
 * Writes booleans, small ints, strings and string tables into a byte array through a moving
 * cursor, and reads them back in the same order. To write, call allocate with the exact total from
 * the sizeOf methods, then the write methods, then toBytes. To read, call load, then the read
 * methods. A string is a length byte followed by its getBytes bytes. A table is two dimension
 * bytes followed by its cells, row by row.
 */
package app.storage;

public class RecordCodec {

	/** Record data */
	private byte[] data;

	private int index;

	protected void load(byte[] data) {
		this.data = data;
		index = 0;
	}

	protected boolean readBoolean() {
		return (data[index++] != 0);
	}

	protected int readByte() {
		// Returns the signed byte, so stored values 128 to 255 come back as -128 to -1.
		return data[index++];
	}

	protected String readString() {
		int size = readByte();
		String string = new String(data, index, size);
		index += size;
		return string;
	}

	protected String[][] readTable() {
		int sizeI = readByte();
		int sizeJ = readByte();
		String[][] table = new String[sizeI][sizeJ];
		for (int i = 0; i < sizeI; i++) {
			for (int j = 0; j < sizeJ; j++) {
				table[i][j] = readString();
				// Empty strings become null, matching writeString, which stores null as empty. A
				// cell that was empty also reads back as null.
				if (table[i][j].equals(""))
					table[i][j] = null;
			}
		}
		return table;
	}

	protected int sizeOf(boolean b) {
		return 1;
	}

	protected int sizeOf(int i) {
		return 1;
	}

	/**
	 * Counts characters, so each string must encode to one byte per character with getBytes to fit
	 * the allocated size.
	 */
	protected int sizeOf(String s) {
		if (s == null)
			return 1;
		else
			return s.length() + 1;
	}

	protected int sizeOf(String[][] table) {
		int sizeI = table.length;
		// Takes the column count from row 0, so the table needs at least one row and every row
		// must have that length.
		int sizeJ = table[0].length;
		int size = sizeOf(sizeI) + sizeOf(sizeJ);
		for (int i = 0; i < sizeI; i++) {
			for (int j = 0; j < sizeJ; j++) {
				if (table[i][j] != null) {
					size += sizeOf(table[i][j]);
				} else {
					size += sizeOf("");
				}
			}
		}
		return size;
	}

	protected void allocate(int size) {
		data = new byte[size];
		index = 0;
	}

	protected void writeBoolean(boolean b) {
		data[index++] = (b) ? (byte) 1 : (byte) 0;
	}

	protected void writeByte(int i) {
		data[index++] = (byte) i;
	}

	protected void writeString(String s) {
		if (s == null) {
			s = "";
		}
		int size = s.length();
		writeByte(size);
		byte[] temp = s.getBytes();
		for (int i = 0; i < size; i++) {
			data[index++] = temp[i];
		}
	}

	protected void writeTable(String[][] table) {
		int sizeI = table.length;
		int sizeJ = table[0].length;
		writeByte(sizeI);
		writeByte(sizeJ);
		for (int i = 0; i < sizeI; i++) {
			for (int j = 0; j < sizeJ; j++) {
				writeString(table[i][j]);
			}
		}
	}

	protected byte[] toBytes() {
		return data;
	}

}
