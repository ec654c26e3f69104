/*
 * Applies a settings document, fed as SAX events, directly to the Settings instance given to the
 * constructor. Attributes of "options" set flags and counts, the text inside sidebarMenus,
 * indicators and dataDisplayArea sets image paths, and each dataIcon maps its type to its text and
 * to a hint. While a defaultAction element is open, every event goes to an ActionXmlHandler
 * instead. When that element ends, the collected action becomes settings.link, using the language
 * id last read from a shortcutRSK tag. Boolean flags record which element is open and decide where
 * text goes.
 */
package app.config.xml;

import app.config.Settings;
import app.log.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Handles the parsings of XML formated data being applied to the <code>Settings</code> instance that is given
 * as parameter.
 */
class SettingsXmlHandler extends DefaultHandler {

	private Settings settings;

	private DefaultHandler delegate;

	private boolean inSidebarMenus = false;
	private boolean inIndicators = false;
	private boolean inDataDisplayArea = false;
	private String dataType = "";
	/**
	 * This field is not cleared when a dataIcon ends, so a later dataIcon without its own
	 * non-empty hint keeps the hint of the previous one. Only an icon with no earlier hint held
	 * gets the "downright" fallback.
	 */
	private String indicatorHint;
	
    /**
     * Set only by a shortcutRSK start tag. It stays 0 until one is seen and becomes -1 when its
     * language_id is not a number.
     */
    public int languageId;
	private static ActionXmlHandler actionHandler;

	
	/**
	 * Builds a new <code>SettingsXmlHandler</code> that apply the parsing on the <code>Settings</code> instance
	 * given as parameter. An <code>ActionXmlHandler</code> is associated.
	 */
	public SettingsXmlHandler(Settings settings) {
		this.settings = settings;
		// The field is static, so each new SettingsXmlHandler replaces the action handler shared
		// by every instance of this class.
		actionHandler = new ActionXmlHandler();
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {       
		if (qName.equals("options")) {
			for (int i = 0; i < attributes.getLength(); i++) {
				String name = attributes.getQName(i);
				String value = attributes.getValue(i);
				if (name.equals("searchDialler")) {
					// Only the exact string "true" turns a flag on; any other value, such as
					// "TRUE" or "yes", stores false.
					settings.searchDialler = value.equals("true");
				}
				else if (name.equals("myNumber")) {
					settings.enabled = value.equals("true");
				}
				else if (name.equals("maxSidebarMenus")) {
					// Integer.parseInt is not guarded here, so a non-numeric count throws
					// NumberFormatException out of startElement and stops this parse.
					settings.rows = Integer.parseInt(value);
				}
				else if (name.equals("maxShortcutItems")) {
					settings.columns = Integer.parseInt(value);
				}
				else if (name.equals("maxVips")) {
					settings.slotCount = Integer.parseInt(value);
				}
				else if (name.equals("maxEmailAccounts")) {
					settings.maxEmailAccounts = Integer.parseInt(value);
				}
			}
		}
		else if (qName.equals("sidebarMenus")) {
			inSidebarMenus = true;
		}
		else if (qName.equals("dataDisplayArea")) {
			inDataDisplayArea = true;
		}
		else if (qName.equals("indicators")) {
			inIndicators = true;
		}
		else if (qName.equals("dataIcon")) {
			for (int i = 0; i < attributes.getLength(); i++) {
				if (attributes.getQName(i).equals("type")) {
					dataType = attributes.getValue(i);
				} else if (attributes.getQName(i).equals("indicatorHint")) {
					indicatorHint = attributes.getValue(i);
				}
			}
			// A missing or empty hint falls back to "downright", so indicatorHints never stores a
			// null or empty hint.
			if (indicatorHint == null || indicatorHint.equals("")) {
				indicatorHint = "downright";
			}
		}
		else if (qName.equals("shortcutRSK")) {
			for (int i = 0; i < attributes.getLength(); i++){
			if (attributes.getQName(i).equals("language_id")) {
                try {
                	languageId = Integer.parseInt(attributes.getValue(i));
                } catch (NumberFormatException ex) {
                    Logger.getInstance().error("config.xmlParser", getClass().getName(),
                                               "startElement", "language id unknown for action");
                	languageId = -1;
                }
            }
			}
		}
		else if (qName.equals("defaultAction")) {
			actionHandler.reset();
			delegate = actionHandler;
		}
		// Runs after the delegate is set, so the action handler also receives the defaultAction
		// start tag itself, with its attributes.
		if (delegate != null) delegate.startElement(uri, localName, qName, attributes);
	}

	public void characters(char[] ch, int start, int length) throws SAXException {
		if (delegate != null) {
			delegate.characters(ch, start, length);
		}
		else {
			String value = new String(ch, start, length);
			// Text goes to the first open flag in this order. When one text node arrives in
			// several characters calls, only the last chunk is kept, because each call overwrites
			// the value.
			if (inSidebarMenus) {
				settings.bigImagePath = value;
			}
			else if (inIndicators) {
				settings.digitsImagePath = value;
			}
			else if (inDataDisplayArea) {
				settings.iconPath = value;
			}
			else if (!dataType.equals("")) {
				settings.iconNames.put(dataType, value);
				settings.indicatorHints.put(dataType, indicatorHint);
			}
		}
	}

	public void endElement(String nsURL, String lname, String qname) throws SAXException {
		if (delegate != null) {
			// forward the end tag to the delegate
			delegate.endElement(nsURL, lname, qname);
			// The delegate sees the end tag first so it can finish its element. The language id
			// must be set before toActionSpec builds the link.
			if (qname.equals("defaultAction")) {
				// take back the control
				delegate = null;
				// build the link config
				actionHandler.setLanguageId(languageId);
				settings.link = actionHandler.toActionSpec();
			}
		}
		else if (qname.equals("sidebarMenus")) {
			inSidebarMenus = false;
		}
		else if (qname.equals("dataDisplayArea")) {
			inDataDisplayArea = false;
		}
		else if (qname.equals("indicators")) {
			inIndicators = false;
		}
		else if (qname.equals("dataIcon")) {
			dataType = "";
		}
	}
}
