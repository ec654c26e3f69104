/*
 * Stand-in for the EXIF reader's error type (imaging.exif.common.error.ExifException):
 * thrown by ExifHandler.parse when the image's metadata cannot be read.
 */
package imaging.exif.common.error;

public class ExifException extends Exception {

	public ExifException(String message) {
		super(message);
	}
}
