package app.ui.screen;

import app.screens.KeyPollThread;

import app.sidebar2.SideBar;

import app.config.Config;

import app.log.Logger;

import app.norbelia.NorbeLiaFactory;

import app.ui.widget.MenuItem;

import app.ui.widget.SoftKeyBar;

import com.sonyericsson.homescreen.Homescreen;
import com.sonyericsson.homescreen.HomescreenMIDlet;

import main.HomeScreen;

import main.ServiceRegistry;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Screen;
import javax.microedition.midlet.MIDlet;

/**
 * The root view of the application.
 */
public class RootScreen extends app.screens.RootScreen
implements CommandListener {

	/**
	 * Manually set current canvas, to avoid triggering unecessary lifecycle event
	 * notifications
	 */
	private boolean ignoreHide = false;

	// Flag to indicate if the home screen is in standby
	private boolean inStandby = true; 

	// The canvas that shows this screen
	private HybridCanvas canvas;

	/**
	 * Created once by startAnimator and paused or resumed by setStandby.
	 */
	private KeyPollThread animator;

	// Set once the canvas has been made current
	private boolean activated=false; 

    public boolean isActivated() {
    	return this.activated; 
    }
    
	// we need to handle menu screen here
	protected SoftKeyBar softKeyBar;
	
	private HomeScreen homeScreen;

	// Homescreen Framework access
	private Homescreen homescreen;
	
	// Detect the current locale
	private String locale;
	
	// Return label
	private String backLabel;
	
	/**
	 * Stays false until the constructor finishes, so keys and standby changes arriving during
	 * construction are ignored.
	 */
	private boolean ready = false;

	private Hashtable commandTable = new Hashtable();

	/**
	 * RootView Constructor
	 */
    public RootScreen(MIDlet midlet) {
    	
    	super(midlet);
		
		// The constructor relies on a HomescreenMIDlet; for any other MIDlet homescreen stays null
		// and the setKey call below throws.
		if(midlet instanceof HomescreenMIDlet) {
			homescreen = ((HomescreenMIDlet)midlet).getHomescreen();
			homeScreen = (HomeScreen)midlet;
		} else {
				Logger.getInstance().error("HomeScreen 3.1",this.getClass().getName(),"RootScreenHomescreenAPI","<init> Not a HomescreenMidlet");
		}
		
		// Initialize Current Locale 
		
		locale = System.getProperty("microedition.locale");
		
		Logger.getInstance().debug("ui", this.getClass().getName(), "RootScreenHybrid", "CURRENT LOCALE = " + locale);
		
		KeyHandler keyListener = new KeyHandler(this);
		
		//determines keycodes pressed on homescreen
		homescreen.setKey(9);				// UP = UP
		homescreen.setKey(13);		// DOWN = DOWN

		homescreen.setStandbyInformation(false);
		
		//add keylistener
		homescreen.addKeyListener(keyListener);
		
		// Created before the size calls below because getScreenWidth and getScreenHeight read this
		// canvas.
		canvas = new HybridCanvas(this);
    	
		Logger.getInstance().debug("ui",this.getClass().getName(), "RootScreenHybrid", "screen size (" + getScreenWidth() + "," + getScreenHeight() + ")");
		setClipOrigin(0, 0);
		setClipSize(getScreenWidth(), getScreenHeight());
        setSize(getScreenWidth(), getScreenHeight());
        
    	softKeyBar = new SoftKeyBar(this);

    	backLabel = Config.getPlatform().getItemName(187);

		// layout the screen
		layoutScreen();
		
		
		// The side bar height equals the full area height measured by layoutScreen.
		sideBarHeight = height;
		
		//Activate sidebar
		menu = new SideBar(this,0,0,ServiceRegistry.getContactService().getBarHeight(),sideBarHeight);
		
		// Activate animator
		startAnimator();
		ready = true;
	}

    /**
     * Start the sidebar animation
     */
    protected void startAnimator() {
    	
    	if (animator == null) {
    		// Guarded by the null check, so repeated calls never start a second thread.
    		animator = new KeyPollThread(this.menu,canvas,this);
    		animator.start();
    	}
    }
    
	/**
	 * Example with areaWidth 240, areaHeight 300, bar height 38, border 1: viewWidth = 240 - 38 - 2 =
	 * 200, viewHeight = 298, viewX = areaX + 38 + 1, viewY = areaY + 1.
	 */
	protected void layoutScreen() {
		// calculates the actual display area size depending on the canvas size
		viewWidth = width - ServiceRegistry.getContactService().getBarHeight() - (ServiceRegistry.getContactService().getBorderWidth() * 2);
		viewHeight = height - (ServiceRegistry.getContactService().getBorderWidth() * 2);

		// calculate the starting x and y pixel coordinates on the canvas
		viewX = left + ServiceRegistry.getContactService().getBarHeight() + ((width - ServiceRegistry.getContactService().getBarHeight()) - viewWidth)
				/ 2;
		viewY = top + (height - viewHeight) / 2;
	}

    /**
     * Homescreen framework
     */
	public boolean handleKey(int key){
		
		// Keys arriving before the constructor completes return false and are not handled.
		if (this.ready) {
		// The soft key bar gets the key first
		if (softKeyBar.handleKey(key)) {
			layout();
			return true;
		} else {
			return super.handleKey(key);
		}
		} 
			return false;
	}
	
	public boolean onKeyReleased(int key) {
			return super.onKeyReleased(key);
	}
	
	public boolean onKeyRepeated(int key) {
			return super.onKeyRepeated(key);
	}

	/**
	 * The call is ignored when the state is unchanged or before construction ends.
	 */
	public synchronized void setStandby(boolean standby) {
		
		if (inStandby != standby && ready) {
			if (!standby) {	
				Logger.getInstance().info("HomeScreen 3.1",this.getClass().getName(),"setStandby","leaveStanby");
				homescreen.leaveStandby();
				// Order matters: leave the framework standby before resuming the poll thread, and
				// pause the thread before entering standby.
				this.animator.resumePolling();
				inStandby = false;
			} else {
				Logger.getInstance().info("HomeScreen 3.1",this.getClass().getName(),"setStandby","enterStandby");
				this.animator.pause();
				homescreen.enterStandby();
				inStandby = true;
			}
		}
	}
	
	public boolean isInStandby() {
		return inStandby;
	}
	
	public void onHide () {
		//Homescreen API: Do not consume this keys
		homescreen.resetKey(71);
		homescreen.resetKey(2);
		homescreen.resetKey(3);
	}

	// The Main menu acts as a toolbar
	public synchronized void registerChildren(Hashtable menuItems) {
		//if the sidebar has no focus and no overlay is shown then set standby true
		if (!menu.isFocused() && content == null) 
			setStandby(true);
		else 
			setStandby(false);	
		
		softKeyBar.clear();
		
		// In standby items go to the framework soft keys: SCREEN items to key 2, OK items to key
		// 3. A later item of the same kind overwrites the label.
		if (inStandby) {
			Enumeration items = menuItems.elements();
			// In standby the home screen shows the items on its soft keys
			while (items.hasMoreElements()) {
				MenuItem item = (MenuItem) items.nextElement();
				softKeyBar.addChild(item);
				if (item.getKind() == Command.SCREEN)
					homescreen.setKey(2, item.getText());
				else if (item.getKind() == Command.OK)
					homescreen.setKey(3, item.getText());
			}
		} else {
			
		// Remove commands from the canvas	
		Enumeration items = commandTable.keys();
		while (items.hasMoreElements()) {
				Command command = (Command)items.nextElement();
				// Previously added commands are removed first so repeated calls do not pile up
				// duplicates on the canvas.
				canvas.removeCommand(command);
			}
			
        commandTable.clear();
		items = menuItems.elements();
		// Add every registered menu item as a command on the canvas
		while (items.hasMoreElements()) {
				MenuItem item = (MenuItem) items.nextElement();
				
				softKeyBar.addChild(item);
                int priority = item.getPosition();

                // Add the commands in order to the canvas
                Command softkeyOnCanvas = new Command(item.getText(), Command.SCREEN, priority);
	            canvas.addCommand(softkeyOnCanvas);
                // Maps the new command back to its item for commandAction.
                commandTable.put(softkeyOnCanvas,item);
   	     }
		}

	}


    public void paint(Graphics g) {
    	super.paint(g);
    }
    
    public void paintBackground(Graphics g) {
        // the main background is drawn by the HomeScreen;
    }

	// quick keyboard
	public int getGameAction(int mkey) {
		return canvas.getGameAction(mkey);
	}

	// quick keyboard
	public int getKeyCode(int gamekey) {
		return canvas.getKeyCode(gamekey);
	}

	public void layout() {
		canvas.repaint();
	}
	
	public void hide() {
    	Logger.getInstance().debug("ui",this.getClass().getName(), "activate", "");
		Display display = Display.getDisplay(midlet);
		// Only the first switch to the canvas sets activated and installs this as command
		// listener.
		if (display.getCurrent() != canvas)
			{
				display.setCurrent(canvas);
				activated = true;
				canvas.setFullScreenMode(false);
				canvas.setCommandListener(this);
			}
		
		canvas.repaint();
	}
	
	public void drawScreen(Screen display) {
    
    	Logger.getInstance().debug("ui",this.getClass().getName(), "activateScreen", "");
		// The next hideNotify comes from this switch, so onCanvasHidden skips entering idle once.
		ignoreHide = true;
		Display.getDisplay(midlet).setCurrent(display);
	
	}
	
	private boolean localeChanged() {
		String _locale = System.getProperty("microedition.locale");
		// Also treats a change to or from null as a change.
		if (locale == null ? _locale != null : !locale.equals(_locale)) {
			this.locale = _locale;
			Logger.getInstance().debug("ui", this.getClass().getName(), "RootScreenHybrid", "NEW LOCALE = " + this.locale);
			return true;
		}
		
		return false;
	}
	
	public void onCanvasShown() {
		if (localeChanged()) {
			// Locale changed: the LCDUI parts need to be re-created
			homeScreen.resetHome();
			backLabel = Config.getPlatform().getItemName(187);
		}
		// Refresh is bracketed with a layout inside and another after endRefresh, so the screen is
		// repainted with the final state.
		NorbeLiaFactory.getInstance().beginRefresh();
		layout();
		NorbeLiaFactory.getInstance().endRefresh();
		layout();
	}
	
	public void onCanvasHidden() {
		if (ignoreHide) {
			ignoreHide = false;
		} else {
			this.enterIdleState();
		}
	}

	public int getScreenHeight() {
		return canvas.getHeight();
	}

	public int getScreenWidth() {
		return canvas.getWidth();
	}

	public void commandAction(Command command, Displayable screen) {
		MenuItem item = (MenuItem)commandTable.get(command);
		if (item != null) {
			// A command whose label matches the back label is turned into a FIRE key press instead
			// of running the item.
			if (item.getText().equals(backLabel)) {
				handleKey(getKeyCode(Canvas.FIRE));
			} else {
				item.perform();
			}
			layout();
		}
	}
}
