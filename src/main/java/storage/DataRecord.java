package storage;

/**
 * The music player: the current track's album art, title, artist, duration and media time, and
 * the play state, which listeners follow; and the player's commands.
 */
public abstract class DataRecord {

	/**
	 * Listeners added here follow the play state through SeekListener.stateChanged.
	 */
	public abstract void addListener(SeekListener listener);

	public abstract void removeListener(SeekListener listener);

	public abstract byte[] getAlbumArt();

	public abstract String getTitle();

	public abstract String getArtist();

	public abstract int getDuration();

	public abstract int getMediaTime();

	public abstract int getPlayState();

	/**
	 * Player commands report a failure to act by throwing StorageException.
	 */
	public abstract void next() throws StorageException;

	public abstract void pause() throws StorageException;

	public abstract void play() throws StorageException;

	public abstract void previous() throws StorageException;

	public abstract void fastForward() throws StorageException;

	public abstract void rewind() throws StorageException;

	/**
	 * Unlike the commands, showing the player declares no StorageException.
	 */
	public abstract void showPlayer();
}
