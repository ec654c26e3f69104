/*
 * Stand-in for the phone's homescreen framework MIDlet base class
 * (com.sonyericsson.homescreen.HomescreenMIDlet): a MIDlet that runs as the phone's home screen
 * and gives access to the framework's Homescreen (soft keys, standby, key listeners).
 * As the framework owns the phone's keypad in standby, it wraps MicroEmulator's display of the MIDlet:
 * in standby the device's up, down and soft keys (-1, -2, -6, -7) go to the Homescreen as the
 * framework keys 9, 13, 2 and 3 when claimed (a soft key with no command, which the window's mouse
 * only releases, on its release); every other call goes on to the display.
 * Under every paint of the display it draws the framework's wallpaper, plain white, as the home screen paints none.
 */
package com.sonyericsson.homescreen;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public abstract class HomescreenMIDlet extends MIDlet {

	private final Homescreen homescreen = new Homescreen();

	/** The key code the display got pressed last; 1 after a command, 0 after a release. */
	private int pressed;

	protected HomescreenMIDlet() {
		MIDletAccess access = MIDletBridge.getMIDletAccess(this);
		Display.getDisplay(this);
		final DisplayAccess display = access.getDisplayAccess();
		access.setDisplayAccess((DisplayAccess) Proxy.newProxyInstance(DisplayAccess.class.getClassLoader(),
				new Class[] { DisplayAccess.class }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				String name = method.getName();
				if (name.equals("keyPressed") || name.equals("keyReleased")) {
					int code = ((Integer) args[0]).intValue();
					int key = code == -1 ? 9 : code == -2 ? 13 : code == -6 ? 2 : code == -7 ? 3 : 0;
					// MicroEmulator's mouse only releases a soft key that has no command: that is its press.
					boolean press = name.equals("keyPressed") || (pressed == 0 && (key == 2 || key == 3));
					pressed = name.equals("keyPressed") ? code : 0;
					if (press && homescreen.isInStandby() && homescreen.isKeySet(key)) {
						homescreen.pressKey(key);
						return null;
					}
				} else if (name.equals("commandAction") || name.equals("setCurrent"))
					pressed = 1;	// a soft key's command (or its menu)
				else if (name.equals("paint")) {
					Graphics g = (Graphics) args[0];
					int color = g.getColor();
					g.setColor(0xFFFFFF);
					g.fillRect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
					g.setColor(color);
				}
				try {
					return method.invoke(display, args);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
		}));
	}

	/** The framework's home screen of this MIDlet; never null. */
	public Homescreen getHomescreen() {
		return homescreen;
	}
}
