/*
 * Stand-in for com.sonyericsson.pim.CallList: the phone's call log (PIM list 400), opened with
 * PIM.openPIMList(400, mode). It is also a PIMChangeList.
 */
package com.sonyericsson.pim;

import java.util.Enumeration;

import javax.microedition.pim.PIMException;
import javax.microedition.pim.PIMList;

public interface CallList extends PIMList {

	/**
	 * The calls of the log, oldest first. The filter is not interpreted: every call is returned.
	 */
	Enumeration items(int filter, boolean matchAll) throws PIMException;

	/**
	 * A new call record; it enters the log when committed (change 100; later commits 101).
	 */
	Call createCall();

	/** Removes the call (change 102). */
	void removeCall(Call call) throws PIMException;

	/** Empties the log (change 104). */
	void removeAllCalls() throws PIMException;
}
