package app.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

import app.config.Config;
import app.norbelia.NorbeLiaFactory;
import testutil.HomeScreenHarness;
import ui.list.ToggleItem;

/** Home screen settings; the "show my number" toggle asks for the number once (NumberWindow). */
public class SettingsWindowTest {

	@BeforeClass
	public static void boot() throws Exception {
		HomeScreenHarness.start("208");
	}

	@Test
	public void myNumberToggleAsksForTheNumberThenSwitchesOnAndOff() throws Exception {
		app.screens.RootScreen root = HomeScreenHarness.root();
		// The settings' select is string 184 and the prompt's OK is 189, not the Go-to dialog's
		// 187.
		String select = Config.getPlatform().getItemName(184);
		String ok = Config.getPlatform().getItemName(189);

		// Go-to, second entry: the home screen settings.
		HomeScreenHarness.pressFrameworkKey(2);
		HomeScreenHarness.pressKey(HomeScreenHarness.gameKey(Canvas.DOWN));
		HomeScreenHarness.pressCommand(select);
		SettingsWindow settings = (SettingsWindow) root.content;
		// Five rows; the "show my number" toggle is the fourth, three downs from the first.
		assertEquals(5, settings.getModel().getItemCount());

		// Down to the "show my number" toggle (4th row), off at first.
		for (int i = 0; i < 3; i++)
			HomeScreenHarness.pressKey(HomeScreenHarness.gameKey(Canvas.DOWN));
		ToggleItem toggle = (ToggleItem) settings.getSelectedItem();
		assertEquals(Config.getPlatform().getItemName(130), toggle.getText());
		assertFalse(Config.getInstance().isEnabled());

		// No number stored yet: the number prompt opens.
		HomeScreenHarness.pressCommand(select);
		// The prompt is a Form set on the Display rather than a root-screen window, so the test
		// waits for it to become current.
		Form prompt = (Form) HomeScreenHarness.waitForCurrent(Form.class);
		TextField number = (TextField) prompt.get(0);
		assertEquals(Config.getPlatform().getItemName(131), number.getLabel());

		// OK with no number: stays, asks again, still off.
		HomeScreenHarness.pressCommand(ok);
		assertSame(prompt, HomeScreenHarness.current());
		// OK on an empty field keeps the same Form and only swaps the label from string 131 to
		// 132.
		assertEquals(Config.getPlatform().getItemName(132), number.getLabel());
		assertFalse(Config.getInstance().isEnabled());

		// OK with a number: back on the settings, switched on, number kept.
		number.setString("0612345678");
		HomeScreenHarness.pressCommand(ok);
		// Back on a Canvas means the prompt has closed.
		assertTrue(HomeScreenHarness.waitForCurrent(Canvas.class) instanceof Canvas);
		assertSame(settings, root.content);
		assertTrue(Config.getInstance().isEnabled());
		assertTrue(toggle.isChecked());
		// The number entered is what getOperatorLabel returns afterwards.
		assertEquals("0612345678", NorbeLiaFactory.getInstance().getOperatorLabel());

		// Off, and on again without a prompt now that the number is known.
		HomeScreenHarness.pressCommand(select);
		assertFalse(Config.getInstance().isEnabled());
		// With a number stored, select switches the toggle on again without a prompt, and the
		// Display stays on the root canvas.
		HomeScreenHarness.pressCommand(select);
		assertTrue(Config.getInstance().isEnabled());
		assertSame(settings, root.content);
		assertEquals("app.ui.screen.HybridCanvas", HomeScreenHarness.current().getClass().getName());
	}
}
