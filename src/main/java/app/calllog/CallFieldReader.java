/*
 * Static helpers that read one value each from a platform Call record by numeric field id, always
 * at index 0. When a field has no value a default is returned: withheldText for the number, rank 1
 * and checked true.
 */
package app.calllog;

import com.sonyericsson.pim.Call;

import java.util.Date;

public class CallFieldReader {

	/**
	 * Returned by getDisplayNumber when field 407 has no value; as a non-final static it can be
	 * reassigned for every caller.
	 */
	public static String withheldText = "Withheld";

	public static String getId(Call call) {
		return call.getString(411, 0);
	}

	public static Date getDate(Call call) {
		return new Date(call.getDate(409, 0));
	}

	public static String getContactId(Call call) {
		String contactId = null;
		// && short-circuits, so countValues is reached only when the list supports field 405;
		// either check failing gives null.
		if (call.getPIMList().isSupportedField(405) && call.countValues(405) > 0) {
			contactId = call.getString(405, 0);
		}
		return contactId;
	}

	public static String getDisplayNumber(Call call) {
		String number = null;
		if (call.countValues(407) == 0) {
			number = withheldText;
		} else {
			number = call.getString(407, 0);
		}
		return number;
	}

	public static int getRank(Call call) {
		// A missing field defaults to rank 1.
		int rank = 1;
		if (call.countValues(406) != 0) {
			rank = call.getInt(406, 0);
		}
		return rank;
	}

	public static boolean isChecked(Call call) {
		// A missing field counts as checked (true).
		boolean checked = true;
		if (call.countValues(401) != 0) {
			checked = call.getBoolean(401, 0);
		}
		return checked;
	}

}
