/*
 * Draws a silent-mode panel: a localized label followed by a silent icon on a themed background,
 * right-aligned at the sidebar edge. The label and background are built once in the constructor,
 * the background width being the label width plus three paddings plus the icon width plus 5. It
 * listens to phone settings and keeps only the silent flag; PanelContainer reads isSilent,
 * positions the panel through setY and paints it when flight mode is off.
 */
package app.plugins.panels;

import app.config.Config;
import app.log.Logger;
import app.norbelia.NorbeLiaFactory;
import app.plugins.BasePanel;
import app.sidebar2.SideBar;
import app.theme2.ThemeManager;
import main.ServiceRegistry;
import settings.SettingsListener;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SilentModePanel extends BasePanel implements SettingsListener {

	private Image silentIcon;

	private Image background;

	private String label;

	/**
	 * Is silent mode activated ?
	 */
	private boolean silentMode;

	public SilentModePanel(SideBar parent) {
		super(parent);

		// Get renderer
		renderer = ServiceRegistry.getContactService().getPanelRenderer();

		// Register to listen for changes of the phone settings
		NorbeLiaFactory.getInstance().addSettingsListener(this);

		// Create the frame
		try {
			silentIcon = Image
					.createImage("/General/Orange_SI_20x20_silent.png");
		} catch (IOException ex) {
			Logger.getInstance().error("ui.plugins.panels", this.getClass()
					.getName(), "SilentModePanel",
					"Icon General/Orange_SI_20x20_silent.png not found !");
		}

		ThemeManager panelFactory = ThemeManager.getInstance();

		// The label's width sizes the background below, so the label must be set before the image
		// is requested.
		label = Config.getPlatform().getItemName(173);

		background = panelFactory
				.getImage("PluginPanel", renderer.getStringWidth(label) + 3
						* ServiceRegistry.getContactService().getPanelPadding()
						+ silentIcon.getWidth() + 5,
						ServiceRegistry.getContactService().getPanelHeight());

		// left is the icon's right edge; the label is right-anchored one icon width and one
		// padding further left, so the text ends just before the icon.
		this.left = this.screen.clipWidth
				- ServiceRegistry.getContactService().getPanelPadding();
	}

	public void setY(int y) {
		this.top = y;
	}

	public boolean isSilent() {
		return silentMode;
	}

	public void paint(Graphics g) {

		renderer.apply(g);

		// Draw the background
		g.drawImage(background, this.screen.clipWidth - background.getWidth(),
				top, Graphics.TOP | Graphics.LEFT);

		// Draw silent icon
		g.drawImage(silentIcon, this.left, this.top
				+ (background.getHeight() - silentIcon.getHeight()) / 2,
				Graphics.TOP | Graphics.RIGHT);

		// Draw silent-mode text
		g
				.drawString(
						label,
						this.left
								- silentIcon.getWidth()
								- ServiceRegistry.getContactService()
										.getPanelPadding(),
						this.top
								+ (background.getHeight() - renderer
										.getHeight()) / 2,
						Graphics.TOP | Graphics.RIGHT);
	}

	// Not used by this implementation
	public void setLocked(boolean locked) {
	}

	// Not used by this implementation
	public void setKeypadLocked(boolean keypadLocked) {
	}

	/**
	 * Stores the flag and calls layout; this is the only settings callback that changes state
	 * here.
	 */
	public void setSilent(boolean silent) {
		this.silentMode = silent;

		this.layout();
	}

	// Not used by this implementation
	public void setAlarmSet(boolean alarmSet) {
	}

	// Not used by this implementation
	public void setAutoAnswer(boolean autoAnswer) {
	}

	// Not used by this implementation
	public void setRingVolume(int ringVolume) {
	}

	public void dispose() {
		NorbeLiaFactory.getInstance().removeSettingsListener(this);
	}

}
