/*
 * Part of the stand-in for the JSR-75 PIM Optional Package: the items of one list, shared by every
 * PIMList opened on it, and the change listeners of those opened lists.
 */
package javax.microedition.pim;

import java.util.Vector;

public class PIMStore {

	final int type;
	final String name;
	/** The field that holds the item's unique id, set on its first commit. */
	final int uidField;
	final int[] fields;
	final Vector items = new Vector();
	/** The opened lists (PIMListImpl) that have a change listener. */
	final Vector listening = new Vector();
	private int nextUid = 1;

	PIMStore(int type, String name, int uidField, int[] fields) {
		this.type = type;
		this.name = name;
		this.uidField = uidField;
		this.fields = fields;
	}

	synchronized String newUid() {
		// Fixed width, so that one id is never contained in another (items(template) matches
		// strings by containment).
		String n = String.valueOf(nextUid++);
		return "0000000000".substring(n.length()) + n;
	}
}
