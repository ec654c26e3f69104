/*
 * Stand-in for com.sonyericsson.pim.PIMChangeListener.
 */
package com.sonyericsson.pim;

public interface PIMChangeListener {

	void itemsChanged(PIMChangeEvent event);
}
