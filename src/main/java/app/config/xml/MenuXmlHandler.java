/*
 * Collects one menu element's language id, locked flag, icon file names and item actions, then
 * applies them to the matching MenuItem when the menu closes. The match is looked up by id in the
 * stored menu table rows, which line up with the items array. If none matches, it looks in the
 * items array, and after that in the shared menu list. Item elements, and everything inside them,
 * are forwarded to an ItemXmlHandler that fills the shared actions array. ConfigXmlParser creates
 * a new instance for each menu element.
 */
package app.config.xml;

import app.config.Config;
import app.config.ContactShortcut;
import app.config.MenuItem;
import app.log.Logger;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class MenuXmlHandler extends DefaultHandler {

	private String menuId;

	private int languageId;

	private String iconUnselectedName;

	private String iconSelectedName;

	private String iconDisabledName;

	private boolean locked;

	private ContactShortcut[] actions;

	private boolean inIconUnselected = false;

	private boolean inIconSelected = false;

	private boolean inIconDisabled = false;

	private DefaultHandler itemHandler;

	/**
	 * Stays -1 when no match is found; the menu's values are then dropped at endElement.
	 */
	private int menuIndex = -1;

	private Config context;

	private String[][] menuTable;

	private String[] currentRow;

	/** Number of parsed items */
	private int itemIndex = 0;

	private MenuItem[] items;

	private Vector menuList;
	
	/**
	 * Set when the match comes from the table or the items array, so endElement reads
	 * items[menuIndex]. Otherwise menuIndex points into menuList.
	 */
	boolean found=false;

	public MenuXmlHandler(Config context, MenuItem[] items,
			String[][] menuTable, Vector menuList, int maxItems) {
		this.context = context;
		this.items = items;
		this.menuTable = menuTable;
		this.menuList = menuList;
		// One slot per column (the parser passes config.columns). The item handlers and the vip_
		// entries write into it by position.
		actions = new ContactShortcut[maxItems];
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (qName.equals("menu")) {
			for (int i = 0; i < attributes.getLength(); i++) {
				String attrName = attributes.getQName(i);
				String attrValue = attributes.getValue(i);
				if (attrName.equals("id")) {
					menuId = attrValue;
					if (menuTable != null) {
						// Row j lines up with items[j], because SidebarXmlHandler creates items by
						// the same index. A later matching row overrides an earlier one.
						for (int j = 0; j < menuTable.length; j++) {
							if ((menuTable[j] != null)
									&& menuId.equals(menuTable[j][0])) {
								// Will associate the language_id to this item
								// (instead of a
								// new one created through the menu)
								menuIndex = j;
								// Will store the menu actions for that item (if
								// any)
								currentRow = menuTable[j];
								found = true;
							}
						}
					} else {
						for (int j = 0; j < items.length; j++) {
							if ((items[j] != null)
									&& menuId.equals(items[j].getMenuId())) {
								// Will associate the language_id to this item
								// (instead of a
								// new one created through the menu)
								menuIndex = j;
								found = true;
							}
						}
					}
					// Also reached when a table exists but has no row for this id;
					// SidebarXmlHandler puts such menus in the list.
					if (!found) {
						// Will associate the language_id to this item (instead
						// of a
						// new one created through the menu)
						for (int j = 0; j < menuList.size(); j++) {
							if (menuId.equals(((MenuItem) menuList
									.elementAt(j)).getMenuId())) {
								menuIndex = j;
							}
						}
					}
				}
				if (attrName.equals("language_id")) {
					try{
						languageId = Integer.parseInt(attrValue);
					} catch(Exception e) {
						Logger.getInstance().error("config.xmlParser", getClass().getName(),
								"startElement", "language_id unrecognized for menu item " + menuId );
						languageId = -1;
					}
				}
				if (attrName.equals("locked")) {
					locked = attrValue.equals("true");
				}
			}
		} else if (qName.equals("iconUnselected")) {
			inIconUnselected = true;
		} else if (qName.equals("iconSelected")) {
			inIconSelected = true;
		} else if (qName.equals("iconDisabled")) {
			inIconDisabled = true;
		} else if (qName.equals("item")) {
			// Each item receives its position in document order, starting at 0.
			itemHandler = new ItemXmlHandler(context, actions, currentRow, itemIndex);
			itemIndex++;
		}

		// Forwarding starts with the item tag itself, so the item handler sees its own start tag
		// and every nested event until the item closes.
		if (itemHandler != null) {
			itemHandler.startElement(uri, localName, qName, attributes);
		}
	}

	public void characters(char[] ch, int start, int length) throws SAXException {
		if (itemHandler != null) {
			itemHandler.characters(ch, start, length);
		} else {
			// The text may come in several chunks, each added to the ones before it.
			String text = new String(ch, start, length);
			if (inIconUnselected) {
				// The null check keeps the first chunk from being joined to the word "null".
				iconUnselectedName = iconUnselectedName == null ? text : iconUnselectedName + text;
			} else if (inIconSelected) {
				iconSelectedName = iconSelectedName == null ? text : iconSelectedName + text;
			} else if (inIconDisabled) {
				iconDisabledName = iconDisabledName == null ? text : iconDisabledName + text;
			}
		}
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (itemHandler != null) {
			itemHandler.endElement(uri, localName, qName);
			if (qName.equals("item")) {
				itemHandler = null;
			}
		} else {
			if (qName.equals("iconUnselected")) {
				inIconUnselected = false;
			} else if (qName.equals("iconSelected")) {
				inIconSelected = false;
			} else if (qName.equals("iconDisabled")) {
				inIconDisabled = false;
			} else if (qName.equals("menu")) {
				MenuItem menuItem = null;
				if (found) {
					// A table row for a java_ id has no MenuItem in items, so items[menuIndex] is
					// null and nothing is applied.
					if (menuIndex != -1) {
						menuItem = items[menuIndex];
					}
				} else {
					if (menuIndex != -1) {
						menuItem = (MenuItem) menuList.elementAt(menuIndex); 
					}
				}
					
				if (menuItem != null) {
					menuItem.setLanguageId(languageId);
					menuItem.setIconName(iconUnselectedName);
					menuItem.setSelectedIconName(iconSelectedName);
					menuItem.setDisabledIconName(iconDisabledName);
					menuItem.setLocked(locked);
					if (currentRow != null) {
						// Column 0 holds the menu id, so actions start at column 1 and go into
						// actions[i - 1]. The scan stops at the first empty column. For the row
						// {"m", "vip_a", null}, only actions[0] gets a vip shortcut.
						for (int i = 1; ((i < currentRow.length) && (currentRow[i] != null)); i++) {
							// "vip_" entries become shortcuts of the "vip" custom type (7)
							if (currentRow[i].startsWith("vip_")) {
								actions[i - 1] = new ContactShortcut(currentRow[i], -1,
										0, null, 7, null, null, false, null);
							}
						}
					}
					// This is the array the item handlers filled, with the vip_ entries
					// overwriting their positions.
					menuItem.setItems(actions);
				}
			} 
		}
	}
}
