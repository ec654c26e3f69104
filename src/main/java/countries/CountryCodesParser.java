package countries;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Checks the SIM's country: the network country code the phone reports (system property
 * com.sonyericsson.net.mcc) against the supported codes listed in the resource
 * /countries/codes.txt, one code a line.
 */
public class CountryCodesParser {

	private static final String RESOURCE = "/countries/codes.txt";

	private Vector codes = new Vector();

	private String mcc;

	public CountryCodesParser() throws IOException {
		// The code is read once, when the object is built.
		mcc = System.getProperty("com.sonyericsson.net.mcc");
		InputStream in = getClass().getResourceAsStream(RESOURCE);
		if (in == null)
			throw new IOException("Missing " + RESOURCE);
		try {
			StringBuffer line = new StringBuffer();
			int c;
			// Each byte becomes one char, so only single-byte characters are read correctly.
			while ((c = in.read()) != -1) {
				// CR and LF both end a line. CRLF therefore gives an empty line, which addCode
				// skips.
				if (c == '\n' || c == '\r') {
					addCode(line);
				} else {
					line.append((char) c);
				}
			}
			// The last line may have no line break, so it is added once the stream ends.
			addCode(line);
		} finally {
			in.close();
		}
	}

	private void addCode(StringBuffer line) {
		String code = line.toString().trim();
		if (code.length() > 0)
			codes.addElement(code);
		line.setLength(0);
	}

	/** True when the SIM is from a supported country; false when the code is missing or not listed. */
	public boolean isSupported() {
		// Both sides are trimmed, so spaces around a code do not matter.
		return mcc != null && codes.contains(mcc.trim());
	}
}
