/*
 * Stand-in for javax.microedition.pim.PIMList (JSR-75 PIM Optional Package).
 */
package javax.microedition.pim;

import java.util.Enumeration;

public interface PIMList {

	String getName();

	void close() throws PIMException;

	Enumeration items() throws PIMException;

	/**
	 * The items whose fields hold every value of the template (strings: contained, ignoring
	 * case). The template must come from this list (IllegalArgumentException otherwise).
	 */
	Enumeration items(PIMItem matchingItem) throws PIMException;

	boolean isSupportedField(int field);

	boolean isSupportedArrayElement(int stringArrayField, int arrayElement);

	int stringArraySize(int stringArrayField);

	String getAttributeLabel(int attribute);
}
