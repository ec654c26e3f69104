/*
 * Checks the music record that NorbeLia exposes against the phone's media player. A FIRE key on
 * the music item with an empty play list leaves the player stopped and logs the failed play call.
 * Play, next, pause, fast forward and stop, whether sent through the record or straight to the
 * player, each move the record's play state. A track whose tags lack an artist shows its title
 * alone. Every step waits with MusicTest.settle, because the player reports its changes after the
 * call returns.
 */
package app.player;

import static org.junit.Assert.*;

import app.norbelia.NorbeLiaFactory;
import storage.DataRecord;

import com.sonyericsson.multimedia.Media;
import com.sonyericsson.multimedia.MediaPlayer;
import com.sonyericsson.multimedia.MetaData;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import testutil.HomeScreenHarness;

/**
 * The music control's rules: with no media the keys fail quietly (logged); the record's flags
 * follow the player's state changes, a skip included; a missing tag leaves its text out.
 */
public class MusicRulesTest {

	/**
	 * Fetched once and used both to drive the player and to read its state.
	 */
	static MediaPlayer player = MediaPlayer.getPlayer();

	@BeforeClass
	public static void boot() throws Exception {
		assertNotNull(HomeScreenHarness.start("208"));
	}

	@Test
	public void keysWithoutMediaAreLoggedAndChangeNothing() throws Exception {
		MusicTest.musicItem().handleKey(HomeScreenHarness.gameKey(Canvas.FIRE));
		MusicTest.settle();
		assertEquals(MediaPlayer.STOPPED, player.getState());
		// Play state 0 goes with STOPPED; the next test reads 1 after play, 2 after pause, 3 after
		// fast forward and 0 again after stop.
		assertEquals(0, NorbeLiaFactory.getInstance().getMusicPlayer().getPlayState());
		assertTrue(HomeScreenHarness.output().indexOf("Error calling mediaControl.play()") != -1);
	}

	@Test
	public void flagsFollowThePlayer() throws Exception {
		DataRecord music = NorbeLiaFactory.getInstance().getMusicPlayer();
		player.setPlayList(new Media[] {MusicTest.track("A", "X", 10), MusicTest.track("B", "Y", 20)});
		MusicTest.settle();
		music.play();
		MusicTest.settle();
		assertEquals(1, music.getPlayState());
		music.next();
		MusicTest.settle();
		assertEquals("B", music.getTitle());
		assertEquals(1, music.getPlayState());
		music.pause();
		MusicTest.settle();
		assertEquals(2, music.getPlayState());
		// play and fastForward go straight to the player, not through the record, so reaching
		// state 3 shows that the record follows the player's own changes.
		player.play();
		MusicTest.settle();
		player.fastForward();
		MusicTest.settle();
		assertEquals(3, music.getPlayState());
		player.stop();
		MusicTest.settle();
		assertEquals(0, music.getPlayState());
		// previous on a stopped player must leave it STOPPED.
		music.previous();
		MusicTest.settle();
		assertEquals(MediaPlayer.STOPPED, player.getState());
	}

	@Test
	public void trackWithoutArtistShowsItsTitleAlone() throws Exception {
		MetaData tags = new MetaData();
		tags.setValue("TITLE", "Solo");
		player.setPlayList(new Media[] {new Media(tags, 30)});
		player.play();
		MusicTest.settle();
		assertEquals("Solo", HomeScreenHarness.field(MusicTest.musicPanel(), "displayText"));
		// The missing ARTIST tag must give the item an empty artist string, not a null.
		assertEquals("", HomeScreenHarness.field(HomeScreenHarness.field(MusicTest.musicItem(), "logic"), "artist"));
	}
}
