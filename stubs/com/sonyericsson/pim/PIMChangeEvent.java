/*
 * Stand-in for com.sonyericsson.pim.PIMChangeEvent: the changes of a PIM list, item by item.
 * Change types: 100 added, 101 modified, 102 removed, 103 all modified, 104 all removed.
 */
package com.sonyericsson.pim;

import javax.microedition.pim.PIMException;
import javax.microedition.pim.PIMItem;

public interface PIMChangeEvent {

	int countItems();

	int getChangeType(int index);

	/** The changed item; PIMException when the change has no item (all removed). */
	PIMItem getItem(int index) throws PIMException;

	/** The changed item's id. */
	String getUID(int index);
}
