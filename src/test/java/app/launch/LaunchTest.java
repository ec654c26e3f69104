package app.launch;

import static org.junit.Assert.*;

import app.commands.ListenerAwareCommand;
import app.norbelia.NorbeLiaFactory;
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
import javax.microedition.content.Registry;
import javax.microedition.content.RegistryEntry;

import org.junit.BeforeClass;
import org.junit.Test;

import testutil.HomeScreenHarness;

/**
 * Issue 8: native applications, URL and call shortcuts, Java applications (direct, chooser,
 * content handler) and the installed application list, from the program's start.
 */
public class LaunchTest {

	static RegistryEntry calendar = new RegistryEntry("com.sonyericsson.calendar.general", null);
	static RegistryEntry contactEditor = new RegistryEntry("native-phonebookui-contact", null);
	static RegistryEntry radio = new RegistryEntry("com.sonyericsson.radio", null);
	static RegistryEntry callList = new RegistryEntry("native-phonebookui-calllist", null);
	static Application game = new Application("Game", "Acme");
	static Application pack = new Application("Pack", "Acme");

	@BeforeClass
	public static void boot() throws Exception {
		Registry.register(calendar);
		Registry.register(contactEditor);
		Registry.register(radio);
		Registry.register(callList);
		game.setProperty("MIDlet-1", "Game, /game.png, acme.Game");
		game.addResource("/game.png", bytes("/Music/_Play.png"));
		pack.setProperty("MIDlet-1", "One, , acme.One");
		pack.setProperty("MIDlet-2", "Two, , acme.Two");
		Application hidden = new Application("Hidden", "Acme");
		hidden.setProperty("MIDlet-1", "Hidden, , acme.Hidden");
		hidden.setProperty("SEMC-MIDlet-Hidden", "Y");
		ApplicationManager.getApplicationManager().install(game);
		ApplicationManager.getApplicationManager().install(pack);
		ApplicationManager.getApplicationManager().install(hidden);
		assertNotNull(HomeScreenHarness.start("208"));
	}

	static byte[] bytes(String resource) throws Exception {
		InputStream in = LaunchTest.class.getResourceAsStream(resource);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int b; (b = in.read()) != -1;) {
			out.write(b);
		}
		return out.toByteArray();
	}

	/** Runs the action the sidebar builds for a configured action type, with its item's spinner. */
	static LoadingSpinner run(int type, String data) {
		Action action = SideBarFactory.createAction(type, data, HomeScreenHarness.root());
		LoadingSpinner spinner = new LoadingSpinner(HomeScreenHarness.root());
		if (action instanceof ListenerAwareCommand) {
			((ListenerAwareCommand) action).setListener(spinner);
		}
		action.run();
		HomeScreenHarness.sleep(400);
		HomeScreenHarness.waitForUi();
		return spinner;
	}

	@Test
	public void nativeApplicationsByName() {
		run(2, "calendar");
		assertEquals(1, calendar.getRequests().length);
		assertEquals("execute", calendar.getRequests()[0].getAction());
		NorbeLiaFactory.getInstance().launchViewer("contacts:edit", "42");
		HomeScreenHarness.sleep(300);
		Invocation edit = contactEditor.getRequests()[0];
		assertEquals("edit", edit.getAction());
		assertEquals("42", edit.getArgs()[0]);
		HomeScreenHarness.pressKey(ServiceRegistry.getContactService().getCallKey());
		HomeScreenHarness.sleep(300);
		assertEquals("open_all", callList.getRequests()[0].getAction());
	}

	@Test
	public void urlAndCallShortcutsReachPlatformRequest() {
		run(3, "http://localhost/");
		run(6, "123");
		assertTrue(HomeScreenHarness.output().indexOf("handle the following URL: http://localhost/") != -1);
		assertTrue(HomeScreenHarness.output().indexOf("handle the following URL: tel:123") != -1);
	}

	@Test
	public void javaApplicationStartsWithItsSpinner() {
		LoadingSpinner spinner = run(5, "Game|Acme|");
		assertEquals("acme.Game", game.getStartedMidlets()[0]);
		assertFalse(spinner.isRunning());
	}

	@Test
	public void suiteWithSeveralMidletsOffersAChooserThenStartsTheChosenOne() {
		run(5, "Pack|Acme|");
		assertTrue(HomeScreenHarness.current() instanceof JavaAppsList);
		run(5, "Pack|Acme|acme.Two");
		assertEquals("acme.Two", pack.getStartedMidlets()[0]);
	}

	@Test
	public void javaApplicationThroughContentHandler() {
		LoadingSpinner spinner = run(7, "radio");
		assertEquals(1, radio.getRequests().length);
		assertTrue(spinner.isRunning());
	}

	@Test
	public void installedApplicationsForAddIconLeaveHiddenOut() {
		final Vector found = new Vector();
		final boolean[] done = new boolean[1];
		NorbeLiaFactory.getInstance().getJavaApps(ServiceRegistry.EMPTY_STRINGS, new SelectionListener() {
			public void selectEntry(ContactEntry entry) {
				found.addElement(entry);
			}

			public void refresh() {
				done[0] = true;
			}
		}, true);
		assertTrue(done[0]);
		assertEquals(2, found.size());
		assertEquals("Game", ((ContactEntry) found.elementAt(0)).getName());
		assertNotNull(((ContactEntry) found.elementAt(0)).getImage());
		assertEquals("Pack", ((ContactEntry) found.elementAt(1)).getName());
	}
}
