package storage;

/**
 * A record with a key, a name, a size, a count, flags and data, which listeners follow and
 * which can be opened, closed, reset, flushed, locked and unlocked.
 */
public abstract class DataRecord {

	public abstract void addListener(SeekListener listener);

	public abstract void removeListener(SeekListener listener);

	public abstract byte[] getData();

	public abstract String getName2();

	public abstract String getKey();

	public abstract int getCount();

	public abstract int getSize();

	public abstract int getFlags();

	public abstract void reset() throws StorageException;

	public abstract void open() throws StorageException;

	public abstract void close() throws StorageException;

	public abstract void flush() throws StorageException;

	public abstract void unlock() throws StorageException;

	public abstract void lock() throws StorageException;

	public abstract void notifyChanged();
}
