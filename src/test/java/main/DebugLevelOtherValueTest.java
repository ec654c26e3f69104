package main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import testutil.HomeScreenHarness;

/** Debug level rule: any value but exactly "Y" logs from level 4 (errors) only. */
public class DebugLevelOtherValueTest {

	@Test
	public void otherValueLogsErrorsOnly() throws Exception {
		// Lowercase "y" is not "Y": any other value, case included, keeps only error lines.
		HomeScreenHarness.start("208", new String[] { "HS-DebugLevel: y" });
		String out = HomeScreenHarness.output();
		// The log level does not stop the start; the MIDlet keeps running.
		assertFalse(HomeScreenHarness.isEnded());
		assertFalse(out.indexOf("DEBUG [") >= 0);
		assertFalse(out.indexOf("INFO [") >= 0);
		assertFalse(out.indexOf("WARN [") >= 0);
		// Level 4 is still written: the missing customisation file is logged as an error.
		assertTrue(out.indexOf("ERROR [") >= 0);
	}
}
