/*
 * Stand-in for javax.microedition.pim.PIMException (JSR-75 PIM Optional Package).
 */
package javax.microedition.pim;

public class PIMException extends Exception {

	public PIMException() {
		super();
	}

	public PIMException(String message) {
		super(message);
	}
}
