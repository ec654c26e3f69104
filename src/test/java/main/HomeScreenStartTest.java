package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.junit.BeforeClass;
import org.junit.Test;

import testutil.HomeScreenHarness;
import ui.splash.SplashScreen;

/** Start with the splash, then the home screen (root canvas, sidebar, panels). */
public class HomeScreenStartTest {

	@BeforeClass
	public static void boot() throws Exception {
		HomeScreenHarness.start("208");
	}

	@Test
	public void splashRunsToTheEndThenTheRootScreenIsActiveWithTheShippedSidebar() throws Exception {
		assertFalse(HomeScreenHarness.isEnded());

		// HS-SplashScreen: Y -> the splash was shown and ended at 100 %.
		Object splash = HomeScreenHarness.field(HomeScreenHarness.midlet(), "splashScreen");
		assertNotNull(splash);
		// The progress field holds an Integer; 100 means the splash ran to its end.
		assertEquals(new Integer(100), HomeScreenHarness.field(splash, "progress"));

		// The root canvas replaced the splash.
		app.ui.screen.RootScreen root = (app.ui.screen.RootScreen) HomeScreenHarness.root();
		assertTrue(root.isActivated());
		assertEquals("app.ui.screen.HybridCanvas", HomeScreenHarness.current().getClass().getName());
		// No window is open after start.
		assertEquals(null, root.content);

		// The sidebar holds the menus the shipped configuration displays, in its order.
		Vector displayed = displayedMenus();
		assertTrue(displayed.size() > 1);
		assertEquals(displayed.size(), root.getMenu().getItemCount());
		for (int i = 0; i < displayed.size(); i++)
			assertEquals(displayed.elementAt(i), root.getMenu().getItem(i).getName());

		// The clock, searching and panel container lie over the home screen.
		assertEquals(3, ((Vector) HomeScreenHarness.field(root, "overlays")).size());
	}

	/** Progress reported before the splash has run is kept and shown once it runs. */
	@Test
	public void progressBeforeTheSplashRunsIsKept() throws Exception {
		Display display = Display.getDisplay(HomeScreenHarness.midlet());
		Displayable home = display.getCurrent();
		// Progress set before run is kept, and run shows it. The home canvas is made current again
		// so later tests find the root screen.
		SplashScreen splash = new SplashScreen(display, null);
		splash.setProgress(40);
		splash.run();
		display.setCurrent(home);
		HomeScreenHarness.waitForUi();
		// Progress is read through the canvas, its panel and its progress bar.
		Object panel = HomeScreenHarness.field(HomeScreenHarness.field(splash, "canvas"), "panel");
		assertEquals(new Integer(40), HomeScreenHarness.field(HomeScreenHarness.field(panel, "progressBar"), "progress"));
	}

	/** The menuId entries of <displayed> in the shipped configuration. */
	private static Vector displayedMenus() throws Exception {
		// Each byte becomes one char, and the menuId values are compared as read.
		InputStream in = HomeScreenStartTest.class.getResourceAsStream("/Configuration/hsConfig/config_default.xml");
		StringBuffer s = new StringBuffer();
		int c;
		while ((c = in.read()) != -1)
			s.append((char) c);
		in.close();
		String xml = s.toString();
		// Only the displayed block is searched, so menuIds elsewhere do not count. A missing tag
		// gives index -1 and substring throws.
		xml = xml.substring(xml.indexOf("<displayed>"), xml.indexOf("</displayed>"));
		Vector ids = new Vector();
		int at = 0;
		while ((at = xml.indexOf("<menuId>", at)) >= 0) {
			int end = xml.indexOf("</menuId>", at);
			// 8 is the length of "<menuId>"; "<menuId> email </menuId>" gives "email".
			ids.addElement(xml.substring(at + 8, end).trim());
			// The search resumes at the closing tag, so each pass moves forward.
			at = end;
		}
		return ids;
	}
}
