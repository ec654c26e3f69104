/*
 * Makes one MIDlet.platformRequest call for a URL off the caller's thread. It reaches the owner's
 * MIDlet through NorbeLiaImpl.getMidlet and logs before and after. If the platform has no handler
 * for the URL, it prints the ConnectionNotFoundException trace.
 */
package app.norbelia;

import app.log.Logger;

import javax.microedition.io.ConnectionNotFoundException;

class PlatformRequestTask implements Runnable {
	private final String url;
	private final NorbeLiaImpl owner;

	PlatformRequestTask(NorbeLiaImpl owner_, String url_) {
		owner = owner_;
		url = url_;
	}

	public void run() {
		Logger.getInstance().debug("norbeLia", getClass().getName(), "platformRequest(String)", "Launch platformRequest : " + url);
		try {
			NorbeLiaImpl.getMidlet(owner).platformRequest(url);
			Logger.getInstance().debug("norbeLia", getClass().getName(), "platformRequest(String)", "return PlateformRequest : " + url);
		} catch (ConnectionNotFoundException e_) {
			e_.printStackTrace();
		}
	}	
}
