/*
 * Puts a value in the mcc system property, or clears it, before asking a new CountryCodesParser
 * whether the code is supported. The property is cleared after each test, so no value carries
 * over.
 */
package countries;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** Rules of the SIM country check: only the codes of the shipped list pass. */
public class CountryCodesParserTest {

	private static final String MCC = "com.sonyericsson.net.mcc";

	@After
	public void clear() {
		System.clearProperty(MCC);
	}

	private static boolean supported(String mcc) throws Exception {
		if (mcc == null)
			System.clearProperty(MCC);
		else
			System.setProperty(MCC, mcc);
		return new CountryCodesParser().isSupported();
	}

	@Test
	public void listedCodesAreSupportedOthersAndMissingAreNot() throws Exception {
		assertTrue(supported("208"));
		assertTrue(supported("228"));
		assertFalse(supported(null));
		assertFalse(supported(""));
		assertFalse(supported("310"));
		// Partial and overlong forms of a listed code both fail, so only whole codes match.
		assertFalse(supported("20"));
		assertFalse(supported("2082"));
	}
}
