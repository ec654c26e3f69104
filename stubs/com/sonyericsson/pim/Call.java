/*
 * Stand-in for com.sonyericsson.pim.Call: one record of the phone's call log (PIM list 400).
 * Fields: 401 boolean checked, 402 int type (2 = missed), 404 int service (Integer.MIN_VALUE
 * voice, 1073741824 video), 405 String contact UID, 406 int rank, 407 String number,
 * 409 date, 411 String the record's id (set on its first commit).
 */
package com.sonyericsson.pim;

import javax.microedition.pim.PIMItem;

public interface Call extends PIMItem {
}
