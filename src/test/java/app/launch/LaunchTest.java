/*
 * Checks launches from the home screen. These cover native applications by content handler id, the
 * camera and pictures items, and URL and call shortcuts. They also cover Java suites started
 * directly, through a chooser or through a content handler, and the installed applications offered
 * for a new icon. boot registers handlers that record each invocation and installs three suites
 * before the harness starts. The tests then select sidebar items or run actions built by
 * SideBarFactory, and read what the handlers or suites received. run and selectItem are also used
 * by LaunchRulesTest.
 */
package app.launch;

import static org.junit.Assert.*;

import app.commands.ListenerAwareCommand;
import app.config.Config;
import app.norbelia.NorbeLiaFactory;
import app.sidebar.SidebarDriver;
import app.sidebar2.SideBarMenu;
import app.sidebar.JavaAppsList;
import app.sidebar2.LoadingSpinner;
import app.ui.action.Action;
import contacts.ContactEntry;
import contacts.SelectionListener;
import main.ServiceRegistry;
import main.SideBarFactory;

import com.sonyericsson.ams.Application;
import com.sonyericsson.ams.ApplicationManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.content.Invocation;
import javax.microedition.lcdui.List;
import javax.microedition.content.Registry;
import javax.microedition.content.RegistryEntry;

import org.junit.BeforeClass;
import org.junit.Test;

import testutil.HomeScreenHarness;

/**
 * Native applications, URL and call shortcuts, Java applications (direct, chooser,
 * content handler) and the installed application list, from the program's start.
 */
public class LaunchTest {

	/**
	 * Each entry is registered under its id in boot, and its getRequests lists the invocations
	 * sent to it.
	 */
	static RegistryEntry alarm = new RegistryEntry("com.sonyericsson.alarm", null);
	static RegistryEntry contactEditor = new RegistryEntry("native-phonebookui-contact", null);
	static RegistryEntry radio = new RegistryEntry("com.sonyericsson.radio", null);
	static RegistryEntry callList = new RegistryEntry("native-phonebookui-calllist", null);
	static RegistryEntry camera = new RegistryEntry("com.sonyericsson.camera", null);
	static RegistryEntry fileBrowser = new RegistryEntry("com.sonyericsson.filemanager.filebrowser", null);
	/**
	 * Game has one MIDlet with an icon and Pack has two without one. getStartedMidlets reports the
	 * class that was started.
	 */
	static Application game = new Application("Game", "Acme");
	static Application pack = new Application("Pack", "Acme");

	@BeforeClass
	public static void boot() throws Exception {
		Registry.register(alarm);
		Registry.register(contactEditor);
		Registry.register(radio);
		Registry.register(callList);
		Registry.register(camera);
		Registry.register(fileBrowser);
		// A MIDlet-n value holds the name, the icon path and the class, separated by commas.
		game.setProperty("MIDlet-1", "Game, /game.png, acme.Game");
		// The icon is served from the suite's own resources, filled from a test classpath image.
		game.addResource("/game.png", bytes("/Music/_Play.png"));
		pack.setProperty("MIDlet-1", "One, , acme.One");
		pack.setProperty("MIDlet-2", "Two, , acme.Two");
		// The suite flagged with SEMC-MIDlet-Hidden Y must be left out of the installed list.
		Application hidden = new Application("Hidden", "Acme");
		hidden.setProperty("MIDlet-1", "Hidden, , acme.Hidden");
		hidden.setProperty("SEMC-MIDlet-Hidden", "Y");
		ApplicationManager.getApplicationManager().install(game);
		ApplicationManager.getApplicationManager().install(pack);
		ApplicationManager.getApplicationManager().install(hidden);
		assertNotNull(HomeScreenHarness.start("208"));
	}

	static byte[] bytes(String resource) throws Exception {
		// A missing resource makes getResourceAsStream return null, and the first read then
		// throws.
		InputStream in = LaunchTest.class.getResourceAsStream(resource);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int b; (b = in.read()) != -1;) {
			out.write(b);
		}
		return out.toByteArray();
	}

	/** Runs the action the sidebar builds for a configured action type, with its item's spinner. */
	static LoadingSpinner run(int type, String data) {
		// The action is built as the sidebar builds one for this type and data, with the root as
		// parent.
		Action action = SideBarFactory.createAction(type, data, HomeScreenHarness.root());
		LoadingSpinner spinner = new LoadingSpinner(HomeScreenHarness.root());
		// Only ListenerAwareCommand actions are given the spinner.
		if (action instanceof ListenerAwareCommand) {
			((ListenerAwareCommand) action).setSpinner(spinner);
		}
		action.run();
		// Sleeping 600 ms and then waiting for pending UI work lets the caller see the window or
		// error that the launch left.
		HomeScreenHarness.sleep(600);
		HomeScreenHarness.waitForUi();
		return spinner;
	}

	/** The user opens the organizer menu, moves to the item with that label and selects it. */
	static void selectItem(String menu, int labelId) throws Exception {
		// Focuses the named sidebar menu and its item labelled with platform name labelId, then
		// presses command 187.
		SideBarMenu m = SidebarDriver.focusMenu(menu);
		SidebarDriver.focusItem(m, Config.getPlatform().getItemName(labelId));
		HomeScreenHarness.pressCommand(Config.getPlatform().getItemName(187));
		HomeScreenHarness.sleep(400);
	}

	@Test
	public void nativeApplicationsByName() throws Exception {
		// Item 72 of the organizer menu must send one execute invocation to the alarm handler.
		selectItem("organizer", 72);
		assertEquals(1, alarm.getRequests().length);
		assertEquals("execute", alarm.getRequests()[0].getAction());
		// With contacts:edit, launchViewer passes its data as the first argument of an edit
		// invocation.
		NorbeLiaFactory.getInstance().launchViewer("contacts:edit", "42");
		HomeScreenHarness.sleep(300);
		Invocation edit = contactEditor.getRequests()[0];
		assertEquals("edit", edit.getAction());
		assertEquals("42", edit.getArgs()[0]);
		// The call key on the home screen must open the call list with open_all.
		HomeScreenHarness.pressKey(ServiceRegistry.getContactService().getCallKey());
		HomeScreenHarness.sleep(300);
		assertEquals("open_all", callList.getRequests()[0].getAction());
	}

	/** The camera menu's items (an extra menu): Pictures opens the phone's photo directory when no memory card holds one. */
	@Test
	public void cameraMenuOpensCameraAndPictures() throws Exception {
		run(2, "camera");
		assertEquals(1, camera.getRequests().length);
		run(2, "multimedia:pictures");
		// The file browser's request URL must equal the fileconn.dir.photos system property.
		assertEquals(System.getProperty("fileconn.dir.photos"), fileBrowser.getRequests()[0].getURL());
	}

	@Test
	public void urlAndCallShortcutsReachPlatformRequest() {
		// Type 3 opens a URL and type 6 dials a number. Both end in a logged platform request,
		// with tel: put before the number.
		run(3, "http://localhost/");
		run(6, "123");
		assertTrue(HomeScreenHarness.output().indexOf("handle the following URL: http://localhost/") != -1);
		assertTrue(HomeScreenHarness.output().indexOf("handle the following URL: tel:123") != -1);
	}

	@Test
	public void javaApplicationStartsWithItsSpinner() {
		LoadingSpinner spinner = run(5, "Game|Acme|");
		// The started class is the third field of MIDlet-1.
		assertEquals("acme.Game", game.getStartedMidlets()[0]);
		// the launch waiter looks every 500 ms whether the application has started
		for (int i = 0; i < 20 && spinner.isRunning(); i++) {
			// Up to 20 waits of 100 ms give 2 s in all, room for four of the waiter's 500 ms
			// checks.
			HomeScreenHarness.sleep(100);
		}
		assertFalse(spinner.isRunning());
	}

	@Test
	public void suiteWithSeveralMidletsOffersAChooserThenStartsTheChosenOne() throws Exception {
		run(5, "Pack|Acme|");
		// With two MIDlets the launch shows a chooser list; Two is at index 1, and selecting it
		// starts acme.Two.
		JavaAppsList chooser = (JavaAppsList) HomeScreenHarness.current();
		assertEquals("Two", chooser.getString(1));
		chooser.setSelectedIndex(1, true);
		chooser.commandAction(List.SELECT_COMMAND, chooser);
		HomeScreenHarness.sleep(400);
		assertEquals("acme.Two", pack.getStartedMidlets()[0]);
		// After command 188 the chooser is no longer the current screen.
		HomeScreenHarness.pressCommand(Config.getPlatform().getItemName(188));
		assertFalse(HomeScreenHarness.current() instanceof JavaAppsList);
		ContactEntry one = new ContactEntry("Pack", "Acme");
		one.setExtra("acme.One");
		// findJavaApp fills the entry for the suite and class given, which sets its label to One.
		assertTrue(NorbeLiaFactory.getInstance().findJavaApp(one, false));
		assertEquals("One", one.getLabel());
	}

	@Test
	public void javaApplicationThroughContentHandler() throws Exception {
		// Item 316 must reach the handler registered under the radio id, once.
		selectItem("organizer", 316);
		assertEquals(1, radio.getRequests().length);
	}

	@Test
	public void installedApplicationsForAddIconLeaveHiddenOut() {
		final Vector found = new Vector();
		final boolean[] done = new boolean[1];
		// Each suite found comes to selectEntry and refresh marks the end. done is checked right
		// after the call, so the listing ends before getJavaApps returns.
		NorbeLiaFactory.getInstance().getJavaApps(ServiceRegistry.EMPTY_STRINGS, new SelectionListener() {
			public void selectEntry(ContactEntry entry) {
				found.addElement(entry);
			}

			public void refresh() {
				done[0] = true;
			}
		}, true);
		assertTrue(done[0]);
		// Only Game and Pack are listed because Hidden is left out, and Game comes with the icon
		// named in its MIDlet-1.
		assertEquals(2, found.size());
		assertEquals("Game", ((ContactEntry) found.elementAt(0)).getName());
		assertNotNull(((ContactEntry) found.elementAt(0)).getImage());
		assertEquals("Pack", ((ContactEntry) found.elementAt(1)).getName());
	}
}
