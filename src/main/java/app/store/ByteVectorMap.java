/*
 * Maps each byte key to a growing list of byte arrays, created on the first add for that key. get
 * returns the array at a position in insertion order, or null when the key or position is missing.
 * Keys are boxed as Byte for the Hashtable.
 */
package app.store;

import java.util.Hashtable;
import java.util.Vector;

public class ByteVectorMap {

    private final Hashtable table;

    public ByteVectorMap() {
        table = new Hashtable(10);
    }

    public void add(byte key, byte[] data) {
        Vector v = getOrCreateList(key);
        v.addElement(data);
    }

    public byte[] get(byte key, int pos) {
        Vector v = findList(key);
        return (v != null && v.size() > pos) ? (byte[]) v.elementAt(pos) : null;
    }

    private Vector findList(byte key) {
        return (Vector) table.get(new Byte(key));
    }

    private Vector getOrCreateList(byte key) {
        Byte byteKey = new Byte(key);
        Vector v;
        if (table.containsKey(byteKey)) {
            v = (Vector) table.get(byteKey);
        } else {
            v = new Vector();
            table.put(byteKey, v);
        }
        return v;
    }
}
