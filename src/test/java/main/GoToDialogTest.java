package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;

import org.junit.BeforeClass;
import org.junit.Test;

import app.config.Config;
import app.ui.widget.MenuItem;
import app.ui.window.PanelWindow;
import testutil.HomeScreenHarness;

/** The Go-to dialog opens the sidebar settings, the home screen settings and the status window; back returns. */
public class GoToDialogTest {

	@BeforeClass
	public static void boot() throws Exception {
		HomeScreenHarness.start("208");
	}

	@Test
	public void goToOpensEachOfItsThreeWindowsAndBackReturnsHome() throws Exception {
		app.screens.RootScreen root = HomeScreenHarness.root();
		String select = Config.getPlatform().getItemName(187);
		String back = Config.getPlatform().getItemName(186);
		String[] windows = { "app.sidebar.SideBarListWindow", "app.ui.home.SettingsWindow", "app.ui.home.HomeWindow" };
		// String ids of each Go-to entry's title, index-aligned with windows.
		int[] titles = { 109, 124, 133 };

		// Out of standby the soft keys are screen commands, by their items' positions.
		HomeScreenHarness.pressFrameworkKey(2);
		Hashtable commands = (Hashtable) HomeScreenHarness.field(root, "commandTable");
		// Out of standby there are two commands, one per soft key. Each has type SCREEN and a
		// priority equal to its item's position.
		assertEquals(2, commands.size());
		for (Enumeration e = commands.keys(); e.hasMoreElements();) {
			Command c = (Command) e.nextElement();
			assertEquals(Command.SCREEN, c.getCommandType());
			assertEquals(((MenuItem) commands.get(c)).getPosition(), c.getPriority());
		}
		root.enterIdleState();

		// In standby the left soft key is the framework's; out of standby the soft keys are the canvas's commands.
		for (int i = 0; i < windows.length; i++) {
			HomeScreenHarness.pressFrameworkKey(2);
			PanelWindow goTo = (PanelWindow) root.content;
			assertEquals(3, goTo.getModel().getItemCount());
			// Focus starts on entry 0, so entry i takes i downs.
			for (int down = 0; down < i; down++)
				HomeScreenHarness.pressKey(HomeScreenHarness.gameKey(Canvas.DOWN));
			assertEquals(Config.getPlatform().getItemName(titles[i]), goTo.getSelectedItem().getText());
			HomeScreenHarness.pressCommand(select);
			assertEquals(windows[i], root.content.getClass().getName());
			// Back returns to the Go-to dialog, back again to the home screen.
			HomeScreenHarness.pressCommand(back);
			assertSame(goTo, root.content);
			HomeScreenHarness.pressCommand(back);
			// A null content means the home screen again; enterIdleState puts it back in standby
			// for the next round.
			assertNull(root.content);
			root.enterIdleState();
		}
		// The status window is the one queued at start, not a new one each time.
		HomeScreenHarness.pressFrameworkKey(2);
		HomeScreenHarness.pressKey(HomeScreenHarness.gameKey(Canvas.DOWN));
		HomeScreenHarness.pressKey(HomeScreenHarness.gameKey(Canvas.DOWN));
		HomeScreenHarness.pressCommand(select);
		// The first status window is kept so the reopened one can be compared by identity.
		Object status = root.content;
		HomeScreenHarness.pressCommand(back);
		HomeScreenHarness.pressCommand(back);
		root.enterIdleState();
		HomeScreenHarness.pressFrameworkKey(2);
		HomeScreenHarness.pressKey(HomeScreenHarness.gameKey(Canvas.DOWN));
		HomeScreenHarness.pressKey(HomeScreenHarness.gameKey(Canvas.DOWN));
		HomeScreenHarness.pressCommand(select);
		assertSame(status, root.content);
	}
}
