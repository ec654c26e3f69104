/*
 * Checks that SideBarFactory.createAction maps each numeric action type to its command class, then
 * runs two real sidebar items through Select. Type 4 yields null, and type 0, which is not a known
 * type, still falls back to a PrintAction. The contact-editor check registers a handler entry,
 * focuses the item through SidebarDriver, and polls the entry, because the launch request arrives
 * on another thread.
 */
package main;

import static app.sidebar.SidebarDriver.*;
import static org.junit.Assert.*;

import javax.microedition.content.Registry;
import javax.microedition.content.RegistryEntry;

import org.junit.BeforeClass;
import org.junit.Test;

import app.commands.ChapiLaunchCommand;
import app.commands.LaunchMidletCommand;
import app.commands.NavigateCommand;
import app.commands.SearchCommand;
import app.screens.RootScreen;
import app.ui.action.PrintAction;
import testutil.HomeScreenHarness;

/** An item's action for each action type, run from the item with Select. */
public class SideBarFactoryTest {

	@BeforeClass
	public static void boot() throws Exception {
		HomeScreenHarness.start("208");
	}

	@Test
	public void eachActionTypeGivesItsCommandAndSelectRunsTheItemsAction() throws Exception {
		RootScreen root = HomeScreenHarness.root();
		// The first argument picks the action type; the string is that type's argument.
		assertTrue(SideBarFactory.createAction(1, "text", root) instanceof PrintAction); // string
		assertTrue(SideBarFactory.createAction(2, "alarm", root) instanceof NavigateCommand); // launch (native)
		assertTrue(SideBarFactory.createAction(3, "http://x/", root) instanceof SearchCommand); // url
		assertNull(SideBarFactory.createAction(4, "data", root)); // custom
		assertTrue(SideBarFactory.createAction(5, "Chess", root) instanceof LaunchMidletCommand); // java_launch
		assertTrue(SideBarFactory.createAction(6, "123", root) instanceof SearchCommand); // call
		assertTrue(SideBarFactory.createAction(7, "radio", root) instanceof ChapiLaunchCommand); // chapi_launch
		assertTrue(SideBarFactory.createAction(0, "x", root) instanceof PrintAction); // no type: logged, printed

		// "Add contact" (launch contacts:add) reaches the phone's contact editor
		RegistryEntry editor = new RegistryEntry("native-phonebookui-contact", null);
		// The entry must be registered before Select so the launch request is recorded on it and
		// can be counted.
		Registry.register(editor);
		focusItem(focusMenu("contacts"), "Add contact");
		HomeScreenHarness.pressCommand("Select");
		// The loop polls every 100 ms at most 50 times, so it gives up after about 5 s.
		for (int i = 0; i < 50 && editor.getRequests().length == 0; i++)
			HomeScreenHarness.sleep(100);
		assertEquals(1, editor.getRequests().length);
		assertEquals("add", editor.getRequests()[0].getAction());

		// "Notes" (string) prints its text
		focusItem(focusMenu("organizer"), "Notes");
		HomeScreenHarness.pressCommand("Select");
		// The printed text is read back from the harness's copy of System.out.
		assertTrue(HomeScreenHarness.output().indexOf("actionString :No notes") >= 0);
	}
}
