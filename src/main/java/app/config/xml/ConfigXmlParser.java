package app.config.xml;

import app.config.Config;
import app.config.MenuItem;
import app.config.Settings;
import app.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses the configuration XML input stream using the SAX API, delegating
 * each section to a dedicated handler.
 */
public class ConfigXmlParser extends DefaultHandler {

	/**
	 * Each section is forwarded to a handler chosen by its start tag. Tags that match no section
	 * keep going to the current delegate.
	 */
	private DefaultHandler delegate;

	private Settings config;

	private MenuItem[] items;

	private String[][] menuTable;

	/** List of handler menu IDs for each shortcut action */
	private Vector handlerList;

	private Vector menuList = new Vector();

	private Config context;
	int depth = 0;

	public ConfigXmlParser(Config context, InputStream xmlFile,
			Settings config, Vector handlerList, String[][] menuTable) {
		super();
		this.context=context;
		this.config = config;
		this.menuTable = menuTable;
		this.handlerList = handlerList;
		// The constructor parses the whole stream right away. Parse errors are only printed, which
		// can leave the results partly filled.
		parse(xmlFile);
	}

	/** Parse the document from an InputStream. */
	public void parse(InputStream xmlFile) {
		// Instantiate a factory to produce a parser.
		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser parser;
		try {
			parser = factory.newSAXParser();
			// Parse the file, using this instance as the handler.
			// The parse method throws:
			// - IllegalArgumentException
			// - IOException
			// - SAXException
			parser.parse(xmlFile, this);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void startDocument() {
	}

	public void endDocument() {
	}

	/**
	 * A start element event is received for the element name, the attributes
	 * represented by the attributes Object and the namespace prefix which have
	 * already been reported through the startPrefixMapping method.
	 */
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (qName.equals("config")) {
			// getIndex returns -1 when "info" is absent. The value returned for that index depends
			// on the Attributes implementation.
			config.name = attributes.getValue(attributes.getIndex("info"));
			Logger.getInstance().debug("config.xmlParser", getClass().getName(), 
					"Configuration info", config.name);

		} else if (qName.equals("options")) {
			  delegate=new SettingsXmlHandler(config);
		} else if (qName.equals("sidebar")) {
			// items is allocated only when options ends, so "options" must come before "sidebar"
			// and "menu" in the file, or the arrays stay null.
			delegate = new SidebarXmlHandler(items, menuTable, menuList);
		} else if (qName.equals("handlers")) {
			delegate = new HandlersXmlHandler(handlerList);
		} else if (qName.equals("menu")) {
			// config.columns is read at this point, so the options section must already have been
			// parsed.
			delegate = new MenuXmlHandler(context, items, menuTable, menuList,
					 config.columns);
		}

		if (delegate != null) {
			delegate.startElement(uri, localName, qName, attributes);
		}
	}

	/**
	 * A characters event is received for the space-delimited set of characters.
	 * The passed array of characters is potentially a part of a larger array of
	 * characters in the document.
	 */
	public void characters(char buf[], int offset, int len) throws SAXException {
		if (delegate != null) {
			delegate.characters(buf, offset, len);
		}
	}

	/**
	 * As SAX parsing recognizes an end element name, the endElement method is
	 * called and passes the element name which produced the endElement event as
	 * well as the namespace prefix associated with the URI for the element's
	 * namespace. Only the prefix-mapped namespace context is reported. No
	 * mapping-searching is done by the SAX parser. Once the method is called,
	 * no more information for this element name is available, and events must
	 * be generated for any existing end element event open tags. This latter
	 * procedure preserves the nesting of the document's elements as required in
	 * the W3C Recommendation for XML.
	 */
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (delegate != null) {
			delegate.endElement(uri, localName, qName);
			// Only these tags end a delegate. "handlersList" is cleared here, but "sidebar" never
			// is; its delegate is replaced by the next section instead.
			if (qName.equals("menu")) {
				delegate = null;
			} else if (qName.equals("options")) {
				// Sized to config.rows, which means the options section sets the grid size.
				items = new MenuItem[config.rows];
				delegate = null;
			} else if (qName.equals("handlersList")) {
				delegate = null;
			}
		}
	}

	public MenuItem[] getItems() {
		return items;
	}

	/**
	 * @return Returns the menuList.
	 */
	public Vector getMenuList() {
		return menuList;
	}
}
