/*
 * Stand-in for the EXIF reader's JPEG handler (imaging.exif.jpeg.reader.ExifHandler), as
 * app.image.ImageManager uses it: parse a JPEG stream, then read its orientation tag.
 * Hands on to metadata-extractor (com.drew.*).
 */
package imaging.exif.jpeg.reader;

import imaging.exif.common.error.ExifException;

import java.io.IOException;
import java.io.InputStream;

import com.drew.imaging.ImageProcessingException;
import com.drew.imaging.jpeg.JpegMetadataReader;
import com.drew.metadata.Metadata;
import com.drew.metadata.MetadataException;
import com.drew.metadata.exif.ExifIFD0Directory;

public class ExifHandler {

	/** EXIF orientation (1-8) of the last parsed image, -1 while unknown. */
	private int orientation = -1;

	public void parse(InputStream in) throws ExifException {
		orientation = -1;
		try {
			Metadata metadata = JpegMetadataReader.readMetadata(in);
			ExifIFD0Directory dir = metadata.getFirstDirectoryOfType(ExifIFD0Directory.class);
			if (dir != null && dir.containsTag(ExifIFD0Directory.TAG_ORIENTATION)) {
				orientation = dir.getInt(ExifIFD0Directory.TAG_ORIENTATION);
			}
		} catch (ImageProcessingException e) {
			throw new ExifException(e.getMessage());
		} catch (IOException e) {
			throw new ExifException(e.getMessage());
		} catch (MetadataException e) {
			throw new ExifException(e.getMessage());
		}
	}

	public int getOrientation() {
		return orientation;
	}
}
