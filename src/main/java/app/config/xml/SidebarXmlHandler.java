/*
 * Sorts the menu ids listed under displayed and available into the shared items array and menu
 * list. Without a stored menu table, displayed ids fill items in order and available ids go to the
 * list. With a table, the constructor creates items from the table rows (except java_ ids). Any id
 * missing from the table, displayed or available, goes to the list.
 */
package app.config.xml;

import app.config.MenuItem;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class SidebarXmlHandler extends DefaultHandler {


	/** Menu table (first time installation or no menu file) */
	private String[][] menuTable;

	/** Items array */
	private MenuItem[] items;

	/** Menus that are not placed in the items array (the menu list) */
	private Vector menuList;

	/**
	 * Parsing state
	 */
	private boolean inDisplayed = false;

	private boolean inAvailable = false;

	private String text;

	/** Index of parsed menu items */
	private int index = 0;

	public SidebarXmlHandler(MenuItem[] items, String[][] menuTable,
			Vector menuList) {
		this.menuTable = menuTable;
		this.items = items;
		this.menuList = menuList;
		if (this.menuTable != null) {
			for (int i = 0; i < this.menuTable.length; i++) {
				// Every row must be non-null here. Row i fills items[i], so items needs a slot for
				// each row; java_ ids get no MenuItem.
				if ((this.menuTable[i][0] != null)
						&& !(this.menuTable[i][0].startsWith("java_"))) {
					this.items[i] = new MenuItem(this.menuTable[i][0]);
				}
			}
		}
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		if (qName.equals("displayed")) {
			inDisplayed = true;
		} else if (qName.equals("available")) {
			inAvailable = true;
		}
	}

	public void characters(char[] ch, int start, int length) {
		// Keeps only the latest chunk; endElement for menuId uses it as the id.
		text = new String(ch, start, length);
	}

	public void endElement(String uri, String localName, String qName) {
		if (qName.equals("displayed")) {
			inDisplayed = false;
		} else if (qName.equals("available")) {
			inAvailable = false;
		} else if (qName.equals("menuId")) {
			if (inDisplayed) {
				if (menuTable == null) { // First time installation or no menu
					// index counts displayed ids, so the first one goes to items[0]. items must
					// have a slot for each displayed id.
					items[index] = new MenuItem(text);
					index++;
				} else {
					boolean menuIdFound = false;
					for (int i = 0; i < menuTable.length; i++) {
						if ((menuTable[i] != null) && text.equals(menuTable[i][0])) {
							menuIdFound = true;
						}
					}
					// Ids found in the table already got a MenuItem from the constructor, so only
					// unknown ones are added to the list.
					if (!menuIdFound) {
						menuList.addElement(new MenuItem(text));
					}
				}
			} else if (inAvailable) {
				if (menuTable == null) { // First time installation or no menu
					menuList.addElement(new MenuItem(text));
				} else {
					boolean menuIdFound = false;
					for (int i = 0; i < menuTable.length; i++) {
						if ((menuTable[i] != null) && text.equals(menuTable[i][0])) {
							menuIdFound = true;
						}
					}
					if (!menuIdFound) {
						menuList.addElement(new MenuItem(text));
					}
				}
			}
		}
	}
}
