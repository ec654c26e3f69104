/*
 * Draws a key-lock icon on a themed background sized to the icon, as one slot of the sidebar's
 * panel stack. It listens to phone settings and acts only on keypad-lock changes, storing the flag
 * and calling layout. PanelContainer reads isLocked and sets the vertical position through setY
 * before paint. The background width is fixed at construction as the icon width plus two paddings
 * plus 5 pixels.
 */
package app.plugins.panels;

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

public class KeylockPanel extends BasePanel implements SettingsListener {

	private Image lockIcon;

	private Image background;

	private boolean locked;

	public KeylockPanel(SideBar parent) {
		super(parent);

		NorbeLiaFactory.getInstance().addSettingsListener(this);

		// Create the frame
		ThemeManager panelFactory = ThemeManager.getInstance();

		try {
			lockIcon = Image
					.createImage("/General/Orange_SI_20x20_key.png");
		} catch (IOException ex) {
			Logger.getInstance().error("ui.plugins.panels", this.getClass()
					.getName(), "KeylockPanel",
					"Icon General/Orange_SI_20x20_key.png not found !");
		}

		background = panelFactory.getImage("PluginPanel", lockIcon.getWidth()
				+ 2 * ServiceRegistry.getContactService().getPanelPadding() + 5,
				ServiceRegistry.getContactService().getPanelHeight());

		// left is the right edge for the icon, one padding in from the clip edge.
		this.left = this.screen.clipWidth
				- ServiceRegistry.getContactService().getPanelPadding();
	}

	public void setY(int y) {
		this.top = y;
	}

	public boolean isLocked() {
		return this.locked;
	}

	/**
	 * The background is left-anchored so its right edge meets the clip edge; the icon is
	 * right-anchored at left and centred vertically, e.g. a background 24 high and an icon 20 high
	 * put the icon at top + 2.
	 */
	public void paint(Graphics g) {

		// Draw the background
		g.drawImage(background, this.screen.clipWidth - background.getWidth(),
				top, Graphics.TOP | Graphics.LEFT);

		// Draw lock icon
		g.drawImage(lockIcon, this.left, this.top
				+ (background.getHeight() - lockIcon.getHeight()) / 2,
				Graphics.TOP | Graphics.RIGHT);

	}

	/**
	 * Only the keypad-lock callback changes state; the other settings callbacks are empty.
	 */
	public void setKeypadLocked(boolean keypadLocked) {
		this.locked = keypadLocked;

		this.layout();
	}

	// Not used by this implementation
	public void setLocked(boolean locked) {
	}

	// Not used by this implementation
	public void setSilent(boolean silent) {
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
