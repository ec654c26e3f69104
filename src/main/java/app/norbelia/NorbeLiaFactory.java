/*
 * Keeps one NorbeLia for the whole process. The first call that stores a non-null value wins, and
 * later calls only log a warning. getInstance logs a warning and returns null until a value is
 * set.
 */
package app.norbelia;

import app.log.Logger;

public class NorbeLiaFactory {
	private static NorbeLia instance = null;
	
	public static NorbeLia getInstance() {
		if (instance == null) {
			Logger.getInstance().warn("norbeLia", "NorbeLiaFactory", "getNorbeLia", "NorbeLia is not set yet");
		}
		return instance;
	}
	
	public static void setInstance(NorbeLia norbeLia_) {
		if (instance == null) {
			instance = norbeLia_;
		} else {
			Logger.getInstance().warn("norbeLia", "NorbeLiaFactory", "getNorbeLia", "NorbeLia is already set");
		}
	}
}
