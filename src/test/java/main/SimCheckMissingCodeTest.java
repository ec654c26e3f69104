package main;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import testutil.HomeScreenHarness;

/** SIM country check; no network country code -> the refusal is logged and the MIDlet ends. */
public class SimCheckMissingCodeTest {

	@Test
	public void missingCountryCodeEndsTheMidlet() throws Exception {
		// Without a country code, start returns null and the MIDlet ends before any home-screen
		// object is created.
		assertNull(HomeScreenHarness.start(null));
		assertTrue(HomeScreenHarness.isEnded());
		assertTrue(HomeScreenHarness.output().indexOf("ERROR [HomeScreen.HomeScreen()]: Use an non-Contoso SIM Card") >= 0);
		// Nothing of the home screen was built.
		assertTrue(HomeScreenHarness.output().indexOf("create Factory") < 0);
	}
}
