/*
 * Gathers one action's language id, data count, numeric type and text from SAX events, then turns
 * them into an ActionSpec. reset must run before each action, so that text starts empty and values
 * from the previous action are cleared. Each start tag's attributes update the fields, and
 * characters appends to the text.
 */
package app.config.xml;

import app.config.ActionSpec;
import app.log.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class ActionXmlHandler extends DefaultHandler {

	private int actionType;

	private String text;

	String nbData;
	
	private int languageId;

	public void reset() {
		text = "";
		actionType = 0;
		nbData = "";
		languageId = -1;
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		// Reads the attributes of every element, so a nested element with the same attribute
		// overwrites the value its parent set.
		for (int i = 0; i < attributes.getLength(); i++) {
			
			if (attributes.getQName(i).equals("language_id")) {
				try {
					languageId = Integer.parseInt(attributes.getValue(i));
				} catch (NumberFormatException e) {
					Logger.getInstance().error("config.xmlParser", getClass().getName(),
							"startElement", "language id unknown for action");
					// Same value that reset uses, so an unparsable id counts as no language.
					languageId = -1;
				}
			} else if (attributes.getQName(i).equals("nbData")) {
				nbData = attributes.getValue(i);
			} else if (attributes.getQName(i).equals("type")) {
				// Maps the type attribute to its numeric action type code
				String typeValue = attributes.getValue(i);
				// Codes by type: string 1, launch 2, url 3, custom 4, java_launch 5, call 6,
				// chapi_launch 7. An unknown type leaves actionType as it was, which is 0 after
				// reset.
				if (typeValue.equals("string")) {
					actionType = 1;
				} else if (typeValue.equals("launch")) {
					actionType = 2;
				} else if (typeValue.equals("java_launch")) {
					actionType = 5;
				} else if (typeValue.equals("chapi_launch")) {
				    actionType = 7;
				} else if (typeValue.equals("url")) {
					actionType = 3;
				} else if (typeValue.equals("custom")) {
					actionType = 4;
				}  else if (typeValue.equals("call")) {
					actionType = 6;
				}
			}
		}
	}

	public void characters(char[] ch, int start, int length) {
		// The parser may deliver the text in several chunks (around an entity, for example);
		// each is added to the text that reset cleared.
		text += new String(ch, start, length);
	}

	public void endElement(String uri, String localName, String qName) {
	}

	public int getActionType() {
		return actionType;
	}

	public String getText() {
		return text;
	}

	public String getNbData() {
		return nbData;
	}

	/**
	 * For type="url", language_id="12" and text "abc", this gives ActionSpec(12, 3, "abc").
	 */
	public ActionSpec toActionSpec() {
		return new ActionSpec(languageId, actionType, text);
	}

	/**
	 * @param languageId
	 *            The language_id to set.
	 */
	public void setLanguageId(int languageId) {
		this.languageId = languageId;
	}
}
