/*
 * Tests the sidebar music item, the music panel overlay and the player's own screens against the
 * phone's media player, loaded with two tracks whose first has album art. Helpers reach private
 * fields through HomeScreenHarness.field: musicItem walks every menu's item list, and musicPanel
 * reads the last overlay. Each key or command is followed by settle, or by waitFor when a held key
 * drives the player, because the player and the key poll report after the call returns. Other test
 * classes reuse track, musicItem, musicPanel and settle.
 */
package app.player;

import static org.junit.Assert.*;

import app.commands.OpenMenuCommand;
import app.config.Config;
import app.sidebar.SidebarDriver;
import app.sidebar2.MusicPlayerItem;
import main.SideBarFactory;

import com.sonyericsson.multimedia.Media;
import com.sonyericsson.multimedia.MediaPlayer;
import com.sonyericsson.multimedia.MetaData;

import java.util.Vector;

import javax.microedition.content.Registry;
import javax.microedition.content.RegistryEntry;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.junit.Test;

import testutil.HomeScreenHarness;

/**
 * The sidebar music item (keys, times, album art, title and artist), the music panel and the player's own screens, over the
 * phone's music player with a play list of two tracks.
 */
public class MusicTest {

	static MediaPlayer player = MediaPlayer.getPlayer();
	static Media first = track("Song A", "Artist A", 200);
	static Media second = track("Song B", "Artist B", 180);
	/**
	 * Content handler entry for the play list; its request count shows whether the play list
	 * action was sent.
	 */
	static RegistryEntry playList = new RegistryEntry("com.sonyericsson.mediacenter.music.tracks", null);

	@BeforeClass
	public static void boot() throws Exception {
		// Album art is set before start, so the first track already carries it when the home
		// screen first reads the player.
		first.getMetaData().setAlbumArt(art());
		player.setPlayList(new Media[] {first, second});
		Registry.register(playList);
		assertNotNull(HomeScreenHarness.start("208"));
	}

	static byte[] art() throws Exception {
		// Sizes the array by available() and fills it with a single read.
		java.io.InputStream in = MusicTest.class.getResourceAsStream("/Music/play_26x26.png");
		byte[] data = new byte[in.available()];
		in.read(data);
		return data;
	}

	static Media track(String title, String artist, int seconds) {
		MetaData tags = new MetaData();
		tags.setValue("TITLE", title);
		tags.setValue("ARTIST", artist);
		return new Media(tags, seconds);
	}

	static MusicPlayerItem musicItem() throws Exception {
		// Reads the root menu's private items vector, then each menu's menuItems vector, and
		// returns the first MusicPlayerItem, or null when no menu holds one.
		Vector menus = (Vector) HomeScreenHarness.field(HomeScreenHarness.root().getMenu(), "items");
		for (int i = 0; i < menus.size(); i++) {
			Vector items = (Vector) HomeScreenHarness.field(menus.elementAt(i), "menuItems");
			for (int j = 0; j < items.size(); j++) {
				if (items.elementAt(j) instanceof MusicPlayerItem) {
					return (MusicPlayerItem) items.elementAt(j);
				}
			}
		}
		return null;
	}

	static Object musicPanel() throws Exception {
		Vector overlays = (Vector) HomeScreenHarness.field(HomeScreenHarness.root(), "overlays");
		// Takes the music panel from the last overlay in the root's overlays vector.
		return HomeScreenHarness.field(overlays.lastElement(), "musicPanel");
	}

	/** The player tells its listeners a moment (100 ms) after a command: waits for that, then for the display. */
	static void settle() throws Exception {
		HomeScreenHarness.sleep(300);
		HomeScreenHarness.waitForUi();
	}

	/** The key poll reads held keys every 200 ms: waits up to 3 s for the player to reach a state. */
	static int waitFor(int state) throws Exception {
		// Polls every 100 ms for at most 30 rounds, about 3 s, then settles once more and returns
		// the state reached so the caller can compare it with the one it wanted.
		for (int i = 0; i < 30 && player.getState() != state; i++) {
			HomeScreenHarness.sleep(100);
		}
		settle();
		return player.getState();
	}

	static void select() throws Exception {
		HomeScreenHarness.pressCommand(Config.getPlatform().getItemName(187));
		settle();
	}

	static void press(int gameAction) throws Exception {
		HomeScreenHarness.pressKey(HomeScreenHarness.gameKey(gameAction));
		// the release reaches the item at the key poll's next read
		HomeScreenHarness.sleep(500);
		settle();
	}

	@Test
	public void sidebarItemKeysDriveThePlayer() throws Exception {
		SidebarDriver.focusMenu("musicPlayer");
		MusicPlayerItem item = musicItem();
		// Select on a stopped player starts playback of the first track.
		select();
		assertEquals(MediaPlayer.PLAYING, player.getState());
		press(Canvas.RIGHT);
		assertSame(second, player.getMedia());
		assertEquals(MediaPlayer.PLAYING, player.getState());
		assertEquals("Song B", HomeScreenHarness.field(HomeScreenHarness.field(item, "logic"), "title"));
		assertEquals("Artist B", HomeScreenHarness.field(HomeScreenHarness.field(item, "logic"), "artist"));
		press(Canvas.LEFT);
		assertSame(first, player.getMedia());
		// With the media time set to 65 s, a paint copies 65 into elapsedSeconds and the track's
		// length of 200 s into totalSeconds.
		first.setMediaTime(65);
		item.paint(Image.createImage(240, 320).getGraphics());
		assertEquals(new Integer(65), HomeScreenHarness.field(HomeScreenHarness.field(item, "logic"), "elapsedSeconds"));
		assertEquals(new Integer(200), HomeScreenHarness.field(HomeScreenHarness.field(item, "logic"), "totalSeconds"));
		assertNotNull(HomeScreenHarness.field(HomeScreenHarness.field(item, "logic"), "albumArt"));
		// Press and release go straight to the display access so that RIGHT stays held in between,
		// long enough for the key poll to start fast forward; the release brings the player back
		// to PLAYING.
		DisplayAccess keypad = MIDletBridge.getMIDletAccess(HomeScreenHarness.midlet()).getDisplayAccess();
		keypad.keyPressed(HomeScreenHarness.gameKey(Canvas.RIGHT));
		assertEquals(MediaPlayer.FAST_FORWARD, waitFor(MediaPlayer.FAST_FORWARD));
		keypad.keyReleased(HomeScreenHarness.gameKey(Canvas.RIGHT));
		assertEquals(MediaPlayer.PLAYING, waitFor(MediaPlayer.PLAYING));
		select();
		assertEquals(MediaPlayer.PAUSED, player.getState());
		// A second Select pauses, and the item's placeholder text becomes Paused.
		assertEquals("Paused", HomeScreenHarness.field(HomeScreenHarness.field(item, "logic"), "placeholderText"));
	}

	@Test
	public void panelShowsTitleAndArtistWhilePlaying() throws Exception {
		Object panel = musicPanel();
		// play goes straight to the player, and the panel must pick up both the playing flag and
		// the current title.
		player.play();
		settle();
		assertEquals(Boolean.TRUE, HomeScreenHarness.field(panel, "playing"));
		assertTrue(((String) HomeScreenHarness.field(panel, "displayText")).startsWith("Song A"));
	}

	@Test
	public void openPlayerAndPlayList() {
		// Compares the count before and after the command, so the check holds whatever earlier
		// tests opened.
		int shown = player.getShownCount();
		new OpenMenuCommand().run();
		assertEquals(shown + 1, player.getShownCount());
		// Action type 2 with music:playlist must send exactly one request to the registered play
		// list entry within 300 ms.
		SideBarFactory.createAction(2, "music:playlist", HomeScreenHarness.root()).run();
		HomeScreenHarness.sleep(300);
		assertEquals(1, playList.getRequests().length);
	}
}
