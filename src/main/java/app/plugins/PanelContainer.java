/*
 * Stacks the sidebar's status panels upward from the bottom edge, painting at most three per
 * frame: the music player or else the profile, flight mode or else silent mode, then the key lock.
 * Only panels actually painted take a slot, so the stack has no gaps. The container owns its five
 * child panels, and dispose forwards to each so they drop their listeners.
 */
package app.plugins;

import app.plugins.panels.FlightModePanel;
import app.plugins.panels.KeylockPanel;
import app.plugins.panels.MusicPlayerPanel;
import app.plugins.panels.ProfilePanel;
import app.plugins.panels.SilentModePanel;
import app.sidebar2.SideBar;
import main.ServiceRegistry;

import javax.microedition.lcdui.Graphics;

public class PanelContainer extends BasePanel {

	private MusicPlayerPanel musicPanel;

	private ProfilePanel profilePanel;

	private KeylockPanel keylockPanel;

	private FlightModePanel flightModePanel;

	private SilentModePanel silentModePanel;

	public PanelContainer(SideBar parent) {
		super(parent);

		// Initialize plugins
		musicPanel = new MusicPlayerPanel(parent);
		profilePanel = new ProfilePanel(parent);
		keylockPanel = new KeylockPanel(parent);
		flightModePanel = new FlightModePanel(parent);
		silentModePanel = new SilentModePanel(parent);
	}

	public void paint(Graphics g) {

		// Slot 1 is the lowest position; each painted panel advances the count.
		int current = 1;

		if (musicPanel.isPlaying()) {
			musicPanel.setY(panelY(current));
			musicPanel.paint(g);

			current++;
		} else if (profilePanel.isEnabled()) {
			profilePanel.setY(panelY(current));
			profilePanel.paint(g);

			current++;
		}

		if (flightModePanel.isFlightModeOn()) {
			flightModePanel.setY(panelY(current));
			flightModePanel.paint(g);

			current++;
		} else {
			if (silentModePanel.isSilent()) {
				silentModePanel.setY(panelY(current));
				silentModePanel.paint(g);

				current++;
			}
		}

		if (keylockPanel.isLocked()) {
			keylockPanel.setY(panelY(current));
			keylockPanel.paint(g);
		}
	}

	private int panelY(int index) {

		// Subtracts the bottom spacing, index panel heights and index-1 gaps; e.g. clipHeight 200,
		// height 20, spacing 4 gives 176 for slot 1 and 152 for slot 2.
		return screen.clipHeight
				- ServiceRegistry.getContactService().getPanelSpacing()
				- index
				* ServiceRegistry.getContactService().getPanelHeight()
				- (index - 1)
				* ServiceRegistry.getContactService().getPanelSpacing();
	}

	/**
	 * Remove listeners
	 */
	public void dispose() {
		musicPanel.dispose();
		profilePanel.dispose();
		keylockPanel.dispose();
		flightModePanel.dispose();
		silentModePanel.dispose();
	}
}
