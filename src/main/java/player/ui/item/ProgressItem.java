package player.ui.item;

import app.image.ImageManager;
import storage.DataRecord;
import app.config.Config;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import app.log.Logger;
import main.ServiceRegistry;
import ui.core.Component;
import ui.core.Screen2;
import ui.splash.TextUtil;
import ui.split.ProgressBar;

/**
 * Shows a progress bar and the basic details of the current audio track.
 */
public class ProgressItem extends Component implements PanelItem {
    private ProgressBar progressBar;
    private ProgressUpdater updater;
    private DataRecord player;
    private String title = "";
    private String artist = "";
    private Image albumArt;
    private String placeholderText;
    private int totalSeconds;
    private int elapsedSeconds;


    public ProgressItem(Screen2 sc) {
        screen = sc;

        renderer = ServiceRegistry.getContactService().getRenderer();

        placeholderText = Config.getPlatform().getItemName(101);
        progressBar = new ProgressBar(this);
        // The updater thread starts at once in the constructor. It starts paused, so it does
        // nothing until resumeUpdates is called.
        startUpdater();
    }

    /**
     * Starts the update thread if it has not been started yet.
     */
    protected void startUpdater() {
        if (updater == null) {
            updater = new ProgressUpdater(this);
            updater.start();
        }
    }

    /**
     * Sets the audio player data record whose track is displayed and
     * refreshes the track details unless the player's state is 0.
     *
     * @param player Audio player data record
     */
    public void setPlayer(DataRecord player) {
        this.player = player;

        // A state of 0 means no track. The art and the text are not loaded then, and paint and
        // getHeight show nothing.
        if (this.player.getPlayState() != 0) {
            updateSong();
        }
    }

    /**
     * Renders the item to the screen.
     *
     * @param g Graphics instance to render on.
     */
    public void paint(Graphics g) {
        //nothing is shown while the player's state is 0.
        if (player.getPlayState() != 0) {
            int h = top + 5;
            int w = left + 5;

            // determine the progress of the player (audio) in these states.
            if (player.getPlayState() == 1 ||
                player.getPlayState() == 3 ||
                player.getPlayState() == 4 ||
                player.getPlayState() == 2) {
                //get the end point of the progress bar
                totalSeconds = player.getDuration();
                //get the actual point of the progress bar
                elapsedSeconds = player.getMediaTime();
            }

            //counting the progress
            int percentage = 0;

            // A total of 0 would divide by zero, so the bar stays at 0%. An elapsed time past the
            // total is capped at 100%. For example, 90 of 60 seconds gives 150, which becomes 100.
            if (totalSeconds != 0) {
                percentage = elapsedSeconds * 100 / totalSeconds;

                if (percentage > 100) {
                    percentage = 100;
                }
            }

            progressBar.setProgress(percentage);
            progressBar.paint(g);
            //get the height of the progress bar.
            h += progressBar.getInnerHeight();
            renderer.apply(g);

            //get the actual time of the current song and display, for
            //example: 2:13
            int elapsedMinutes = elapsedSeconds / 60;
            // Seconds under 10 are padded with a zero, so 133 seconds reads 2:13 and 125 reads
            // 2:05.
            int remainder = elapsedSeconds % 60;
            int minutes = totalSeconds / 60;
            int seconds = totalSeconds % 60;
            String text = "";

            if(remainder < 10) {
                text = elapsedMinutes + ":0" + remainder;
            }
            else {
                text = elapsedMinutes + ":" + remainder;
            }

            g.drawString(text, w, h, Graphics.TOP | Graphics.LEFT);

            //the placeholder text is centered over the progress bar in
            //state 2.
            int centerPausedTextPosition = renderer.getStringWidth(placeholderText);
            int halfProgressBar = progressBar.width / 2;
            int halfCenterText = centerPausedTextPosition / 2;
            // This centers the text over the bar: the bar's left edge (left + 5) plus half the bar
            // width minus half the text width.
            w = left + 5 + halfProgressBar - halfCenterText;

            if (player.getPlayState() == 2) {
                g.drawString(placeholderText, w, h, Graphics.TOP | Graphics.LEFT);
            }

            // The total time is drawn right-aligned to the bar's right edge, which is left + 5 +
            // (width - 10) = left + width - 5.
            w = left + 5 + progressBar.width;

            //for displaying the end point of the progress bar
            if (seconds < 10) {
                text = minutes + ":0" + seconds;
            }
            else {
                text = minutes + ":" + seconds;
            }

            g.drawString(text, w, h, Graphics.TOP | Graphics.RIGHT);

            //progress bar is rendered. Start with the next display which are the information about the audio
            //(e.g. description, name, etc)
            w = left + 5; //keep the left alignment
            h += renderer.getHeight(); //count the next line of next display

            if (albumArt != null) {
                g.drawImage(albumArt, w, h, Graphics.TOP | Graphics.LEFT);

                w += albumArt.getWidth() +
                        ServiceRegistry.getContactService().getSpacing();
            }

            g.drawString(artist, w, h, Graphics.TOP | Graphics.LEFT);
            h += renderer.getHeight();
            g.drawString(title, w, h, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Gets the desired height of the component.
     *
     * @return Desired height of the component.
     */
    public int getHeight() {
        // A zero height hides the item while the player state is 0. Otherwise the height is the 5
        // pixel margins, three text lines and the bar.
        if (player.getPlayState() == 0) {
            height = 0;
        }
        else {
            height = 10 + renderer.getHeight() * 3 +
                     progressBar.getInnerHeight();
        }

        return height;
    }

    /**
     * Returns the "kind" of item.
     *
     * @return Item type.
     */
    public long getKind() {
        return 0;
    }

    /**
     * Sets the width of the component.
     *
     * @param width Width of the component.
     */
    public void setWidth(int width) {
        this.width = width;
        // The bar is 10 pixels narrower than the item, for the 5 pixel margins on each side.
        progressBar.setWidth(this.width - 10);

        if (player != null && player.getPlayState() != 0) {
            // The title and artist are cut to the width, so they must be fitted again whenever the
            // width changes.
            updateSong();
        }
    }

    /**
     * Sets the bounds of the item.
     *
     * @param left Beginning of the new bounds.
     * @param top Top of the new bounds.
     */
    public void setPosition(int left, int top) {
        super.setPosition(left, top);
        progressBar.setPosition(this.left + 5, this.top + 5);
    }

    /**
     * This method respond to events received by the target pertaining to the
     * status of the audio.
     *
     * @param value This is the status of the audio.
     */
    public void onPlayerEvent(int value) {
        // Events 1, 3 and 4 reload the track and resume the timer. Events 2 and 5 only pause it.
        // Event 6 reloads the track but stays paused.
        switch (value) {
            case 1:
                updateSong();
                updater.resumeUpdates();
                break;
            case 2:
                updater.pause();
                break;
            case 3:
                updateSong();
                updater.resumeUpdates();
                break;
            case 4:
                updateSong();
                updater.resumeUpdates();
                break;
            case 5:
                updater.pause();
                break;
            case 6:
                updateSong();
                updater.pause();
                break;
            default:
                break;
        }
    }

    /**
     * The method gets the audio's data and convert it to an image for
     * displaying purposes. Other information about the audio is also saved.
     */
    private void updateSong() {
        // The art is cleared before decoding, so a failed or missing image leaves no old picture.
        // fitText also depends on it being current.
        albumArt = null;

        byte[] data = player.getAlbumArt();

        if (data != null) {
            // The art is a square two text lines high, matching the artist and title lines drawn
            // beside it.
            int imageSize = renderer.getHeight() * 2;

            try {
                albumArt = ImageManager.decodeAndScale(data, imageSize, imageSize);
            }
            catch (Exception e) {
                Logger.getInstance().error("ui.sideBar.displayArea",
                        getClass().getName(),
                        "updateSong",
                        "unable to create image from albumArit", e);
            }
        }

        // The art must be decoded before this, because fitText subtracts the art width from the
        // room for the text.
        title = fitText(player.getTitle());
        artist = fitText(player.getArtist());
    }

    /**
     * Truncates the text so that it fits into the item beside the album art.
     *
     * @param s Text to fit; null (a track without that tag) gives "".
     *
     * @return Fitted text.
     */
    private String fitText(String s) {
        if (s == null) {
            return "";
        }
        int availableWidth = width - 10;

        if (albumArt != null) {
            availableWidth -= albumArt.getWidth();
        }

        return TextUtil.truncateText(s, renderer, availableWidth);
    }

    /**
     * Stop the updater thread from running.
     */
    public void dispose() {
        // This stops the thread for good. A new ProgressUpdater is needed to restart it, because
        // startUpdater only creates one while the field is null.
        updater.stopUpdates();
    }

    /**
     * Sets the active state.
     *
     * @param active Whether this is active or not.
     */
    public void setActive(boolean active) {
        if (active) {
            if (player.getPlayState() != 0) {
                updater.resumeUpdates();
            }
        }
        else {
            updater.pause();
        }
    }
}
