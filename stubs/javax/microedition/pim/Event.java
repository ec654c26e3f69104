/*
 * Stand-in for javax.microedition.pim.Event (JSR-75 PIM Optional Package).
 */
package javax.microedition.pim;

public interface Event extends PIMItem {

	int END = 102;
	int LOCATION = 103;
	int NOTE = 104;
	int START = 106;
	int SUMMARY = 107;
	int UID = 110;
}
