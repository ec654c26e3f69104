/*
 * Base for the home screen. It holds the side bar menu, the overlay panels, the windows queued for
 * disposal, and the dialer and other windows set from outside. A key goes first to the current
 * content, then to the focused menu, then to the dialer or to menu focus. When HS-Enable-Reset is
 * Y, a key sequence resets the configuration. addChild and the closing flag decide whether the
 * menu is active after each content change.
 */
package app.screens;

import app.config.Config;
import app.log.Logger;
import main.ServiceRegistry;
import app.norbelia.NorbeLiaFactory;
import app.plugins.BasePanel;
import app.sidebar2.SideBar;
import app.contact2.DialerWindow;
import app.contact2.VipListWindow;
import app.sidebar.SideBarListWindow;
import ui.core.Component;
import ui.core.Screen2;
import app.ui.action.ContainerAction;
import app.ui.action.Trigger;
import app.ui.container.Panel;
import app.ui.widget.MenuItem;
import ui.window.Window;
import app.ui.window.PanelWindow;
import app.ui.window.TitledWindow;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public abstract class RootScreen
extends Screen2 {

	protected int screenWidth;
	protected int screenHeight;
	protected int sideBarHeight;
	protected Panel background = null;
	protected SideBar menu = null;

	private DialerWindow digitInput = null;
	private SideBarListWindow sideBarListWindow = null;
	private PanelWindow settingsWindow = null;
	private PanelWindow goToPanel = null;
	private VipListWindow vipListWindow = null;
	/**
	 * Panels painted over the menu items when no content is shown. clearOverlays disposes them and
	 * empties the list.
	 */
	private Vector overlays;
	/**
	 * Windows queued here are disposed on the next dispose.
	 */
	private Vector windows;
	/**
	 * The next addChild reads this flag and then clears it, so it applies to a single content
	 * change.
	 */
	private boolean closing = false;
	/**
	 * View bounds read by positionWindow. They are not set in this class.
	 */
	public int viewWidth;
	public int viewHeight;
	public int viewX;
	public int viewY;
	private boolean resetEnabled = false;

	/**
	 * Sequence of keystrokes
	 */
	private String keySequence = "";

	protected MIDlet midlet;

	/**
	 * Flag indicates if key input is handled
	 */
	private boolean inputEnabled = true;


	/**
	 * Each app property counts as enabled only when it is exactly Y. A missing property logs the
	 * MIDlet line and leaves reset off.
	 */
	public RootScreen(MIDlet midlet) {
		super(ServiceRegistry.getContactService());
		this.midlet = midlet;

		String semclet = this.midlet.getAppProperty("SEMC-SEMClet-Enable");
		if (semclet != null && semclet.equals("Y")) {
			Logger.getInstance().info("ui", getClass().getName(),
				"RootScreen", "********* SEMCLET Version *********");
		} else {
			Logger.getInstance().info("ui", getClass().getName(),
				"RootScreen", "********* MIDLET Version *********");
		}

		/**
		 * <p>Key code reset enabled status</p>
		 */
		String reset = this.midlet.getAppProperty("HS-Enable-Reset");
		if (reset != null && reset.equals("Y")) {
			resetEnabled = true;
		}

		screenWidth = ServiceRegistry.getContactService().getScreenWidth();
		screenHeight = ServiceRegistry.getContactService().getScreenHeight();
		overlays = new Vector(3);
		windows = new Vector();
	}

	public void addOverlay(BasePanel value) {
		overlays.addElement(value);
	}

	public void clearOverlays() {
		int count = overlays.size();

		for (int index = 0; index < count; index++) {
			((BasePanel)overlays.elementAt(index)).dispose();
		}
		overlays.removeAllElements();
	}

	public void addWindow(Window value) {
		windows.addElement(value);
	}

	/**
	 * Windows added while a window is disposed are removed undisposed, because the count is fixed
	 * first and the list is cleared after.
	 */
	public void disposeWindows() {
		int count = windows.size();

		for (int index = 0; index < count; index++) {
			((Window)windows.elementAt(index)).dispose();
		}
		windows.removeAllElements();
	}

	/**
	 * Stops the NorbeLia environment, then disposes the overlays, the menu and the queued windows,
	 * in that order. menu must be set before this runs.
	 */
	public void dispose() {
		NorbeLiaFactory.getInstance().stop();
		clearOverlays();
		menu.dispose();
		disposeWindows();
	}

	/**
	 * Gives a window the view size at the view position, which dialog windows use before being
	 * added.
	 */
	public void positionWindow(Window window) {
		window.setPosition(viewX, viewY);
		window.setSize(viewWidth, viewHeight);
	}

	public SideBar getMenu() {
		return menu;
	}

	public void setDigitInput(DialerWindow value) {
		digitInput = value;
	}

	public void setSideBarListWindow(SideBarListWindow value) {
		sideBarListWindow = value;
	}

	public SideBarListWindow getSideBarListWindow() {
		return sideBarListWindow;
	}

	public void setSettingsWindow(PanelWindow value) {
		settingsWindow = value;
	}

	public PanelWindow getSettingsWindow() {
		return settingsWindow;
	}

	public VipListWindow getVipListWindow() {
		return vipListWindow;
	}

	public void setVipListWindow(VipListWindow value) {
		vipListWindow = value;
	}

	public void setGoToPanel(PanelWindow value) {
		goToPanel = value;
	}

	public void setClosing(boolean value) {
		closing = value;
	}

	/**
	 * If setClosing(true) was called, content is cleared after the child is added and the menu is
	 * activated again. Otherwise the menu, if present, is deactivated.
	 */
	public void addChild(Component child) {
		super.addChild(child);

		if (closing == true) {
			content = null;
			menu.activate();
		} else {
			if (menu != null) {
				menu.deactivate();
			}
		}
		closing = false;
		layout();
	}

	public void enableInput() {
		inputEnabled = true;
	}

	public void disableInput() {
		inputEnabled = false;
	}

	/**
	 * Returns true even when input is disabled, in which case the key is dropped and no layout
	 * runs.
	 */
	public boolean handleKey(int key) {

		if (inputEnabled == true) {
			if (content != null) {
				content.handleKey(key);
			} else if (menu.isFocused()) {
				menu.handleKey(key);
			} else if (key >= Canvas.KEY_NUM0
				&& key <= Canvas.KEY_NUM9
				&& Config.getInstance().isSearchDialler()
			) {
				// digit keys open the dialer
				addChild(digitInput);
				digitInput.handleKey(key);
			} else {
				// For example, with no content and the menu unfocused, FIRE, DOWN, UP or RIGHT
				// move focus into the menu. Any other key does nothing unless it is the device
				// call key, which launches the calls application.
				int action = getGameAction(key);

				if (action == Canvas.FIRE
					|| action == Canvas.DOWN
					|| action == Canvas.UP
					|| action == Canvas.RIGHT
				) {
					menu.focusOn(key);
				} else if (key == ServiceRegistry.getContactService().getCallKey()) {
					NorbeLiaFactory.getInstance().launchNativeApp("calls");
				}
			}

			// The reset sequence is tracked after normal routing, so the keys that build it are
			// also delivered to the screen.
			if (resetEnabled == true) {
				int action = getGameAction(key);

				if (action == Canvas.LEFT) {
					keySequence = keySequence + "<";
				} else if (action == Canvas.UP) {
					keySequence = keySequence + "^";
				} else if (action == Canvas.RIGHT) {
					keySequence = keySequence + ">";
				} else if (key == Canvas.KEY_STAR) {
					keySequence = keySequence + "*";
				} else if (key == Canvas.KEY_POUND) {
					keySequence = keySequence + "#";
				} else {
					// Any other key, including DOWN and the digits, starts the sequence over.
					keySequence = "";
				}
				// Only the last seven symbols are kept, and an eighth drops the oldest. The match
				// below therefore needs those seven keys in a row.
				if (keySequence.length() > 7) {
					keySequence = keySequence.substring(1,
						keySequence.length());
				}
				// On a match an information window is shown, the configuration is reset, and the
				// menu items are rebuilt.
				if (keySequence.equals("^**##**")) {
					TitledWindow window = new TitledWindow(this,
						"RESET HOMESCREEN");
					window.setText("Version: 3.1");
					window.setText(
						"$Revision: 2184 $");
					window.setText("Config: " + Config.getInstance().getName());
					window.addChild(new MenuItem(this,
						Config.getPlatform().getItemName(189),
						new ContainerAction(this, null),
						Command.BACK, 4));
					positionWindow(window);
					addChild(window);
					Config.getInstance().reset();
					menu.rebuildItems();
				}
			}
			layout();
		}
		return true;
	}

	/**
	 * Release and repeat events go only to the content or to a focused menu, and inputEnabled is
	 * not checked here.
	 */
	public boolean onKeyReleased(int key) {

		if (content != null) {
			content.onKeyReleased(key);
		} else if (menu.isFocused()) {
			menu.onKeyReleased(key);
		}
		layout();
		return true;
	}

	public boolean onKeyRepeated(int key) {

		if (content != null) {
			content.onKeyRepeated(key);
		} else if (menu.isFocused()) {
			menu.onKeyRepeated(key);
		}
		layout();
		return true;
	}

	/**
	 * The menu is painted last in both branches, so it sits above the content or the overlays.
	 */
	public void paint(Graphics g) {

		if (content != null) {
			content.paint(g);
		} else {
			menu.paintItems(g);
			int count = overlays.size();

			for (int index = 0; index < count; index++) {
				((BasePanel)overlays.elementAt(index)).paint(g);
			}
		}
		menu.paint(g);
	}

	public Display getDisplay() {
		return Display.getDisplay(midlet);
	}

	/**
	 * Restores the menu selection. If shown is true, addChild(null) runs at once. Otherwise, when
	 * there is content, a Trigger is triggered first and then addChild(null) runs. With no content
	 * and shown false, nothing is added.
	 */
	public void enterIdleState() {
		Logger.getInstance().debug("ui",
			getClass().getName(), "setIdleState", "");
		menu.restoreSelection();
		if (shown == true) {
			addChild((Component) null);
		} else if (content != null) {
			if (content instanceof Trigger) {
				((Trigger)content).trigger();
			}
			addChild((Component) null);
		}
		refresh();
		layout();
	}

	public void onHide() {
	}
}
