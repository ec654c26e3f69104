/*
 * Polls the game canvas key states on its own thread about every 200 ms. It turns them into key,
 * repeat and release calls on the root screen, or into navigation calls on the side bar. The
 * thread starts paused, so resumePolling must be called after start before any polling happens.
 * pause takes effect at the top of the next loop pass. lastKeyStates keeps the previous poll's
 * bits so that a held key can be told apart from a new press.
 */
package app.screens;

import app.sidebar2.SideBar;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.GameCanvas;

public class KeyPollThread extends Thread {
	private boolean paused = true;
	private GameCanvas gameCanvas;
	private RootScreen screen;
	private SideBar sideBar;
	private int lastKeyStates = 0;

	public KeyPollThread(SideBar sideBar, GameCanvas gameCanvas, RootScreen screen) {
		this.gameCanvas = gameCanvas;
		this.screen = screen;
		this.sideBar = sideBar;
	}

	public synchronized void resumePolling() {

		if (this.paused == true) {
			this.paused = false;
			this.notify();
		}
	}

	public synchronized void pause() {
		this.paused = true;
	}

	public void run() {
		int sleepIntervalInMs = 200;
		while (true) {
			synchronized(this) {
				// An interrupt during the wait is printed and the wait resumes, because paused is
				// still true.
				while (this.paused) {
					try {
						this.wait();
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
				}
			}

			long startTime = System.currentTimeMillis();

			pollKeys();

			int timeSpentInMs;
			timeSpentInMs = (int)(System.currentTimeMillis() - startTime);

			// For example, a poll that takes 30 ms is followed by a 170 ms sleep, and one that
			// takes 200 ms or more is followed by no sleep.
			if (timeSpentInMs < sleepIntervalInMs) {
				try {
					Thread.sleep(sleepIntervalInMs - timeSpentInMs);
				} catch (InterruptedException iex) { }
			}
		 }
	 }


	private void pollKeys() {
		int keyStates;

		keyStates = this.gameCanvas.getKeyStates();

		// Directions are checked in the order LEFT, RIGHT, UP, DOWN, so only the first held one is
		// handled per poll. Unchanged bits since the last poll count as a repeat for LEFT and
		// RIGHT only.
		if ((keyStates & GameCanvas.LEFT_PRESSED) != 0) {
			// Follow repeat events, if user has not changed the key code
			if (lastKeyStates == keyStates) {
				screen.onKeyRepeated(gameCanvas.getKeyCode(Canvas.LEFT));
			} else {
				screen.handleKey(gameCanvas.getKeyCode(Canvas.LEFT));
			}
		} else if ((keyStates & GameCanvas.RIGHT_PRESSED) != 0) {
			// Follow repeat events, if user has not changed the key code
			if (lastKeyStates == keyStates) {
				screen.onKeyRepeated(gameCanvas.getKeyCode(Canvas.RIGHT));
			} else {
				screen.handleKey(gameCanvas.getKeyCode(Canvas.RIGHT));
			}
		} else if ((keyStates & GameCanvas.UP_PRESSED) != 0) {
			if (sideBar.isFocused()) {
				sideBar.navigateKey(gameCanvas.getKeyCode(Canvas.UP));
			} else {
				screen.handleKey(gameCanvas.getKeyCode(Canvas.UP));
			}
		} else if ((keyStates & GameCanvas.DOWN_PRESSED) != 0) {
			if (sideBar.isFocused()) {
				sideBar.navigateKey(gameCanvas.getKeyCode(Canvas.DOWN));
			} else {
				screen.handleKey(gameCanvas.getKeyCode(Canvas.DOWN));
			}
		} else if (keyStates == 0) {
			// All keys released: only LEFT or RIGHT get a release event here.

			if ((lastKeyStates & GameCanvas.LEFT_PRESSED) != 0) {
				screen.onKeyReleased(gameCanvas.getKeyCode(Canvas.LEFT));
			} else if ((lastKeyStates & GameCanvas.RIGHT_PRESSED) != 0) {
				screen.onKeyReleased(gameCanvas.getKeyCode(Canvas.RIGHT));
			}
		} else {
			// Game keys are passed on as numeric key codes
			if ((keyStates & GameCanvas.GAME_A_PRESSED) != 0) {
				screen.handleKey(Canvas.KEY_NUM7);
			} else if ((keyStates & GameCanvas.GAME_B_PRESSED) != 0) {
				screen.handleKey(Canvas.KEY_NUM9);
			} else if ((keyStates & GameCanvas.GAME_C_PRESSED) != 0) {
				screen.handleKey(Canvas.KEY_STAR);
			} else if ((keyStates & GameCanvas.GAME_D_PRESSED) != 0) {
				screen.handleKey(Canvas.KEY_POUND);
			}
		}

		lastKeyStates = keyStates;
	 }
}
