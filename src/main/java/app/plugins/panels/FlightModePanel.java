package app.plugins.panels;

import app.config.Config;
import app.norbelia.NorbeLiaFactory;
import app.plugins.BasePanel;
import app.sidebar2.SideBar;
import app.theme2.ThemeManager;
import main.ServiceRegistry;
import settings.ProfileListener;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows the current profile name; it is considered flight mode whenever the label differs from the
 * localized off text.
 */
public class FlightModePanel extends BasePanel implements ProfileListener {

	private Image background;

	// Get profile status from phone environment
	private String label = NorbeLiaFactory.getInstance().getLanguageName();

	/**
	 * Is flight mode off
	 */
	private boolean flightModeOff = false;

	public FlightModePanel(SideBar parent) {
		super(parent);

		// Get the renderer
		renderer = ServiceRegistry.getContactService().getPanelRenderer();

		// Register to listen for changes of the profile from phone env
		NorbeLiaFactory.getInstance().addLanguageListener(this);

		// Create the frame
		refresh();
	}

	public void setY(int y) {
		this.top = y;
	}

	public boolean isFlightModeOn() {
		return !flightModeOff;
	}

	public void paint(Graphics g) {

		renderer.apply(g);

		// Draw the background
		g.drawImage(background, this.screen.clipWidth - background.getWidth(),
				top, Graphics.TOP | Graphics.LEFT);

		// Draw flight-mode text
		g.drawString(
				label,
				this.left
						- ServiceRegistry.getContactService()
								.getPanelPadding(),
				this.top
						+ (background.getHeight() - renderer.getHeight())
						/ 2, Graphics.TOP | Graphics.RIGHT);
	}

	public void setProfile(String profileName) {
		// If flight mode is changing, then translate its name to
		// the corresponding local flight mode name
		if (profileName.equals("FlightMode")) {
			// Get MCC to determine network name
			String mcc = System.getProperty("com.sonyericsson.net.mcc");
			// A network code of "228" selects a different localized name for flight mode.
			if ("228".equals(mcc))
				label = Config.getPlatform().getItemName(
						82);
			else
				label = Config.getPlatform().getItemName(
						81);
		} else {
			label = profileName;
		}

		refresh();

		this.layout();
	}

	/**
	 * Recomputes the on/off flag and resizes the background to the current label; call after every
	 * label change.
	 */
	public void refresh() {
		// Flight mode is off when the label matches the off text
		if (label.equals(Config.getPlatform().getItemName(
				174)))
			flightModeOff = true;
		else
			flightModeOff = false;

		ThemeManager panelFactory = ThemeManager.getInstance();

		background = panelFactory
				.getImage("PluginPanel", renderer.getStringWidth(label) + 3
						* ServiceRegistry.getContactService().getPanelPadding()
						+ 5,
						ServiceRegistry.getContactService().getPanelHeight());
		this.left = this.screen.clipWidth
				- ServiceRegistry.getContactService().getPanelPadding();
	}

	public void dispose() {
		NorbeLiaFactory.getInstance().removeLanguageListener(this);
	}

}
