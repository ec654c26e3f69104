package app.plugins.panels;

import app.log.Logger;
import app.norbelia.NorbeLiaFactory;
import app.plugins.BasePanel;
import app.sidebar2.SideBar;
import app.theme2.ThemeManager;
import main.ServiceRegistry;
import storage.DataRecord;
import storage.SeekListener;
import ui.splash.TextUtil;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows the playing track as "Title - Artist", truncated to fit, with a play icon.
 */
public class MusicPlayerPanel extends BasePanel implements SeekListener {

	/**
	 * DataRecord representing the music player
	 */
	private DataRecord musicPlayer;

	/**
	 * Track title
	 */
	private String title = "";

	/**
	 * Track artist
	 */
	private String artist = "";

	/**
	 * Text to display, based on title and artist
	 */
	private String displayText = "";

	/**
	 * Actual width of the text to display
	 */
	private int textWidth;

	/**
	 * Is music player playing ?
	 */
	private boolean playing = false;

	private Image background;

	private Image playIcon;

	private int iconWidth;

	private ThemeManager panelFactory;

	public MusicPlayerPanel(SideBar parent) {
		super(parent);

		// Get the renderer
		renderer = ServiceRegistry.getContactService().getPanelRenderer();

		// Create the graphic renderer
		panelFactory = ThemeManager.getInstance();

		// Common coordinates for music player
		left = screen.clipWidth
				- ServiceRegistry.getContactService().getPanelPadding();

		// Create the player icon (optional)
		try {
			playIcon = Image.createImage("/Music/play_26x26.png");
			// Width reserved for the icon, including its spacing. It stays 0 if loading fails,
			// though paint() still draws the icon.
			iconWidth = 29;
		} catch (IOException ex) {
			Logger.getInstance().error("ui.plugins.panels", this.getClass()
					.getName(), "MusicPlayerPanel",
					"/Music/play.png not found !");
		}

		// Register to listen changes of the track
		musicPlayer = NorbeLiaFactory.getInstance().getMusicPlayer();
		musicPlayer.addListener(this);

		// If player is currently playing, display it
		if (musicPlayer.getPlayState() == 1) {
			refreshTrack();
		}
	}

	public void setY(int y) {
		this.top = y;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void paint(Graphics g) {
		renderer.apply(g);

		// Draw the background
		g.drawImage(background, this.screen.clipWidth - background.getWidth(),
				top, Graphics.TOP | Graphics.LEFT);

		// Draw playing icon
		g.drawImage(playIcon, screen.clipWidth - background.getWidth()
				- (iconWidth / 2) - 2, top
				- ((playIcon.getHeight() - background.getHeight()) / 2),
				Graphics.TOP | Graphics.LEFT);

		g.drawString(
				displayText,
				this.left,
				this.top
						+ (background.getHeight() - renderer.getHeight())
						/ 2, Graphics.TOP | Graphics.RIGHT);
	}

	public void stateChanged(int stateChange) {
		// Codes 1, 3 and 4 reload the track and mark it playing; 2, 5 and 6 stop it. Other codes
		// are ignored.
		switch (stateChange) {
		case 1:
			refreshTrack();
			break;
		case 2:
			playing = false;

			layout();
			break;
		case 3:
			refreshTrack();
			break;
		case 4:
			refreshTrack();
			break;
		case 5:
			playing = false;

			layout();
			break;
		case 6:
			playing = false;

			layout();
			break;
		default:
			// Do nothing
		}
	}

	private void refreshTrack() {

		title = musicPlayer.getTitle();
		artist = musicPlayer.getArtist();

		// Build display string (Title - Artist)
		buildDisplayText();

		background = panelFactory.getImage("PluginPanel", textWidth
				+ (2 * ServiceRegistry.getContactService().getPanelPadding())
				+ 5 + 4,
				ServiceRegistry.getContactService().getPanelHeight());

		// Track has changed, refresh UI
		playing = true;

		layout();
	}

	/**
	 * Concatenate title and artist, separating them with a dash
	 */
	private void buildDisplayText() {

		displayText = "";

		if (title != null && !title.trim().equals("")) {
			displayText += title;
			if (artist != null && !artist.trim().equals("")) {
				displayText += " - " + artist;
			}
		} else if (artist != null && !artist.trim().equals(""))
			displayText += artist;

		// "Unknown" is shown when both the title and the artist are null or blank.
		if (displayText.equals(""))
			displayText = "Unknown";

		// Compute available width for the string
		int targetSize = this.screen.clipWidth
				- ServiceRegistry.getContactService().getTextAreaWidth()
				- 10
				- iconWidth - 4;

		// Trim it with special characters if too wide
		displayText = TextUtil.truncateText(displayText, renderer, targetSize);

		// Actual size of the string to display
		textWidth = renderer.getStringWidth(displayText);

	}

	/**
	 * Stop listening to changes of the music player
	 */
	public void dispose() {
		musicPlayer.removeListener(this);
	}

}
