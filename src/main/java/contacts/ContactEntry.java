package contacts;

import javax.microedition.lcdui.Image;

/**
 * Reference to an installed Java application: suite name, vendor and, for one MIDlet of the
 * suite, its class (extra), with the MIDlet's label and icon. The key "name|vendor|extra" stores
 * the reference; a key without a separator is a plain suite name from any vendor.
 */
public class ContactEntry {

	private static final char SEPARATOR = '|';

	private String name;
	private String vendor;
	private String extra;
	private String label;
	private Image image;

	/**
	 * Rebuilds the reference from its key.
	 */
	public ContactEntry(String key) {
		int first = key.indexOf(SEPARATOR);
		if (first < 0) {
			name = key;
			return;
		}
		name = key.substring(0, first);
		int second = key.indexOf(SEPARATOR, first + 1);
		// With a single separator, the rest is the vendor and extra stays null.
		if (second < 0) {
			vendor = key.substring(first + 1);
		} else {
			vendor = key.substring(first + 1, second);
			// Everything after the second separator, including any further separators, becomes the
			// extra.
			extra = key.substring(second + 1);
		}
	}

	/**
	 * @param name the suite name
	 * @param vendor the suite vendor; null or "" for any vendor
	 */
	public ContactEntry(String name, String vendor) {
		this.name = name;
		this.vendor = vendor;
	}

	public String getKey() {
		// A null vendor or extra is written as "". For example, name "Game" alone gives "Game||",
		// which reads back with vendor "" and extra "" instead of null.
		return name + SEPARATOR + (vendor == null ? "" : vendor) + SEPARATOR + (extra == null ? "" : extra);
	}

	public String getName() {
		return name;
	}

	public String getVendor() {
		return vendor;
	}

	/**
	 * The MIDlet class; null or "" for the whole suite.
	 */
	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}
}
