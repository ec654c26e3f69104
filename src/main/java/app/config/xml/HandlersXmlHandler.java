/*
 * Adds NamedList entries to the shared handlers vector. A type outside any handler becomes its own
 * entry, named by its text, with a one-element list. Types inside a handler are collected and
 * added under the handler's id when the handler closes.
 */
package app.config.xml;

import app.config.NamedList;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class HandlersXmlHandler extends DefaultHandler {

	/**
	 * Parsing state
	 */
	private boolean inType = false;

	private boolean inHandler = false;

	private String handlerId;

	private Vector types;

	private Vector handlers;

	public HandlersXmlHandler(Vector handlers) {
		this.handlers = handlers;
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		if (qName.equals("handler")) {
			types = new Vector();
			for (int i = 0; i < attributes.getLength(); i++) {
				if (attributes.getQName(i).equals("id")) {
					handlerId = attributes.getValue(i);
				}
			}
			inHandler = true;
		} else if (qName.equals("type")) {
			inType = true;
		}
	}

	public void characters(char[] ch, int start, int length) {
		String text = new String(ch, start, length);
		// Each characters chunk counts as a whole value, so text split over several chunks gives
		// several entries or list elements.
		if (inType) { // handler or action type
			if (!inHandler) { // action type (not in a handler)
				types = new Vector();
				types.addElement(text);
				handlers.addElement(new NamedList(text, types));
			} else { // handler type
				types.addElement(text);
			}
		}
	}

	public void endElement(String uri, String localName, String qName) {
		if (qName.equals("type")) {
			inType = false;
		} else if (qName.equals("handler")) {
			// types was created when this handler started, so each handler gets its own list.
			handlers.addElement(new NamedList(handlerId, types));
			inHandler = false;
		}
	}
}
