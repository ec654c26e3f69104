/*
 * Holds lazily created shared objects in static fields. Each getter builds its object on the first
 * call and returns that same object afterwards. initStorage installs a phone environment only when
 * NorbeLiaFactory has none.
 */
package main;

import javax.microedition.midlet.MIDlet;

import app.config.ItemProvider;
import app.i18n.LanguageResources;
import app.screens.RootScreen;
import app.theme.OrangeTheme;
import app.theme.Theme;
import app.norbelia.NorbeLiaFactory;
import app.norbelia2.NorbeLiaImpl;
import ui.core.Screen2;

/**
 * Registry of the basic services HomeScreen uses, which are available through this container.
 */

public class ServiceRegistry {
	
 	private static RootScreen windowManager = null;
	private static ItemProvider languageResources = null;
    private static Theme contactService = null;
    
    public static final String[] EMPTY_STRINGS = new String[0];

    /**
     * Installs the phone environment if none is set yet.
     */
    public static void initStorage(Screen2 view, MIDlet midlet) {
    	if( NorbeLiaFactory.getInstance() == null) {
    		NorbeLiaFactory.setInstance(new NorbeLiaImpl(midlet));
    	}
    }

	public static Theme getContactService() {
        if (contactService == null) {
        	contactService = new OrangeTheme();
        }
        return contactService;
    }

    public static RootScreen getWindowManager(MIDlet midlet) {
    	if (windowManager == null) {
    		// The midlet argument matters only on the first call; later calls return the existing
    		// root screen whatever MIDlet they pass.
    		windowManager = new app.ui.screen.RootScreen(midlet);
    	}
        return windowManager;
    }

    public static ItemProvider getLanguageResources() {
        if (languageResources == null) {
        	languageResources = new LanguageResources();
        }
        return languageResources;
    }
}
