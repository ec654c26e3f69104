package main;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import testutil.HomeScreenHarness;

/** SIM country check, error path: a country code that is not in the shipped list ends the MIDlet. */
public class SimCheckUnsupportedCodeTest {

	@Test
	public void unsupportedCountryCodeEndsTheMidlet() throws Exception {
		assertNull(HomeScreenHarness.start("310"));
		assertTrue(HomeScreenHarness.isEnded());
		assertTrue(HomeScreenHarness.output().indexOf("Use an non-Contoso SIM Card") >= 0);
	}
}
