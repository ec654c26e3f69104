package app.player;

import static org.junit.Assert.*;

import com.sonyericsson.multimedia.Media;
import com.sonyericsson.multimedia.MediaPlayer;

import org.junit.BeforeClass;
import org.junit.Test;

import app.sidebar.SidebarDriver;
import player.ui.item.PanelItem;
import testutil.HomeScreenHarness;

/** A player already paused when the home screen starts shows the paused music item at once. */
public class MusicPausedAtStartTest {

	@BeforeClass
	public static void boot() throws Exception {
		// The player is set up, played and paused before the home screen starts, so the item must
		// take up the paused state at start.
		MediaPlayer player = MediaPlayer.getPlayer();
		player.setPlayList(new Media[] {MusicTest.track("Song A", "Artist A", 200)});
		player.play();
		player.pause();
		HomeScreenHarness.sleep(300); // the player's reports of play and pause are out before the start
		assertNotNull(HomeScreenHarness.start("208"));
	}

	@Test
	public void thePausedItemShowsAtOnce() throws Exception {
		PanelItem progress = (PanelItem) HomeScreenHarness.field(MusicTest.musicItem(), "logic");
		String drawn = SidebarDriver.drawnLines(progress).toString();
		// Both the state text and the title must be among the drawn lines; the failure message
		// lists every line.
		assertTrue(drawn, drawn.indexOf("Paused") >= 0);
		assertTrue(drawn, drawn.indexOf("Song A") >= 0);
	}
}
