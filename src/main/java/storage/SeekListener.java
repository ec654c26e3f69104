package storage;

/**
 * Told each change of the media player's state (1..7).
 */
public interface SeekListener {

	/**
	 * Listeners register through DataRecord.addListener; the state stays within 1..7.
	 */
	void stateChanged(int state);
}
