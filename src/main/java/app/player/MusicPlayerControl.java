package app.player;

import storage.DataRecord;
import storage.SeekListener;
import storage.StorageException;
import app.log.Logger;

import com.sonyericsson.multimedia.ControlEvent;
import com.sonyericsson.multimedia.ControlException;
import com.sonyericsson.multimedia.Media;
import com.sonyericsson.multimedia.MetaData;
import com.sonyericsson.multimedia.MultimediaServiceManager;
import com.sonyericsson.multimedia.control.MediaControl;
import com.sonyericsson.multimedia.control.MediaControlListener;
import com.sonyericsson.multimedia.control.UIControl;

import java.util.Vector;

/**
 * The phone's media player behind the DataRecord interface: the current track's metadata and
 * times, the play state, and the player commands.
 */
public class MusicPlayerControl extends DataRecord implements MediaControlListener {

	private Media media;
	private MediaControl control;

	private Vector listeners = new Vector();

	/**
	 * Construct a new plugin.
	 */
	public MusicPlayerControl() {
		// The control is taken from the MediaPlayer service before any state is read; the listener
		// is registered even if getMedia fails.
		control = (MediaControl) MultimediaServiceManager.getMultimediaService("MediaPlayer").getControl(
			"MediaControl");

		// Also listen to events
		control.addMediaControlListener(this);

		try {
			media = control.getMedia();
			if (media != null) {
				// Player states 1 to 4 map straight to the constants; any other state leaves
				// playState at its default, 0 (stopped).
				switch (control.getState()) {
					case 1 :
						playState = PLAY_STATE_PLAYING;
						break;
					case 2 :
						playState = PLAY_STATE_PAUSED;
						break;
					case 3 :
						playState = PLAY_STATE_FORWARD;
						break;
					case 4 :
						playState = PLAY_STATE_BACKWARD;
						break;
				}
			} else {
				// Not playing anything
				playState = PLAY_STATE_STOPPED;
			}
		} catch (ControlException ce) {
			Logger.getInstance().error(
				"norbeLia.SE.plugin.music",
				this.getClass().getName(),
				"<init>",
				"MediaControlSE error");
			ce.printStackTrace();
		}
	}

	public void addListener(SeekListener listener) {
		listeners.addElement(listener);
	}

	public void removeListener(SeekListener listener) {
		listeners.removeElement(listener);
	}

	/**
	 * Values 1 to 4 match the player's own states; 5 and 6 exist only locally, marking a track
	 * skip still in progress.
	 */
	private static final int PLAY_STATE_PLAYING = 1;
	private static final int PLAY_STATE_PAUSED = 2;
	private static final int PLAY_STATE_FORWARD = 3;
	private static final int PLAY_STATE_BACKWARD = 4;
	// skipping to the next track
	private static final int PLAY_STATE_NEXT = 5;
	// skipping to the previous track
	private static final int PLAY_STATE_PREVIOUS = 6;
	private static final int PLAY_STATE_STOPPED = 0;

	private int playState;

	public byte[] getAlbumArt() {
		if (media != null) {
			MetaData metaData = media.getMetaData();
			if (metaData != null) {
				return metaData.getAlbumArt();
			}
		}
		return null;
	}

	public String getTitle() {
		String title = "Unknown";

		if (media != null) {
			MetaData metaData = media.getMetaData();
			if (metaData != null) {
				// When metadata exists, the result can be null if there is no TITLE value, in
				// place of "Unknown".
				title = metaData.getValue("TITLE");
			}
		}
		return title;
	}

	public int getDuration() {
		int duration = 0;
		if (media != null) {
			duration = media.getDuration();
		}

		return duration;
	}

	public int getMediaTime() {
		int playtime = 0;
		if (media != null) {
			playtime = media.getMediaTime();
		}

		return playtime;
	}

	public int getPlayState() {
		return playState;
	}

	public String getArtist() {
		String artist = "Unknown";
		if (media != null) {
			MetaData metaData = media.getMetaData();
			if (metaData != null) {
				artist = metaData.getValue("ARTIST");
			}
		}
		return artist;

	}

	/**
	 * The player commands. Every one except play does nothing while stopped; play is always
	 * sent.
	 */
	public void next() throws StorageException {
		// Next track
		if (playState != PLAY_STATE_STOPPED) {
			try {
				control.next();
				// Recording NEXT lets the pause reported during the skip still notify listeners.
				playState = PLAY_STATE_NEXT;
			} catch (ControlException ce) {
				throw new StorageException(ce.getMessage());
			}
		}
	}

	public void pause() throws StorageException {
		// Pause
		if (playState != PLAY_STATE_STOPPED) {
			try {
				control.pause();
				playState = PLAY_STATE_PAUSED;
			} catch (ControlException ce) {
				throw new StorageException(ce.getMessage());
			}
		}
	}

	public void play() throws StorageException {
		// Play
		try {
			control.play();
			playState = PLAY_STATE_PLAYING;
		} catch (ControlException ce) {
			throw new StorageException(ce.getMessage());
		}
	}

	public void previous() throws StorageException {
		// Previous track
		if (playState != PLAY_STATE_STOPPED) {
			try {
				control.prev();
				playState = PLAY_STATE_PREVIOUS;
			} catch (ControlException ce) {
				throw new StorageException(ce.getMessage());
			}
		}
	}

	public void fastForward() throws StorageException {
		// Fast forward
		if (playState != PLAY_STATE_STOPPED) {
			try {
				control.fastForward();
				playState = PLAY_STATE_FORWARD;
			} catch (ControlException ce) {
				throw new StorageException(ce.getMessage());
			}
		}
	}

	public void rewind() throws StorageException {
		// Rewind
		if (playState != PLAY_STATE_STOPPED) {
			try {
				control.rewind();
				playState = PLAY_STATE_BACKWARD;
			} catch (ControlException ce) {
				throw new StorageException(ce.getMessage());
			}
		}

	}

	/**
	 * Called by the Framework when a state change is detected.
	 */
	public void mediaControlUpdate(int state, ControlEvent event) {
		// Listeners are notified of every change except a regular pause
		boolean notifyListeners = true;

		if (event != null) {
			// The event's data replaces the current media; a null event triggers a fresh query
			// instead.
			this.media = (Media) event.getData();
		} else {
			try {
				this.media = control.getMedia();
			} catch (ControlException ce) {
				Logger.getInstance().error(
					"norbeLia.SE.plugin.music",
					this.getClass().getName(),
					"mediaControlUpdate",
					"MediaControl getMedia() error",
					ce);
			}
		}

		switch (state) {
			case 1 :
				playState = PLAY_STATE_PLAYING;
				break;
			case 2 :
				// A pause while skipping tracks is not a regular pause
				if (playState != PLAY_STATE_NEXT && playState != PLAY_STATE_PREVIOUS) {
					playState = PLAY_STATE_PAUSED;
					notifyListeners = false;
				}

				break;
			case 3 :
				playState = PLAY_STATE_FORWARD;
				break;
			case 4 :
				playState = PLAY_STATE_BACKWARD;
				break;
			// States 5 and 6 are treated as paused and still notify listeners; 7 means stopped.
			case 5 :
				playState = PLAY_STATE_PAUSED;
				break;
			case 6 :
				playState = PLAY_STATE_PAUSED;
				break;
			case 7 :
				playState = PLAY_STATE_STOPPED;
				break;
		}

		if (notifyListeners) {
			for (int i = 0; i < listeners.size(); i++) {
				((SeekListener) listeners.elementAt(i)).stateChanged(state);
			}
		}
	}

	public void showPlayer() {
		// Brings up the MusicPlayer service's default UI.
		UIControl uiService = (UIControl) MultimediaServiceManager.getMultimediaService("MusicPlayer").getControl(
			"DefaultUIControl");
		uiService.show();
	}

}
