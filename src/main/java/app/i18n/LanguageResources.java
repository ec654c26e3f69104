/*
 * Supplies item names from the "Language" resource bundle, looked up by numeric key through
 * ResourceManager.
 */
package app.i18n;

import app.config.ItemProvider;
import app.log.Logger;

import javax.microedition.global.ResourceException;
import javax.microedition.global.ResourceManager;

public class LanguageResources implements ItemProvider {

	private ResourceManager manager;
	
	public LanguageResources() {
		refresh();
	}
	
	public void refresh()  {
		try {
			manager = ResourceManager.getManager("Language");
		} catch(ResourceException e) {
			Logger.getInstance().error("config.i18n", getClass().getName(), "TokenLanguage", "Can't get Language resource file", e);
			e.printStackTrace();
			// Rethrows after logging, so construction fails when the bundle cannot be opened.
			throw e;
		}
	}

	public String getItemName(int key) {
		// -1 is the unset language id from the parsers; it shows as "N/A".
		if (key == -1) {
			return "N/A";
		} else {
			return manager.getString(key);
		}
	}

	
}
