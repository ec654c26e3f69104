/*
 * Checks how failed launches are shown. An unknown suite, a suite with no MIDlet set, and a
 * content handler id that no one registered must each leave a titled error window and a stopped
 * spinner. It also checks the search dialler launch: with no picker it answers at once, and once a
 * picker is registered it passes on the number from the picker's answer. LaunchTest.run builds and
 * runs the sidebar actions, and closeWindow clears whatever window a test left behind.
 */
package app.launch;

import static org.junit.Assert.*;

import app.config.Config;
import app.contact.ContactMatchCallback;
import app.norbelia.NorbeLiaFactory;
import app.sidebar2.LoadingSpinner;
import app.ui.window.TitledWindow;
import ui.core.Component;

import com.sonyericsson.ams.Application;
import com.sonyericsson.ams.ApplicationManager;

import javax.microedition.content.Invocation;
import javax.microedition.content.Registry;
import javax.microedition.content.RegistryEntry;
import javax.microedition.pim.Contact;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import testutil.HomeScreenHarness;

/**
 * Launch failures show their error window and stop the spinner; the contact picker answers
 * through the content handler's response.
 */
public class LaunchRulesTest {

	@BeforeClass
	public static void boot() throws Exception {
		// Installed with no MIDlet-n property, so the suite exists but has nothing to start.
		ApplicationManager.getApplicationManager().install(new Application("Empty", "Acme"));
		assertNotNull(HomeScreenHarness.start("208"));
	}

	@After
	public void closeWindow() {
		// Setting a null child clears the root's content, so the next test's errorText finds only
		// its own window.
		HomeScreenHarness.root().addChild((Component) null);
		HomeScreenHarness.waitForUi();
	}

	static String errorText() throws Exception {
		Object content = HomeScreenHarness.root().content;
		assertTrue(content instanceof TitledWindow);
		// The error text is read through the private fields label and paragraphs and turned into a
		// string to search.
		return HomeScreenHarness.field(HomeScreenHarness.field(content, "label"), "paragraphs").toString();
	}

	@Test
	public void suiteNotInstalledShowsNotFound() throws Exception {
		// Type 5 takes name|vendor|, and no suite named Missing is installed.
		LoadingSpinner spinner = LaunchTest.run(5, "Missing|Acme|");
		assertTrue(errorText().indexOf(Config.getPlatform().getItemName(164)) != -1);
		assertTrue(errorText().indexOf("could not be found") != -1);
		assertFalse(spinner.isRunning());
	}

	@Test
	public void suiteThatFailsToStartShowsLaunchError() throws Exception {
		LoadingSpinner spinner = LaunchTest.run(5, "Empty|Acme|");
		assertTrue(errorText().indexOf(Config.getPlatform().getItemName(165)) != -1);
		assertTrue(errorText().indexOf("could not be started") != -1);
		assertFalse(spinner.isRunning());
	}

	@Test
	public void contentHandlerMissingShowsLaunchError() throws Exception {
		// No handler is registered under com.acme.game.
		LoadingSpinner spinner = LaunchTest.run(7, "com.acme.game");
		assertTrue(errorText().indexOf(Config.getPlatform().getItemName(165)) != -1);
		assertFalse(spinner.isRunning());
	}

	@Test
	public void contactPickerAnswersWithTheChosenNumberOrAtOnceWhenAbsent() {
		final String[] number = {"none"};
		ContactMatchCallback callback = new ContactMatchCallback() {
			public void onContactMatched(Contact contact, String tel) {
				number[0] = tel;
			}
		};
		// With no picker registered, the launch returns false and at once calls back with a null
		// number, which replaces the "none" marker.
		assertFalse(NorbeLiaFactory.getInstance().launchSearchDialler(callback));
		assertNull(number[0]);
		RegistryEntry picker = new RegistryEntry("native-phonebookui-listcontacts", null);
		Registry.register(picker);
		assertTrue(NorbeLiaFactory.getInstance().launchSearchDialler(callback));
		HomeScreenHarness.sleep(300);
		Invocation asked = picker.getRequests()[0];
		assertEquals("select", asked.getAction());
		// The answer's second field carries UID 99. Only the number, without tel:, is checked.
		picker.finish(asked, new String[] {"", "99;", "tel:0612345678"}, Invocation.OK);
		assertEquals("0612345678", number[0]);
	}
}
