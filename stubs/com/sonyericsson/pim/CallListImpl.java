/*
 * Part of the stand-in for com.sonyericsson.pim: the call log list over its in-memory store.
 */
package com.sonyericsson.pim;

import java.util.Enumeration;

import javax.microedition.pim.PIMException;
import javax.microedition.pim.PIMItemImpl;
import javax.microedition.pim.PIMListImpl;
import javax.microedition.pim.PIMStore;

public class CallListImpl extends PIMListImpl implements CallList {

	/** The field holding the record's id. */
	public static final int KEY = 411;
	public static final int[] FIELDS = {401, 402, 404, 405, 406, 407, 409, KEY};

	public CallListImpl(PIMStore store) {
		super(store);
	}

	public Enumeration items(int filter, boolean matchAll) throws PIMException {
		return items();
	}

	public Call createCall() {
		return new CallImpl(this);
	}

	public void removeCall(Call call) throws PIMException {
		removeItem(call);
	}

	public void removeAllCalls() throws PIMException {
		removeAllItems();
	}

	static class CallImpl extends PIMItemImpl implements Call {
		CallImpl(PIMListImpl list) {
			super(list);
		}
	}
}
