/*
 * Stand-in for javax.microedition.pim.PIMItem (JSR-75 PIM Optional Package).
 */
package javax.microedition.pim;

/**
 * Declares only part of JSR-75's PIMItem, with no removeValue, getFields, isModified or binary
 * values.
 */
public interface PIMItem {

	int ATTR_NONE = 0;

	PIMList getPIMList();

	int countValues(int field);

	int getAttributes(int field, int index);

	String getString(int field, int index);

	void addString(int field, int attributes, String value);

	void setString(int field, int index, int attributes, String value);

	String[] getStringArray(int field, int index);

	void addStringArray(int field, int attributes, String[] value);

	void setStringArray(int field, int index, int attributes, String[] value);

	int getInt(int field, int index);

	void addInt(int field, int attributes, int value);

	long getDate(int field, int index);

	void addDate(int field, int attributes, long value);

	void setDate(int field, int index, int attributes, long value);

	boolean getBoolean(int field, int index);

	void addBoolean(int field, int attributes, boolean value);

	void setBoolean(int field, int index, int attributes, boolean value);

	/**
	 * Stores the item in its list (added the first time, changed after that).
	 */
	void commit() throws PIMException;
}
