package contacts;

/**
 * Receives the Java applications found by a scan of the installed suites.
 */
public interface SelectionListener {

	/**
	 * One application found.
	 */
	void selectEntry(ContactEntry entry);

	/**
	 * The scan has ended.
	 */
	void refresh();
}
