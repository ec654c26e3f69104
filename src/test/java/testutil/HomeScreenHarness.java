package testutil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import app.screens.RootScreen;
import main.HomeScreen;
import main.ServiceRegistry;

/**
 * Starts main.HomeScreen in this JVM under MicroEmulator's headless device and drives it.
 * The network country code (system property com.sonyericsson.net.mcc) is set by the test's own
 * call to start; nothing else sets it. One start per JVM: the program's singletons live for the
 * whole JVM, so each test class (Surefire forks per class) starts the MIDlet once.
 */
public final class HomeScreenHarness {

	public static final String MCC_PROPERTY = "com.sonyericsson.net.mcc";

	/** The JAD shipped with the main code. */
	public static final String JAD = "src/main/jad/HomeScreen.jad";

	private static final long TIMEOUT_MS = 10000;

	private static HomeScreen midlet;

	private static final ByteArrayOutputStream log = new ByteArrayOutputStream();

	private HomeScreenHarness() {
	}

	/**
	 * Sets the country code (null clears it) and starts main.HomeScreen with the shipped JAD.
	 * Returns the MIDlet, or null when it ended during its construction.
	 */
	public static HomeScreen start(String mcc) throws Exception {
		return start(mcc, null);
	}

	/**
	 * Same as start(mcc), with extra JAD lines (e.g. "HS-DebugLevel: Y") added to a copy of the
	 * shipped JAD.
	 */
	public static synchronized HomeScreen start(String mcc, String[] extraJadLines) throws Exception {
		// Set before Headless.main starts the MIDlet, so the code is in place from its
		// construction; null removes one a previous start left.
		if (mcc == null)
			System.clearProperty(MCC_PROPERTY);
		else
			System.setProperty(MCC_PROPERTY, mcc);
		String jad = JAD;
		if (extraJadLines != null) {
			// Extra lines go into a temporary copy, so the shipped JAD is never changed; the copy
			// is deleted when the JVM exits.
			File copy = File.createTempFile("HomeScreen", ".jad");
			copy.deleteOnExit();
			OutputStream out = new FileOutputStream(copy);
			// copyFile ends the copy with a newline, so the first extra line is not joined to the
			// JAD's last line.
			copyFile(new File(JAD), out);
			for (int i = 0; i < extraJadLines.length; i++)
				out.write((extraJadLines[i] + "\n").getBytes("UTF-8"));
			out.close();
			jad = copy.getAbsolutePath();
		}
		// Before the start, so output written while the MIDlet starts is in the log too.
		captureOutput();
		// The system class loader gives the MIDlet the test's own classes and statics, so
		// ServiceRegistry and the fields read here are the MIDlet's.
		Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory",
				"--propertiesjad", jad, "main.HomeScreen" });
		MIDlet current = MIDletBridge.getCurrentMIDlet();
		midlet = (current instanceof HomeScreen) ? (HomeScreen) current : null;
		if (midlet != null)
			waitForUi();
		return midlet;
	}

	/** The running MIDlet (null when it ended during construction). */
	public static HomeScreen midlet() {
		return midlet;
	}

	/** True when the MIDlet never ran or has called notifyDestroyed. */
	public static boolean isEnded() {
		return midlet == null || MIDletBridge.getMIDletContext(midlet) == null;
	}

	/** The root screen (ServiceRegistry's window manager) of the running MIDlet. */
	public static RootScreen root() {
		if (midlet == null)
			throw new IllegalStateException("HomeScreen is not running");
		return ServiceRegistry.getWindowManager(midlet);
	}

	/** The displayable MicroEmulator shows now (the root canvas, a Form, the splash...). */
	public static Object current() {
		return Display.getDisplay(midlet).getCurrent();
	}

	/**
	 * Presses and releases a key on the current displayable, as the phone's keypad does.
	 * The root canvas is a GameCanvas that suppresses game-key events: its arrow keys (and FIRE) go
	 * through MicroEmulator's display, which only latches them for the key poll thread (every 200 ms,
	 * and only while the home screen is out of standby), so after such a key this waits until the
	 * poll has read it. Other keys (digits, '*', '#', soft keys) are handed to the canvas's keyPressed and
	 * keyReleased on the display's event thread, as the phone does (MicroEmulator's default device
	 * would turn 1, 3, 7 and 9 into game keys A to D).
	 */
	public static void pressKey(final int keyCode) {
		Object shown = current();
		if (shown instanceof Canvas) {
			final Canvas canvas = (Canvas) shown;
			// Only arrow and FIRE keys take the latched path; all other codes go straight to the
			// canvas.
			int action = canvas.getGameAction(keyCode);
			if (action != Canvas.UP && action != Canvas.DOWN && action != Canvas.LEFT
					&& action != Canvas.RIGHT && action != Canvas.FIRE) {
				callOnEventThread(canvas, "keyPressed", keyCode);
				callOnEventThread(canvas, "keyReleased", keyCode);
				return;
			}
		}
		DisplayAccess display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
		display.keyPressed(keyCode);
		display.keyReleased(keyCode);
		if (shown instanceof javax.microedition.lcdui.game.GameCanvas) {
			// The key stays latched until the poll thread has read it, which then handles it itself
			// (at most 3 s; in standby the poll thread waits and the key is not read, as on the phone).
			long end = System.currentTimeMillis() + 3000;
			while (keyPending(shown) && System.currentTimeMillis() < end)
				sleep(20);
		}
		waitForUi();
	}

	/** True while the root screen's key poll thread has not read the latched key or is still handling it. */
	private static boolean keyPending(Object gameCanvas) {
		try {
			// latchedKeyState and animator are read by reflection; if either cannot be read, the
			// catch below waits a fixed 300 ms instead.
			if (((Integer) field(gameCanvas, "latchedKeyState")).intValue() != 0)
				return true;
			// A cleared latch is not enough: while pollKeys is on the animator thread's stack, the
			// key is still being handled.
			StackTraceElement[] stack = ((Thread) field(root(), "animator")).getStackTrace();
			for (int i = 0; i < stack.length; i++)
				if (stack[i].getMethodName().equals("pollKeys"))
					return true;
			return false;
		} catch (Exception e) {
			sleep(300);
			return false;
		}
	}

	private static void callOnEventThread(final Canvas canvas, String name, final int keyCode) {
		try {
			// keyPressed and keyReleased are protected; the Method is looked up on Canvas, and
			// invoke still runs the subclass's override.
			final Method m = Canvas.class.getDeclaredMethod(name, new Class[] { Integer.TYPE });
			m.setAccessible(true);
			// Stack traces are printed, not thrown, so a failing handler leaves the event thread
			// running and shows up in output().
			Display.getDisplay(midlet).callSerially(new Runnable() {
				public void run() {
					try {
						m.invoke(canvas, new Object[] { new Integer(keyCode) });
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (NoSuchMethodException e) {
			throw new IllegalStateException(e.toString());
		}
		waitForUi();
	}

	/** Presses the keys of a string on the keypad: digits, '*' and '#'. */
	public static void typeKeys(String keys) {
		// charAt widens to the character's code, which is the Canvas key code: '5' gives 53, '*'
		// 42, '#' 35.
		for (int i = 0; i < keys.length(); i++)
			pressKey(keys.charAt(i));
	}

	/** The key code of a game action (Canvas.UP, DOWN, LEFT, RIGHT, FIRE) on the root canvas. */
	public static int gameKey(int gameAction) {
		return ((app.ui.screen.RootScreen) root()).getKeyCode(gameAction);
	}

	/** A key of the homescreen framework (2 left soft key, 9 up, 13 down), as the phone sends it. */
	public static void pressFrameworkKey(int key) {
		midlet.getHomescreen().pressKey(key);
		waitForUi();
	}

	/**
	 * Fires the command with that label on the current displayable (a soft-key menu entry of an
	 * LCDUI Form/List, or a command the root canvas shows out of standby), as the phone does.
	 */
	public static void pressCommand(String label) throws Exception {
		javax.microedition.lcdui.Displayable shown = (javax.microedition.lcdui.Displayable) current();
		Method commands = javax.microedition.lcdui.Displayable.class.getDeclaredMethod("getCommands", new Class[0]);
		commands.setAccessible(true);
		java.util.Vector list = (java.util.Vector) commands.invoke(shown, new Object[0]);
		for (int i = 0; i < list.size(); i++) {
			final javax.microedition.lcdui.Command c = (javax.microedition.lcdui.Command) list.elementAt(i);
			if (c.getLabel().equals(label)) {
				final javax.microedition.lcdui.Displayable on = shown;
				Display.getDisplay(midlet).callSerially(new Runnable() {
					public void run() {
						MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction(c, on);
					}
				});
				waitForUi();
				return;
			}
		}
		throw new IllegalArgumentException("No command " + label + " on " + shown);
	}

	/**
	 * Waits until the display has handled every event queued so far, twice over (events queued by
	 * those, such as a setCurrent, are handled too).
	 */
	public static void waitForUi() {
		waitForQueue();
		waitForQueue();
	}

	private static void waitForQueue() {
		final Object done = new Object();
		final boolean[] ran = new boolean[1];
		Display.getDisplay(midlet).callSerially(new Runnable() {
			public void run() {
				synchronized (done) {
					ran[0] = true;
					done.notifyAll();
				}
			}
		});
		// After 10 s, or on an interrupt, this returns without failing; a hung event thread shows
		// up in the assertions that follow.
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		synchronized (done) {
			while (!ran[0] && System.currentTimeMillis() < end) {
				try {
					done.wait(100);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	/** Waits (at most 5 s) until the display shows a displayable of that type, and returns it. */
	public static Object waitForCurrent(Class type) {
		long end = System.currentTimeMillis() + 5000;
		// On timeout a displayable of another type is returned, so callers must check it.
		while (!type.isInstance(current()) && System.currentTimeMillis() < end) {
			sleep(20);
			waitForUi();
		}
		return current();
	}

	/** Waits a while for other threads (splash, key polling, listeners). */
	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	/** Everything written to System.out and System.err since the harness started. */
	public static String output() {
		System.out.flush();
		synchronized (log) {
			return new String(log.toByteArray());
		}
	}

	private static boolean capturing = false;

	private static void captureOutput() {
		// A second start must not wrap the tees again, or each byte would be logged twice.
		if (capturing)
			return;
		capturing = true;
		System.setOut(new PrintStream(new Tee(System.out), true));
		System.setErr(new PrintStream(new Tee(System.err), true));
	}

	private static final class Tee extends OutputStream {
		private final OutputStream out;

		Tee(OutputStream out) {
			this.out = out;
		}

		public void write(int b) throws java.io.IOException {
			out.write(b);
			// Several threads print and output() reads, so every access to log holds its lock.
			synchronized (log) {
				log.write(b);
			}
		}

		public void write(byte[] b, int off, int len) throws java.io.IOException {
			out.write(b, off, len);
			synchronized (log) {
				log.write(b, off, len);
			}
		}
	}

	private static void copyFile(File file, OutputStream out) throws java.io.IOException {
		FileInputStream in = new FileInputStream(file);
		byte[] buf = new byte[1024];
		int n, last = '\n';
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
			last = buf[n - 1];
		}
		in.close();
		if (last != '\n')
			out.write('\n');
	}

	/** The value of a (private) field of o, declared in its class or a superclass. */
	public static Object field(Object o, String name) throws Exception {
		// The nearest class declaring the name wins, so a subclass field hides one of the same
		// name above it.
		for (Class c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				java.lang.reflect.Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}
}
