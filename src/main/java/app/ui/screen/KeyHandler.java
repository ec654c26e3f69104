package app.ui.screen;

import com.sonyericsson.homescreen.KeyListener;

import javax.microedition.lcdui.Canvas;

import app.log.Logger;

import main.ServiceRegistry;

/**
 * Receives framework key events while the home screen owns the keys; the keys it gets match the
 * setKey calls made in the RootScreen constructor.
 */
class KeyHandler implements KeyListener {
	private RootScreen screen;

	public KeyHandler(RootScreen screen) {
		this.screen = screen;
	}

	public void keyPressed(int key) {
		switch (key) {
		case 2: // left soft key
			Logger.getInstance().info("HomeScreen 3.1",this.getClass().getName(),"keypressed","LEFT SK");
			if (screen.isActivated())
				screen.handleKey(ServiceRegistry.getContactService().getLeftOffset());
			break;
		case 9: // up
			Logger.getInstance().info("HomeScreen 3.1",this.getClass().getName(),"keypressed","UP");
			// Up and down only act when the screen is in standby and the canvas has been made current;
			// otherwise they are logged and dropped.
			if (screen.isInStandby() && screen.isActivated()) {
				screen.setStandby(false);
				// The game action is turned back into this canvas's key code so
				// RootScreen.handleKey sees the same codes as direct canvas input.
				screen.handleKey(screen.getKeyCode(Canvas.UP));
			}
			break;
		case 13: // down
			Logger.getInstance().info("HomeScreen 3.1",this.getClass().getName(),"keypressed","DOWN");
			if (screen.isInStandby() && screen.isActivated()) {
				screen.setStandby(false);
				screen.handleKey(screen.getKeyCode(Canvas.DOWN));
			}
			break;
		}
	}
}
