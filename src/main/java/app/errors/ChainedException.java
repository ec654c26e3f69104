/*
 * Exception that carries an optional inner cause. When a cause is present, toString and
 * printStackTrace append it after a "--- inner exception ---" separator, following the exception's
 * own output.
 */
package app.errors;

public class ChainedException extends Exception {

	private final Throwable cause;
	
	public ChainedException(String msg) {
		this(msg, null);
	}
	
	public ChainedException(String msg, Throwable cause) {
		super(msg);
		this.cause = cause;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		if (cause != null) {
			sb.append("\n");
			sb.append("--- inner exception ---");
			sb.append("\n");
			sb.append(cause.toString());
		}
		return sb.toString();
	}

	public void printStackTrace() {
		super.printStackTrace();
		if (cause != null) {
			System.err.println("--- inner exception ---");
			cause.printStackTrace();
		}
	}
}
