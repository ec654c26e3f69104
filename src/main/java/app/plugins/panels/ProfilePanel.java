package app.plugins.panels;

import app.config.Config;
import app.norbelia.NorbeLiaFactory;
import app.plugins.BasePanel;
import app.sidebar2.SideBar;
import app.theme2.ThemeManager;
import main.ServiceRegistry;
import settings.ValueListener;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Displays the name of the current profile.
 */
public class ProfilePanel extends BasePanel implements ValueListener {

	private String label;

	ThemeManager panelFactory;

	private Image background;

	Config settings;

	public ProfilePanel(SideBar parent) {
		super(parent);

		// Get the renderer
		renderer = ServiceRegistry.getContactService().getPanelRenderer();

		// Get the factory for background creation
		panelFactory = ThemeManager.getInstance();

		// Common placement value for profile panel
		left = screen.clipWidth
				- ServiceRegistry.getContactService().getPanelPadding();

		settings = Config.getInstance();

		// Register to listen for changes of name and status of profile
		NorbeLiaFactory.getInstance().addNetworkListener(this);
	}

	public void setY(int y) {
		this.top = y;
	}

	public boolean isEnabled() {
		return settings.isEnabled();
	}

	public void paint(Graphics g) {

		// The name is fetched on every paint, which overrides any label set through setSubtitle.
		label = NorbeLiaFactory.getInstance().getOperatorLabel();

		renderer.apply(g);

		// Actual size of the string to display
		int textWidth = renderer.getStringWidth(label);

		// The background is rebuilt on each paint to match the current text width plus two
		// paddings and 5.
		background = panelFactory.getImage("PluginPanel", textWidth
				+ (2 * ServiceRegistry.getContactService().getPanelPadding())
				+ 5,
				ServiceRegistry.getContactService().getPanelHeight());

		// Draw profile name
		g.drawImage(background, this.screen.clipWidth - background.getWidth(),
				top, Graphics.TOP | Graphics.LEFT);
		g.drawString(
				label,
				this.left,
				this.top
						+ (background.getHeight() - renderer.getHeight())
						/ 2, Graphics.TOP | Graphics.RIGHT);
	}

	public void setSubtitle(String subtitle) {
		this.label = subtitle;

		// Disable when subtitle is empty
		if (subtitle.equals("") && settings.isEnabled())
			settings.setEnabled(false);

	}

	// Not used by this implementation
	public void setNetworkState(int state) {
	}

	// Not used by this implementation
	public void setBatteryState(int state) {
	}

	// Not used by this implementation
	public void setTitle(String title) {
	}

	// Not used by this implementation
	public void setSignalLevel(int level) {
	}

	public void dispose() {
		NorbeLiaFactory.getInstance().removeNetworkListener(this);
	}

}
