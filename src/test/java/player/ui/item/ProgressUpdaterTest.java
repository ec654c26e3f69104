package player.ui.item;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import testutil.HomeScreenHarness;

/** The music item's progress bar is laid out again while the track plays. */
public class ProgressUpdaterTest {

	@Test
	public void resumeBeforeTheThreadRunsIsKept() throws Exception {
		HomeScreenHarness.start("208");
		final int[] layouts = new int[1];
		ProgressItem item = new ProgressItem(HomeScreenHarness.root()) {
			public void layout() {
				layouts[0]++;
			}
		};
		// The owner resumes the updater before its thread has executed anything.
		ProgressUpdater updater = new ProgressUpdater(item);
		// Resume comes before start; unless the updater keeps that state once its thread runs,
		// layout is never called and the count stays 0.
		updater.resumeUpdates();
		updater.start();
		HomeScreenHarness.sleep(700);
		updater.stopUpdates();
		item.dispose();
		assertTrue(layouts[0] > 0);
	}
}
