/*
 * Stand-in for javax.microedition.pim.UnsupportedFieldException (JSR-75 PIM Optional Package).
 */
package javax.microedition.pim;

public class UnsupportedFieldException extends RuntimeException {

	public UnsupportedFieldException(String message) {
		super(message);
	}
}
