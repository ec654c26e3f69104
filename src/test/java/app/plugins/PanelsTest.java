/*
 * Pushes values into the shared NorbeLia implementation and reads the fields of the panels in the
 * home screen's overlays. The operator name reaches the searching panel. The language name
 * FlightMode turns on the flight mode panel, whose label depends on the network country code.
 * After a paint, the flight mode panel sits above the profile panel. overlay finds a panel by its
 * class, and paintHome paints the whole home screen onto an off-screen 240 by 320 image.
 */
package app.plugins;

import static org.junit.Assert.*;

import app.config.Config;
import app.norbelia.NorbeLiaImpl;
import app.norbelia.NorbeLiaFactory;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import testutil.HomeScreenHarness;

/**
 * Panels over the home screen: the values NorbeLia pushes reach the clock, searching,
 * flight mode and profile panels, which the home screen paints stacked.
 */
public class PanelsTest {

	static NorbeLiaImpl phone;

	@BeforeClass
	public static void boot() throws Exception {
		assertNotNull(HomeScreenHarness.start("208"));
		phone = (NorbeLiaImpl) NorbeLiaFactory.getInstance();
	}

	static Object overlay(Class type) throws Exception {
		Vector overlays = (Vector) HomeScreenHarness.field(HomeScreenHarness.root(), "overlays");
		for (int i = 0; i < overlays.size(); i++) {
			// Returns the first overlay of the given class, or null when none matches.
			if (type.isInstance(overlays.elementAt(i))) {
				return overlays.elementAt(i);
			}
		}
		return null;
	}

	static void paintHome() {
		Image screen = Image.createImage(240, 320);
		HomeScreenHarness.root().paint(screen.getGraphics());
	}

	@Test
	public void pushedValuesReachThePanelsThatThenPaintStacked() throws Exception {
		PanelContainer panels = (PanelContainer) overlay(PanelContainer.class);
		phone.setOperatorName("Acme net");
		assertEquals("Acme net", HomeScreenHarness.field(overlay(SearchingPanel.class), "searchText"));
		phone.setLanguageName("FlightMode");
		Object flight = HomeScreenHarness.field(panels, "flightModePanel");
		// With country code 208 from start, the label is the platform's name 81.
		assertEquals(Config.getPlatform().getItemName(81), HomeScreenHarness.field(flight, "label"));
		assertEquals(Boolean.FALSE, HomeScreenHarness.field(flight, "flightModeOff"));
		phone.setOperatorLabel("My phone");
		Config.getInstance().setEnabled(true);
		paintHome();
		// The tops are read only after a paint, and a smaller top means the panel is drawn higher
		// on the screen.
		int profileTop = ((Integer) HomeScreenHarness.field(HomeScreenHarness.field(panels, "profilePanel"), "top")).intValue();
		int flightTop = ((Integer) HomeScreenHarness.field(flight, "top")).intValue();
		assertTrue(flightTop < profileTop);
		// Setting the language to the platform's name 174 sets flightModeOff back to true, and the
		// home screen is painted once more in that state.
		phone.setLanguageName(Config.getPlatform().getItemName(174));
		assertEquals(Boolean.TRUE, HomeScreenHarness.field(flight, "flightModeOff"));
		paintHome();
	}

	@Test
	public void flightModeNameFollowsTheNetworkCountry() throws Exception {
		Object flight = HomeScreenHarness.field(overlay(PanelContainer.class), "flightModePanel");
		// The new country code takes effect at the next setLanguageName, so 228 gives label 82;
		// setting 208 back restores label 81 for the tests that follow.
		System.setProperty(HomeScreenHarness.MCC_PROPERTY, "228");
		phone.setLanguageName("FlightMode");
		assertEquals(Config.getPlatform().getItemName(82), HomeScreenHarness.field(flight, "label"));
		System.setProperty(HomeScreenHarness.MCC_PROPERTY, "208");
		phone.setLanguageName("FlightMode");
		assertEquals(Config.getPlatform().getItemName(81), HomeScreenHarness.field(flight, "label"));
	}
}
