/*
 * Starts with HS-DebugLevel set to Y and checks that the captured output holds debug lines from
 * the constructor.
 */
package main;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import testutil.HomeScreenHarness;

/** HS-DebugLevel Y logs from level 1 (debug). */
public class DebugLevelTest {

	@Test
	public void debugLevelYLogsDebugLines() throws Exception {
		HomeScreenHarness.start("208", new String[] { "HS-DebugLevel: Y" });
		String out = HomeScreenHarness.output();
		assertTrue(out.indexOf("DEBUG [HomeScreen.<init>]") >= 0);
		assertTrue(out.indexOf("create Factory") >= 0);
	}
}
