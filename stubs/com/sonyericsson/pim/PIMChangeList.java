/*
 * Stand-in for com.sonyericsson.pim.PIMChangeList: a PIM list that tells a listener of its
 * changes. The stand-in's opened lists (contacts, calendar, call log) all are.
 */
package com.sonyericsson.pim;

import javax.microedition.pim.PIMException;

public interface PIMChangeList {

	/** Sets the one listener of this opened list; null removes it. */
	void setPIMChangeListener(PIMChangeListener listener) throws PIMException;
}
