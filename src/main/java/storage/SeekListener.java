package storage;

/**
 * Told each change of a record's state (the media player's state 1..7).
 */
public interface SeekListener {

	void seekTo(int state);
}
