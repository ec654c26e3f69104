package main;

import com.sonyericsson.homescreen.HomescreenMIDlet;

import app.screens.RootScreen;
import app.theme.Theme;
import app.log.Logger;
import countries.CountryCodesParser;
import ui.splash.SplashScreen;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDletStateChangeException;

public class HomeScreen extends HomescreenMIDlet {
	
	/** The root widget.*/
    private RootScreen rootWindow;
    
    /** The factory */
    private HomeScreenFactory factory;
    
    /** The splash screen. */
    private SplashScreen splashScreen;
   
    /**
     * Instantiates a new home screen.
     */
    public HomeScreen() {
    	
		// Only the exact value "Y" enables verbose logging at level 1; anything else, including an
		// absent property, uses level 4.
		String debugLevel = getAppProperty("HS-DebugLevel");
		if (debugLevel!=null && debugLevel.equals("Y"))
			Logger.getInstance().setMinLevel(1);
		else
			Logger.getInstance().setMinLevel(4);
			
        // With this property set to "Y", the SIM country check is skipped entirely.
        String nonOperatorSim = getAppProperty("HS-NonOrangeSIMCard");
        if (nonOperatorSim!=null && nonOperatorSim.equals("Y"))
        	startHomeScreen();
        else {
			try{
				CountryCodesParser countryCodeParser = new CountryCodesParser();
				
				if (!countryCodeParser.isSupported()){
					Logger.getInstance().error("", "HomeScreen", "HomeScreen()", "Use an non-Contoso SIM Card");
					try {
						// destroyApp(true) never throws, because the unconditional branch does not
						// raise MIDletStateChangeException.
						destroyApp(true) ;
					} catch (MIDletStateChangeException e) {
						e.printStackTrace();
					}
					notifyDestroyed();
				}
				else
					startHomeScreen();
			} catch (Exception e) {
				// If the SIM check throws, the home screen is never started, and rootWindow stays
				// null.
				Logger.getInstance().error("", getClass().getName(),
				"start", "Error checking SIM card", e);				
			}
        }
    }
    
	protected void startHomeScreen() {
        // Show splash screen
        showSplashScreen();
        // Create home screen
        createHomeScreen();
	}

    protected void showSplashScreen() {
        // Test if we should show the splash screen
        String splashScreen = getAppProperty("HS-SplashScreen");
        if( splashScreen != null && splashScreen.equals("Y") ) {
            // Load the background image used into the splash screen
            Image splashImg = null;
            String filename = "/SplashScreen/logo_orange.png";
            try {
                splashImg = Image.createImage(filename);
            } catch (IOException e1) {
            	Logger.getInstance().error("", getClass().getName(),
                    "start", "Error loading image " + filename);        		
            }

            try {
                // Create and Run the splash screen
                this.splashScreen = new SplashScreen(Display.getDisplay(this), splashImg);

                // Set position of the meter depending on the theme
                Theme theme = ServiceRegistry.getContactService();
                int barOffset = theme.getSplashBarOffset();
                // The splash progress bar is drawn 20 pixels below the theme's offset.
                this.splashScreen.setBarPosition(barOffset + 20);
                    
                // The splash canvas is created and shown on this thread; it repaints while the home
                // screen is built.
                this.splashScreen.run();
            }
            catch(Exception e) {
            	Logger.getInstance().error("", getClass().getName(),
                            "start",
                            "Error starting splash screen", e);        		                    	
            }
        }
    }
    
    protected void createHomeScreen() {
    	try {
    		Logger.getInstance().beginSession();
    		Logger.getInstance().debug("","HomeScreen","<init>", "create Factory");
    		factory = new HomeScreenFactory(this,splashScreen);
    		Logger.getInstance().debug("","HomeScreen","<init>", "create rootScreen");
			rootWindow = factory.getWindowManager();
		} catch (Exception e) {
			Logger.getInstance().fatal("", getClass().getName(),
			"start", "Homescreen exception", e);
		} catch (Error e) {
			Logger.getInstance().fatal("", getClass().getName(),
			"start", "Homescreen error", e);
    	}    	
    	
    	// This block runs even if construction above failed, so a null factory or rootWindow
    	// surfaces here as an Error or Exception.
    	try {
			if (splashScreen!=null)
				splashScreen.setProgress(100);
			Logger.getInstance().debug("","HomeScreen","<init>", "root widget activate");
			rootWindow.hide();
			Logger.getInstance().debug("","HomeScreen","<init>", "initNorbeLia");
			factory.initNorbeLia();
			Logger.getInstance().debug("","HomeScreen","<init>", "end init");
			Logger.getInstance().endSession();
        } catch (Exception e) {
        	Logger.getInstance().fatal("", getClass().getName(),
                "start", "Homescreen activated exception", e);
        	if (rootWindow != null)
        		rootWindow.onHide();	//	reset softkeys
    	} catch (Error e) {
    		Logger.getInstance().fatal("", getClass().getName(),
            		"start", "Homescreen activated error", e);
    		if (rootWindow != null)
    			rootWindow.onHide();	//	reset softkeys
    	}
    }
    
    /**
     * Reload the phone environement, following changes in his parameter which can appears in the UI
     */
	public void resetHome() {
		factory.resetHomeScreen();
	}
    
    /**
     * Starts the service
     */
    protected void startApp() {
    	Logger.getInstance().debug("", "HomeScreen", "startApp()", "Start App");
    	// rootWindow stays null when the home screen was never created
    	if (rootWindow != null)
    		rootWindow.hide();
    }
    
    /**
     * Pause the service
     */
    protected void pauseApp() {
    	Logger.getInstance().debug("", "HomeScreen", "pauseApp()", "Pause App");    	
    }
    
    /**
     * Destroys the service : You could call this method throw MIDletStateChangeException
     */
    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
    	Logger.getInstance().debug("", "HomeScreen", "destroyApp()", "Destroy App");
    	
    	if (rootWindow!=null)
    	{
	    	// A conditional destroy is refused: the screen goes idle, and throwing tells the
	    	// system to keep the MIDlet running.
	    	if (!unconditional)
	    	{
	    		rootWindow.enterIdleState();
				throw new MIDletStateChangeException();
	    	}
	    	else
	    	{
	    		Logger.getInstance().debug("", "HomeScreen", "destroyApp()", "Destroying HS");  
	    		// Soft keys are reset before dispose runs.
	    		rootWindow.onHide();	//	reset softkeys    		
				Logger.getInstance().debug("", "HomeScreen", "destroyApp()", "Softkeys reset done.");
				
				rootWindow.dispose();
				Logger.getInstance().debug("", "HomeScreen", "destroyApp()", "HS destroy done.");
	    	}
    	}
    }
}
