/*
 * Bridges a MIDP GameCanvas to a RootScreen. Painting, key press, repeat and release events, and
 * show and hide notifications are forwarded to the screen; presses and visibility changes are
 * logged at info level first.
 */
package app.ui.screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import app.log.Logger;

// General Canvas 
class HybridCanvas extends GameCanvas {
	private RootScreen screen;

	public HybridCanvas(RootScreen screen) {
		// True asks MIDP to suppress key events for game-action keys, so those keys may reach the
		// screen only through key-state polling.
		super(true);
		this.screen = screen;
		setFullScreenMode(false);
	}

	public void paint(Graphics g) {
		screen.paint(g);
	}

	protected void keyPressed(int keyCode) {
		Logger.getInstance()
				.info("Canvas", this.getClass().getName(), "Canvas keypressed", keyCode + "");
		screen.handleKey(keyCode);
	}

	protected void keyRepeated(int keyCode) {
		screen.onKeyRepeated(keyCode);
	}

	protected void keyReleased(int keyCode) {
		screen.onKeyReleased(keyCode);
	}

	protected void hideNotify() {
		Logger.getInstance().info("Canvas", this.getClass().getName(), "hideNotify", "");

		screen.onCanvasHidden();
	}

	protected void showNotify() {
		Logger.getInstance().info("Canvas", this.getClass().getName(), "showNotify", "");

		screen.onCanvasShown();
	}
}
