/*
 * Stand-in for javax.microedition.pim.Contact (JSR-75 PIM Optional Package).
 */
package javax.microedition.pim;

/**
 * Declares only some of JSR-75's Contact constants.
 */
public interface Contact extends PIMItem {

	int EMAIL = 103;
	int FORMATTED_NAME = 105;
	int NAME = 106;
	int PHOTO_URL = 111;
	int TEL = 115;
	int UID = 117;

	int NAME_FAMILY = 0;

	int ATTR_HOME = 8;
	int ATTR_MOBILE = 16;
	int ATTR_PREFERRED = 128;
	int ATTR_WORK = 512;
}
