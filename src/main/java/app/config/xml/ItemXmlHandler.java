package app.config.xml;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.pim.Contact;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import app.config.Config;
import app.config.ContactShortcut;
import app.config.WidgetInfo;
import app.log.Logger;
import app.contact.ContactParser;

/**
 * Handles the parsings of XML formated data to build a <code>ContactShortcut</code> that will be set in the
 * item array that is given at the instanciation.
 * This class contains specific parsing methods for some XML tags.
 * 
 */
class ItemXmlHandler extends DefaultHandler {

	/**
	 * Unique identifier for the handled item.
	 */
	private String itemId;
	/**
	 * Language identifier of the handled item.
	 */
	private int languageId;
	/**
	 * <code>Hashtable</code> containing every action configuration being possible for the handled
	 * item, with associated identifiers.
	 */
	private Hashtable actions = new Hashtable();
	/**
	 * Identifier of the default action type for the handled item.
	 */
	private int defaultActionType;
	/**
	 * Application custom data for the default action.
	 */
	private String defaultActionData;
	/**
	 * Internal value of the custom-type declared for the handled item.
	 */
	private int customType;
	/**
	 * Name of the item type that correspond to the one used in the home-screen application.
	 */
	private String handlerIdValue;
	/**
	 * <code>Vector</code> containing every indicator name that is declared for the current item.
	 */
	private Vector indicators = new Vector();
	/**
	 * Boolean value to flag the handled item as a time closer if <code>true</code>,
	 * otherwise <code>false</code>.
	 */
	private boolean timed;

	/**
	 * Text flags. characters() tests them in declaration order, so handlerId text takes
	 * precedence.
	 */
	private boolean inHandlerId = false;
	private boolean inIndicator = false;
	//default vip stuffs
    /**
     * The names of the items to keep; the item matching the name at index <i>i</i> is stored at index
     * <i>i - 1</i> of the item array.
     */
    private String itemName[];
    /**
     * The index at which the parsed item is stored when no names are given.
     */
    private int itemIndex;

	/**
	 * Item array that will be initialized during parsing process and given to the function calling the parser.
	 */
	private ContactShortcut items[];
	/**
	 * Handler for the "<i>action</i>" elements that may be set to any item type during the parsing process.
	 */
	private static ActionXmlHandler actionHandler;
	/**
	 * Handler currently receiving the parsing events, if any.
	 */
	private DefaultHandler delegate;

	//default vip stuffs
	/**
	 * The default vip object, to be loaded if the <i>defaultVip</i> tag is encountered.
	 */
	private WidgetInfo vipEntry;
	/**
	 * Boolean value to trigger the <i>name</i> tag to know if they have to change the name of the contact in the widget
	 * Info
	 */
	private boolean inName = false;
	/**
	 * Boolean value to trigger the <i>telNumber</i> tag to know if they have to change the phone number of the contact
	 * in the widget Info
	 */
	private boolean inTelNumber = false;
	/**
	 * The instance of the config object use for homescreen
	 */
	private Config appConfig;

	
	/**
	 * Builds a new <code>ItemXmlHandler</code> that initialize the given array in order to set the parsed items
	 * in it. This class has its own <code>ActionXmlHandler</code>.
	 *
	 * @param items Item array in which the parsed items will be sets.
	 */
	public ItemXmlHandler(Config appConfig, ContactShortcut[] items, String[] itemName, int itemIndex) {
        this.appConfig = appConfig;
        this.itemName = itemName;
        this.itemIndex = itemIndex;
		this.items = items;
		// This field is static and shared by every ItemXmlHandler; it is created only once, on the
		// first construction.
		if (actionHandler == null) actionHandler = new ActionXmlHandler();
	}

	public void startElement(String nsURL, String lname, String qname, Attributes attributes) throws SAXException {        
		if (qname.equals("item")) {
			// Per-item attributes reset at each item start; an item without a custom or time
			// attribute gets 0 or false.
			customType = 0;
			timed = false;
			for (int i = 0; i < attributes.getLength(); i++) {

				if (attributes.getQName(i).equals("id")) {
					itemId = attributes.getValue(i);
				}
				if (attributes.getQName(i).equals("language_id")) {
                    try {
                    	languageId = Integer.parseInt(attributes.getValue(i));
                    } catch (NumberFormatException ex) {
                        Logger.getInstance().error("config.xmlParser", getClass().getName(),
                                                   "startElement", "language id unknown for item " + itemId);
                    	languageId = -1;
                    }
				}
				if (attributes.getQName(i).equals("custom")) {
					customType = ContactShortcut.parseCustomType(attributes.getValue(i));
				}
				if (attributes.getQName(i).equals("time")) {
					timed = attributes.getValue(i).equals("true");
				}
			}
		}
		else if (qname.equals("defaultAction") || qname.equals("action")) {
			// defaultAction and action share one handler, which is reset so each one starts with
			// empty state.
			actionHandler.reset();
			delegate = actionHandler;
		}
		else if (qname.equals("handlerId")) {
			inHandlerId = true;
		} else if (qname.equals("indicator")) {
			inIndicator = true;
        } else if (qname.equals("defaultVip")) {
            vipEntry = new WidgetInfo();
		} else if (qname.equals("name")) {
			inName = true;
		} else if (qname.equals("telNumber")) {
			inTelNumber = true;
		}

		// This runs after the delegate is set, so the opening action tag is also passed to the
		// action handler.
		if (delegate != null) delegate.startElement(nsURL, lname, qname, attributes);
	}

	public void characters(char[] ch, int start, int length) throws SAXException {
		if (delegate != null) {
			delegate.characters(ch, start, length);
		}
		else {
			if (inHandlerId) {
				handlerIdValue = new String(ch, start, length);
			} else if (inIndicator) {
				indicators.addElement(new String(ch, start, length));
			} else if (inName) {
                // For a defaultVip, name text goes into name and telNumber text into phone; both are
                // needed to allocate a slot. A name may come in several chunks, around an entity.
                vipEntry.name = (vipEntry.name == null ? "" : vipEntry.name) + new String(ch, start, length);
			} else if (inTelNumber) {
				vipEntry.phone = new String(ch, start, length);
			}
		}
	}

	public void endElement(String nsURL, String lname, String qname) throws SAXException {
		if (delegate != null) {
			// forward the end tag to the delegate
			delegate.endElement(nsURL, lname, qname);
			// Control returns only when the action element itself closes; nested tags stay with
			// the delegate.
			if (qname.equals("action") || qname.equals("defaultAction"))
				// take back the control
				delegate = null;
			if (qname.equals("defaultAction")) {
				// build the defaultAction config
				defaultActionType = actionHandler.getActionType();
				defaultActionData = actionHandler.getText();
			}
			else if (qname.equals("action")) {
				// build the action config
				try {
					// A failure while building one action is logged and skipped, so the remaining
					// items still parse.
					actions.put(actionHandler.getNbData(), actionHandler.toActionSpec());
				} catch (Exception ex) {
                    Logger.getInstance().error("config.xmlParser", getClass().getName(),
                                               "endElement", "Wrong action configuration", ex);
				}
			}
		}
		else if (qname.equals("handlerId")) {
			inHandlerId = false;
		} else if (qname.equals("indicator")) {
			inIndicator = false;
		} else if (qname.equals("item")) {
			// default vip stuffs
            // If we don't know the name or the number, we don't need to proceed to check if we have to create a new
            //contact and associated the render and action that can be launch to it
            if ( (vipEntry != null) && (vipEntry.name != null) && (vipEntry.phone != null) ) {
                int emptySlot = allocateVipSlot();
                if (emptySlot != -1) {
                    itemId = "vip_" + emptySlot;
                    languageId = -1;
                } else {
                    itemId = null;
                }
            }
            if (itemId != null) {
                ContactShortcut item = new ContactShortcut(itemId, languageId, defaultActionType, defaultActionData,
                        customType, handlerIdValue, indicators, timed, actions);
                // Names map to slots shifted by one: a match at itemName[2] is stored in items[1].
                // itemName[0] is never matched.
                if (itemName != null) {
                    for (int i = 1; i < itemName.length; i++) {
                        if (item.getItemId().equals(itemName[i])) {
                            items[i - 1] = item;
                        }
                    }
                } else {
                    // Without names, every parsed item lands at the same index, so the last item
                    // wins.
                    items[itemIndex] = item;
                }
            }
        } else if (qname.equals("name")) {
			inName = false;
		} else if (qname.equals("telNumber")) {
			inTelNumber = false;
		}
	}

	/**
	 * Allocate an empty slot for the vip and return the index of the slot that have been allocated.
	 * @return a valide index of a free empty slot in the widget list or -1 of no free slot is
	 *         left
	 */
	private int allocateVipSlot() {
		Contact contact;
		// A slot is free only if it is below getSlotCount(); otherwise the method returns -1 and
		// nothing is written.
		int emptySlot = appConfig.firstEmptySlot();
		if (emptySlot < appConfig.getSlotCount()) {
			contact = ContactParser.getContactByPhone(vipEntry.phone);
			// An unknown number is added as a new contact and then looked up again to get its uid
			// and label.
			if (contact == null) {
				ContactParser.createContact(vipEntry.name, vipEntry.phone);
				contact = ContactParser.getContactByPhone(vipEntry.phone);
			}
			if (contact != null) {
				vipEntry.uid = ContactParser.getUid(contact);
				vipEntry.phoneLabel = ContactParser.getLabelByPhone(contact, vipEntry.phone);
			}
			// The slot is stored even when the contact lookup failed, leaving uid and phoneLabel
			// unset.
			appConfig.setWidgetInfo(vipEntry, emptySlot);
		} else {
			emptySlot = -1;
		}
		return emptySlot;
	}

}
