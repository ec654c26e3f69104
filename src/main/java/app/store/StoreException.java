package app.store;

import app.errors.ChainedException;

/**
 * Checked store failure; carries an optional underlying cause through ChainedException.
 */
public class StoreException extends ChainedException {

	public StoreException(String msg) {
		super(msg);
	}

	public StoreException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
