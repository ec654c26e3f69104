/*
 * Part of the stand-in for the JSR-75 PIM Optional Package: an item's field values, each with its
 * attribute bit mask, in the order they were added.
 */
package javax.microedition.pim;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds each supported field's values as {value, attributes} pairs, kept in the order they were
 * added.
 */
public class PIMItemImpl implements PIMItem {

	final PIMListImpl list;
	/** field (Integer) -> Vector of Object[] {value, attributes (Integer)} */
	private final Hashtable fields = new Hashtable();

	protected PIMItemImpl(PIMListImpl list) {
		this.list = list;
	}

	public PIMList getPIMList() {
		return list;
	}

	private Vector values(int field, boolean create) {
		if (!list.isSupportedField(field)) {
			throw new UnsupportedFieldException("Field not supported: " + field);
		}
		Vector v = (Vector) fields.get(new Integer(field));
		if (v == null && create) {
			v = new Vector();
			fields.put(new Integer(field), v);
		}
		return v;
	}

	private Object[] entry(int field, int index) {
		Vector v = values(field, false);
		if (v == null || index < 0 || index >= v.size()) {
			throw new IndexOutOfBoundsException("No value " + index + " in field " + field);
		}
		return (Object[]) v.elementAt(index);
	}

	/**
	 * Reading a value as another type than it was stored with throws ClassCastException from the
	 * caller's cast, where JSR-75 throws IllegalArgumentException.
	 */
	private Object value(int field, int index) {
		return entry(field, index)[0];
	}

	/**
	 * Takes a value of any type under any supported field, where JSR-75 throws
	 * IllegalArgumentException when the value does not fit the field's data type.
	 */
	private void add(int field, int attributes, Object value) {
		values(field, true).addElement(new Object[] {value, new Integer(attributes)});
	}

	private void set(int field, int index, int attributes, Object value) {
		Object[] e = entry(field, index);
		e[0] = value;
		e[1] = new Integer(attributes);
	}

	public int countValues(int field) {
		Vector v = values(field, false);
		return v == null ? 0 : v.size();
	}

	public int getAttributes(int field, int index) {
		return ((Integer) entry(field, index)[1]).intValue();
	}

	public String getString(int field, int index) {
		return (String) value(field, index);
	}

	public void addString(int field, int attributes, String value) {
		add(field, attributes, value);
	}

	public void setString(int field, int index, int attributes, String value) {
		set(field, index, attributes, value);
	}

	public String[] getStringArray(int field, int index) {
		return (String[]) value(field, index);
	}

	public void addStringArray(int field, int attributes, String[] value) {
		add(field, attributes, value);
	}

	public void setStringArray(int field, int index, int attributes, String[] value) {
		set(field, index, attributes, value);
	}

	public int getInt(int field, int index) {
		return ((Integer) value(field, index)).intValue();
	}

	public void addInt(int field, int attributes, int value) {
		add(field, attributes, new Integer(value));
	}

	public long getDate(int field, int index) {
		return ((Long) value(field, index)).longValue();
	}

	public void addDate(int field, int attributes, long value) {
		add(field, attributes, new Long(value));
	}

	public void setDate(int field, int index, int attributes, long value) {
		set(field, index, attributes, new Long(value));
	}

	public boolean getBoolean(int field, int index) {
		return ((Boolean) value(field, index)).booleanValue();
	}

	public void addBoolean(int field, int attributes, boolean value) {
		add(field, attributes, value ? Boolean.TRUE : Boolean.FALSE);
	}

	public void setBoolean(int field, int index, int attributes, boolean value) {
		set(field, index, attributes, value ? Boolean.TRUE : Boolean.FALSE);
	}

	/**
	 * Commits even after the list is closed, where JSR-75 throws PIMException.
	 */
	public void commit() throws PIMException {
		list.commitItem(this);
	}

	/**
	 * True when every value of the template is found in this item: strings are contained
	 * (ignoring case), string arrays element by element (null elements match anything), other
	 * values are equal.
	 */
	boolean matches(PIMItemImpl template) {
		java.util.Enumeration keys = template.fields.keys();
		while (keys.hasMoreElements()) {
			Integer field = (Integer) keys.nextElement();
			Vector wanted = (Vector) template.fields.get(field);
			Vector have = (Vector) fields.get(field);
			for (int i = 0; i < wanted.size(); i++) {
				Object w = ((Object[]) wanted.elementAt(i))[0];
				boolean found = false;
				for (int j = 0; have != null && j < have.size() && !found; j++) {
					found = valueMatches(((Object[]) have.elementAt(j))[0], w);
				}
				if (!found) {
					return false;
				}
			}
		}
		return true;
	}

	private static boolean valueMatches(Object have, Object wanted) {
		if (wanted instanceof String) {
			return have instanceof String
				&& ((String) have).toLowerCase().indexOf(((String) wanted).toLowerCase()) >= 0;
		}
		if (wanted instanceof String[]) {
			if (!(have instanceof String[])) {
				return false;
			}
			String[] w = (String[]) wanted;
			String[] h = (String[]) have;
			for (int i = 0; i < w.length; i++) {
				if (w[i] != null && (i >= h.length || h[i] == null || !valueMatches(h[i], w[i]))) {
					return false;
				}
			}
			return true;
		}
		return wanted.equals(have);
	}
}
