/*
 * Storage-layer exception that uses ChainedException's optional cause reporting.
 */
package storage;

import app.errors.ChainedException;

public class StorageException extends ChainedException {

	public StorageException(String msg) {
		super(msg);
	}

	public StorageException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
