/*
 * Stand-in for javax.microedition.global.ResourceException (JSR 238, Mobile Internationalization
 * API): the unchecked exception thrown when a resource file or a resource id is not found.
 */
package javax.microedition.global;

public class ResourceException extends RuntimeException {

	public static final int RESOURCE_NOT_FOUND = 2;

	public ResourceException(int errorCode, String message) {
		// The error code is dropped and there is no getErrorCode, unlike JSR 238's
		// ResourceException.
		super(message);
	}
}
