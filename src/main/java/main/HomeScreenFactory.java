/*
 * Builds the home screen in a fixed order during construction. It installs the phone environment,
 * creates the config and gets the root screen. It then adds overlays, builds notification lists,
 * rebuilds the side bar and creates the windows, reporting progress to an optional splash screen
 * between steps. resetHomeScreen repeats the config, overlay, side bar and window steps on the
 * same root screen after clearing the old overlays and windows. initNorbeLia is a separate call
 * that starts the phone environment after construction. An exception during construction or reset
 * is logged and ends the MIDlet through notifyDestroyed.
 */
package main;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import app.commands.ShowCallDialogCommand;
import app.config.Config;
import app.config.ItemProvider;
import app.config.NamedList;
import app.screens.RootScreen;
import app.plugins.ClockPanel;
import app.plugins.PanelContainer;
import app.plugins.SearchingPanel;
import app.sidebar2.SideBar;
import app.contact2.ContactCallWindow;
import app.ui.home.HomeWindow;
import app.ui.home.SettingsWindow;
import app.sidebar.SideBarListWindow;
import app.log.Logger;
import app.norbelia.NorbeLia;
import app.norbelia.NorbeLiaFactory;
import app.notify.NotificationList;
import app.notify.PriorityNotificationList;
import app.ui.action.CommandAction;
import app.ui.action.ContainerAction;
import ui.splash.SplashScreen;
import app.ui.widget.MenuItem;
import ui.window.TitleBar;
import ui.list.ListItem;
import app.ui.window.PanelWindow;

public class HomeScreenFactory {

	/** The root widget.*/
    private RootScreen windowManager;
    /**
     * The phone environment installed by initStorage, or the one NorbeLiaFactory already held. It
     * is used both to fill notification lists and to start the environment.
     */
    private NorbeLia norbeLia;
    
    /** The j2Me application */
    private MIDlet midlet; 

    public HomeScreenFactory(MIDlet midlet, SplashScreen splashScreen) {

		try { 
        	Logger.getInstance().info("HomeScreen 3.1", getClass().getName(), "HomeScreenFactory", "Start constructing HOMESCREEN :");
    		Logger.getInstance().beginSession();
    		
    		this.midlet = midlet;
    		
            // create storage
	        ServiceRegistry.initStorage(null, midlet);
	        // Must follow initStorage, which sets the factory instance when none exists, so the
	        // value read here is not left unset by this class.
	        norbeLia = NorbeLiaFactory.getInstance();

	        // The splash screen is null when none is shown, hence this guard before each progress
	        // step.
	        if (splashScreen!=null)
	        	splashScreen.setProgress(10);
            
            // initialize config
            Config.create(midlet);
            
	        if (splashScreen!=null)
	        	splashScreen.setProgress(20);
	        	
            // Create the root Widget
            windowManager = ServiceRegistry.getWindowManager(midlet);

	        if (splashScreen!=null)
	        	splashScreen.setProgress(30);
            
            // Register datas providers & listeners
            registerListeners(midlet);

            Logger.getInstance().debug("HomeScreen 3.1", getClass().getName(), "HomeScreenFactory", "create Handlers ...");
            // Reads Config.getInstance, so it depends on Config.create having run above, and on
            // norbeLia for filling the lists.
            createHandlers();

	        if (splashScreen!=null)
	        	splashScreen.setProgress(50);

            Logger.getInstance().debug("HomeScreen 3.1", getClass().getName(), "HomeScreenFactory", "create Side Bar ...");
            // The side bar is rebuilt before createWindows, which passes it nowhere but builds its
            // overlays and windows around the same root screen.
            windowManager.getMenu().rebuildItems();

	        if (splashScreen!=null)
	        	splashScreen.setProgress(70);

            // create all the widgets
            Logger.getInstance().debug("HomeScreen 3.1", getClass().getName(), "HomeScreenFactory", "create all the Windows ...");
            createWindows();

	        if (splashScreen!=null)
	        	splashScreen.setProgress(90);

            Logger.getInstance().debug("HomeScreen 3.1", getClass().getName(), "HomeScreenFactory", "Construction ended.");
        	Logger.getInstance().endSession();
        }
        catch(Exception e) { 
        	// The constructor still returns normally after this, so if the failure came before the
        	// root screen was fetched, getWindowManager later returns null.
        	Logger.getInstance().error("", getClass().getName(), "HomeScreenFactory", "Error during HomeScreen construction !", e);
        	e.printStackTrace();
        	midlet.notifyDestroyed();
        }
        System.out.flush();
    }

    /**
     * Resets HomeScreen widgets and list according to the new config.
     */
    public void resetHomeScreen() {
    	Logger.getInstance().error("", getClass().getName(), "resetHomeScreen", "RESET HOMESCREEN ...");
    	try { 
        	Config.getPlatform().refresh();    		
    		// Old overlays are cleared first because registerListeners creates fresh ClockPanel,
    		// SearchingPanel and PanelContainer objects on each call. Without this they would be
    		// added beside the earlier set.
    		windowManager.clearOverlays();

            registerListeners(midlet);
    		
    		// Side bar
            windowManager.getMenu().rebuildItems();

    		// Existing windows are disposed before createWindows builds and adds a new set, so
    		// each window role is registered once.
    		windowManager.disposeWindows();  		
    		
    		createWindows();
        }
        catch(Exception e) { 
        	Logger.getInstance().error("", getClass().getName(), "resetHomeScreen", "Error during HomeScreen reset !", e);
        	e.printStackTrace();
        	midlet.notifyDestroyed();
        }    	
	}
    
    /**
     * Starts the phone environment and applies its defaults.
     */
    public void initNorbeLia() {
    	try {
	    	Logger.getInstance().debug("", getClass().getName(), "initNorbeLia", "");
	    	// start runs before initDefaults. Failures here are only logged; unlike the
	    	// constructor, they do not end the MIDlet.
	    	norbeLia.start();
	    	norbeLia.initDefaults();
    	}
    	catch(Exception e) { 
    		Logger.getInstance().error("", getClass().getName(), "initNorbeLia", "", e);
    	}
    }

    public RootScreen getWindowManager() {
        return windowManager;
    }

    /**
     * Builds three overlays, each tied to the root screen's side bar and the MIDlet's display, and
     * adds them to the root screen.
     */
    private void registerListeners(MIDlet midlet) {
        Display display = Display.getDisplay(midlet);
        
        SideBar sidebar = windowManager.getMenu();

        // Register overlays
        ClockPanel clock = new ClockPanel(sidebar, display);
        windowManager.addOverlay(clock);

        SearchingPanel searching = new SearchingPanel(sidebar, display);
        windowManager.addOverlay(searching);
        
        PanelContainer container = new PanelContainer(sidebar);
        windowManager.addOverlay(container);
    }
    
    private void createWindows(){
    	ItemProvider itemProvider = Config.getPlatform();
    	
		// Sidebar edition panel
    	Logger.getInstance().debug("", getClass().getName(), "createWindows", "creating MANAGE SIDEBAR WINDOW");
		// Each window is positioned, registered under its role on the root screen, then added. The
		// same name id titles this window and its go-to entry below.
		SideBarListWindow sideBarTray = new SideBarListWindow(windowManager, itemProvider.getItemName(109));
		windowManager.positionWindow(sideBarTray);
        windowManager.setSideBarListWindow(sideBarTray);
        windowManager.addWindow(sideBarTray);
        
		// Homescreen settings panel
    	Logger.getInstance().debug("", getClass().getName(), "createWindows", "creating HOMESCREEN SETTINGS WINDOW");
		SettingsWindow settings = new SettingsWindow(windowManager, itemProvider.getItemName(124));
		windowManager.positionWindow(settings);
        windowManager.setSettingsWindow(settings);
        windowManager.addWindow(settings);
		
		// Status window
    	Logger.getInstance().debug("", getClass().getName(), "createWindows", "creating STATUS WINDOW");
		HomeWindow status = new HomeWindow(windowManager, itemProvider.getItemName(133));
		windowManager.positionWindow(status);
		status.addChild(new MenuItem(windowManager, itemProvider.getItemName(186), new ContainerAction(windowManager,
		null), Command.OK, 2));
		windowManager.addWindow(status);
    	
		// Go to dialog
    	Logger.getInstance().debug("", getClass().getName(), "createWindows", "creating GO TO WINDOW");
		PanelWindow goToPanel = new PanelWindow(windowManager, new TitleBar(windowManager, itemProvider.getItemName(183)));
		// The go-to list stops at its first and last entries instead of wrapping.
		goToPanel.getModel().setWrapAround(false);
		windowManager.positionWindow(goToPanel);
	   	// Each go-to entry opens one of the windows built above through a ShowCallDialogCommand,
	   	// so those windows must exist before this list.
	   	goToPanel.addItem(new ListItem(goToPanel.getModel(), itemProvider.getItemName(109), new ShowCallDialogCommand(windowManager,
	   															goToPanel, sideBarTray)));	   	
	   	goToPanel.addItem(new ListItem(goToPanel.getModel(), itemProvider.getItemName(124), new ShowCallDialogCommand(windowManager,
	   															goToPanel, settings)));
	   	goToPanel.addItem(new ListItem(goToPanel.getModel(), itemProvider.getItemName(133), new ShowCallDialogCommand(windowManager,
	   															goToPanel, status)));
		goToPanel.addChild(new MenuItem(windowManager, itemProvider.getItemName(187), new CommandAction(goToPanel),
		Command.BACK, 8));
		goToPanel.addChild(new MenuItem(windowManager, itemProvider.getItemName(186), new ContainerAction(windowManager, null),
		Command.OK, 2));
        windowManager.setGoToPanel(goToPanel);
		windowManager.addWindow(goToPanel);

        // Search dialler
        if (Config.getInstance().isSearchDialler()) {
        	Logger.getInstance().debug("", getClass().getName(), "createWindows", "creating SEARCH DIALLER WINDOW");
        	
        	// Created only when the config enables the search dialler; it then also receives digit
        	// input from the root screen.
        	ContactCallWindow contactCallWindow = new ContactCallWindow(windowManager,  itemProvider.getItemName(126), itemProvider, null);
            windowManager.positionWindow(contactCallWindow);
            windowManager.setDigitInput(contactCallWindow);
            windowManager.addWindow(contactCallWindow);
        }
    	Logger.getInstance().debug("", getClass().getName(), "createWindows", "ending creating windows");
        
		// This menu item, with priority 1, opens the go-to panel from the root screen.
		MenuItem goToIndicator = new MenuItem(windowManager, itemProvider.getItemName(183), new ContainerAction(windowManager, goToPanel), Command.SCREEN, 1);
		windowManager.addChild(goToIndicator);
        
        windowManager.refresh();
    }
    
    /**
     * For each named handler list in the config, this builds a notification list filled with its
     * item types through norbeLia. The list is registered under the handler's name.
     */
    private void createHandlers() {

            Config config = Config.getInstance();
            Vector handlers = config.getHandlerList();
            for (int idx = 0; idx < handlers.size(); idx++) {
                NamedList handlerDatas = (NamedList) handlers.elementAt(idx);
                NotificationList list = new NotificationList();
                for (int j = 0; j < handlerDatas.getCount(); j++) {
                    // type 9 items are kept in a descending priority list
                    if (handlerDatas.parseItemAt(j) == 9) {
                        // Example with items that parse to 3, 9, 5. At j=1 the list holding only 3
                        // is dropped, and the new priority list gets 3, then 9. At j=2 it gets 5.
                        // A second 9 would start over again with every earlier type.
                        list = new PriorityNotificationList();
                        list.setAscending(false);
                        // the types already added go to the new list too
                        for (int k = 0; k < j; k++)
                            norbeLia.addToList(list, handlerDatas.parseItemAt(k));
                    }
                    norbeLia.addToList(list, handlerDatas.parseItemAt(j));
                }
               
                // The config receives whichever list was current at the end of the loop.
                config.addEntry(handlerDatas.getName(), list);
 
            }
    }
}
