package player.ui.item;

import app.norbelia.NorbeLiaFactory;
import app.notify.Notification;
import app.notify.NotificationCollection;
import app.calllog.CallFieldReader;
import app.config.Config;
import app.config.ItemProvider;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import main.ServiceRegistry;
import ui.core.Component;
import ui.core.Screen2;
import ui.splash.TextUtil;
import app.style.TextStyle;

/*
* Displays up to four of the latest entries with their title, subtitle and,
* depending on the entry, a text preview or the date.
*/
public class NotificationListItem extends Component implements PanelItem {
    private long latestTime = 0; // Latest time of all items.
    private NotificationCollection notifications;

    public NotificationListItem(Screen2 sc, NotificationCollection notifications) {
        // The renderer draws the title lines. The contact service's text style draws previews and
        // dates.
        this.renderer = ServiceRegistry.getContactService().getRenderer();
        this.screen = sc;
        this.notifications = notifications;
    }

    /**
     * Handle a key event.
     *
     * @param keyPress Key to process.
     *
     * @return True, if the key was handled. Otherwise, the method returns
     * false.
     */
    public boolean handleKey(int keyPress) {
        // Game actions are checked first, so a key that maps to FIRE is never taken as back.
        int action = getGameAction(keyPress);
        if (action == Canvas.FIRE) {
            // FIRE is not consumed here, so the panel can still handle it.
            return false;
        }
        else if (keyPress == ServiceRegistry.getContactService().getBackKey()) {
            // With a single entry, back deactivates that entry. With any other count, including
            // zero, it opens the native "calls" app.
            if (notifications.size() == 1) {
                Notification notification = notifications.getItem(0);
                notification.deactivate();
            }
            else {
                NorbeLiaFactory.getInstance().launchNativeApp("calls");
            }

            // The back key is always consumed, whatever the number of entries.
            return true;
        }

        return false;
    }

    /**
     * Updates the latest time of the items and the item's height.
     */
    public void updateHeight() {
        // The latest time is returned by getKind. It stays 0 when the list is empty.
        latestTime = 0;

        //find the latest time
        for (int i = 0; i < notifications.size(); i++) {
            Notification notification = notifications.getItem(i);
            // An item without a date counts as 0 and never raises the latest time.
            long time = notification.getTime();

            if (time > latestTime) {
                latestTime = time;
            }
        }

        // For a single entry, the height depends on width through wrapping, so setWidth must run
        // before updateHeight.
        int size = notifications.size();

        // This height must follow what paint draws for each size. With four or more entries, each
        // one takes a single renderer line.
        if (size >= 4) { // If at least four items.
            // The 10 leaves 5 pixels above, where paint starts, and 5 below. With more than four
            // entries, paint draws three titles plus the "more" line, which is still four lines.
            height = 10 + renderer.getHeight() * 4;
        }
        else if (size == 3) { // Three items.
            height = 10 + renderer.getHeight() * 3;
        }
        else if (size == 2) { // Two items.
            height = 10 + renderer.getHeight() * 2;
            Notification notification = notifications.getItem(0);

            // Each entry adds one short line, as paint draws it: the short date for a date weight,
            // else one line of its text when it has one.
            if (notification.getWeight() == 7 || notification.getWeight() == 8 ||
                notification.getText() != null && !notification.getText().equals("")) {
                height += ServiceRegistry.getContactService().getTextStyle().getHeight();
            }

            notification = notifications.getItem(1);

            if (notification.getWeight() == 7 || notification.getWeight() == 8 ||
                notification.getText() != null && !notification.getText().equals("")) {
                height += ServiceRegistry.getContactService().getTextStyle().getHeight();
            }
        }
        else if (size == 1) { // One item.
            height = 10 + renderer.getHeight();
            // Get the first notification object
            Notification notification = notifications.getItem(0);

            // The text is wrapped on up to three lines.
            if (notification.getText() != null && !notification.getText().equals("")) {
                // This wraps the same "..." suffix and up to three lines that paint uses for a
                // single entry, so the measured height matches what is drawn.
                Vector lines = wrapLines(notification.getText() + "...", 3, (width - 10));
                int textHeight =
                        ServiceRegistry.getContactService().getTextStyle
                                    ().getHeight();
                height += lines.size() * textHeight;
            }

            if (notification.getWeight() == 7 ||
                notification.getWeight() == 8) {
                int textHeight =
                        ServiceRegistry.getContactService().getTextStyle
                                    ().getHeight();
                height += textHeight;
            }
        }
        else {
            height = 0; // No items.
        }
    }

    /*
     * Render the lines to the screen.
     */
    public void paint(Graphics g) {
        Config config = Config.getInstance();
        ItemProvider pmd = Config.getPlatform();

        // paint reads the list again. If the list changed since updateHeight, the drawing and the
        // height can differ. With no entries, nothing is drawn.
        int size = notifications.size();
        // At most four lines; only three when there are more items.
        int lineCount = 4;
        // With up to four entries all of them are shown. With more than four, only three are shown
        // and the last line holds the "more" text. For example, 6 entries give 3 lines and 2
        // entries give 2.
        lineCount = (size > 4 ? lineCount - 1 : (size < 4 ? size : lineCount));

        // Display top
        int h = top + 5; // Start point.
        // w is the x position, 5 pixels in from the left edge, just as h starts 5 pixels below the
        // top.
        int w = left + 5;

        // Cycle through the last four or less notification objects.
        for (int i = 0; i < lineCount; i++) {
            // Entries 0 to lineCount - 1 are drawn, taken in the collection's order.
            Notification notification = notifications.getItem(i);
            Image icon = config.getIcon(notification.getWeight());

            int iconWidth = 0;
            if (icon != null) {
                iconWidth = icon.getWidth(); // Get icon's width
            }

            String subtitle = notification.getSubtitle(); //used to write the numbers
            String title = notification.getTitle();

            // A title that equals the withheld marker is replaced by a localised text.
            if (title.equals(CallFieldReader.withheldText)) {
                title = pmd.getItemName(103);
            }

            // The "..." is always appended. A notification's text is never null, so an empty text
            // shows up as "...", which the check below catches.
            String preview = notification.getText() + "...";
            String rankText = "";

            // Only a rank above 1 is shown. For example, a rank of 3 appends "(3)" to the title.
            if (notification.getRank() > 1) {
                rankText = "(" + notification.getRank() + ")";
            }

            // The renderer style is applied again for each entry, because a preview or date before
            // it switched to the text style.
            renderer.apply(g);

            if (icon != null) {
                g.drawImage(icon, w, h, Graphics.TOP | Graphics.LEFT);
                w += icon.getWidth() + 4;
            }

            //weights shown with a text preview
            if (notification.getWeight() == 1 ||
                notification.getWeight() == 2 ||
                notification.getWeight() == 3 ||
                notification.getWeight() == 4 ||
                notification.getWeight() == 5 ||
                notification.getWeight() == 6 ||
                notification.getWeight() == 9) {
                // The title gets the width that is left after the right-aligned subtitle, the
                // rank, the icon and the 4 pixel gap.
                String displayedStringIconPos =
                        TextUtil.truncateText(title,
                                    renderer,
                                    (width - 10) -
                                    renderer.getStringWidth(subtitle) -
                                    renderer.getStringWidth(rankText) - iconWidth - 4);
                // For example, width 176, subtitle 40, rank 15 and icon 16 leave 166 - 40 - 15 -
                // 16 - 4 = 91 pixels for the title.
                g.drawString(displayedStringIconPos + rankText, w, h, Graphics.TOP | Graphics.LEFT);
                // The subtitle is right-aligned 5 pixels from the right edge.
                g.drawString(subtitle, (left + width - 5), h, Graphics.TOP | Graphics.RIGHT);
                h += renderer.getHeight(); // Break line

                ServiceRegistry.getContactService().getTextStyle().apply(g);

                // The preview only shows when the list holds one or two entries: three lines for
                // one entry, one line each for two. With more entries there is no room.
                int maxLines = 0;
                if (lineCount == 1) {
                    maxLines = 3;
                }
                else if (lineCount == 2) {
                    maxLines = 1;
                }

                if ((preview != null && !preview.equals("..."))) {
                    if (maxLines != 0) {
                        // The preview starts at the left margin, under the icon rather than after
                        // it.
                        w = left + 5;
                        // The text is wrapped to the component's width.
                        Vector lines = wrapLines(preview, maxLines, (width - 10));

                        // Paint each line of text to the parent canvas.
                        for (int k = 0; k < lines.size(); k++) {
                            g.drawString((String) lines.elementAt(k),
                                         w, h, Graphics.TOP | Graphics.LEFT);
                            h += ServiceRegistry.getContactService().getTextStyle()
                                        .getHeight();
                        }
                    }
                }
            }
            else if (notification.getWeight() == 7 ||
                     notification.getWeight() == 8) {
                //weights shown with their date
                if (lineCount == 1 || lineCount == 2) {
                    // With room for a second line, the time replaces the subtitle on the right and
                    // the short date goes below. Otherwise the subtitle shows as it does for other
                    // weights.
                    long time = notification.getTime();

                    String timeText =
                            NorbeLiaFactory.getInstance().formatTime(time);
                    String displayedStringIconPos =
                            TextUtil.truncateText(title,
                                        renderer,
                                        (width - 10) -
                                        renderer.getStringWidth(timeText) -
                                        renderer.getStringWidth(rankText) - iconWidth - 4);
                    g.drawString(displayedStringIconPos + rankText, w, h, Graphics.TOP | Graphics.LEFT);
                    g.drawString(timeText, (left + width - 5), h, Graphics.TOP | Graphics.RIGHT);
                    h += renderer.getHeight(); // Break line.

                    //the short date on the next line.
                    String shortDate =
                            NorbeLiaFactory.getInstance().formatShortDate(time);
                    // The short date has its own line, so it is cut to the full inner width.
                    shortDate =
                            TextUtil.truncateText(shortDate,
                                        ServiceRegistry.getContactService().
                                        getTextStyle(), width - 10);

                    ServiceRegistry.getContactService().getTextStyle().apply(g);

                    w = left + 5;
                    g.drawString(shortDate, w, h, Graphics.TOP | Graphics.LEFT);

                    h += ServiceRegistry.getContactService().getTextStyle().
                            getHeight();
                }
                else {
                    String displayedStringIconPos =
                            TextUtil.truncateText(title,
                                        renderer,
                                        (width - 10) -
                                        renderer.getStringWidth(subtitle) -
                                        renderer.getStringWidth(rankText) - iconWidth - 4);
                    g.drawString(displayedStringIconPos + rankText, w, h, Graphics.TOP | Graphics.LEFT);
                    g.drawString(subtitle, (left + width - 5), h, Graphics.TOP | Graphics.RIGHT);
                    h += renderer.getHeight(); // Break line
                }
            }

            // The x position is reset for the next entry, because the icon moved it to the right.
            w = left + 5;
        }

        // Indicates that there are more than four items.
        if (size > 4) {
            // The "more" line goes at the left margin, below the last drawn entry.
            renderer.apply(g);
            g.drawString(pmd.getItemName(91), w, h, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Wraps the text in order to make it fit onto a label of the given width.
     * The last line is shortened with "..." when the text does not fit.
     *
     * @param subject Subject text to be wrapped on several lines.
     * @param lines Maximum number of lines.
     * @param width Available width.
     *
     * @return vector of lines.
     */
    private Vector wrapLines(String subject, int lines, int width) {
        Vector result = new Vector();

        // A negative width, for example when the item is narrower than 10 pixels, gives no lines
        // at all.
        if (width < 0) {
            return result;
        }

        // Add line to vector.
        for (int line = 0; line < lines; line++) {
            //gets the index of the breaks
            int index = findBreakIndex(subject, width);

            // A break index of 0 means not even one character fits, so the loop ends early.
            if (index == 0) {
                line = lines;
            }
            else if (line == lines - 1 && index < subject.length() &&
                     index >= 3) {
                // On the last allowed line, if text is left over, the last three characters that
                // fit give way to "...". For example, a break at 20 keeps 17 characters plus
                // "...". A break below 3 falls through and adds the piece without "...".
                result.addElement(subject.substring(0, index - 3) + "...");
            }
            else if(index >= subject.length() ) {
                // The whole rest fits, so this is the last line.
                result.addElement(subject);
                line = lines;
            }
            else {
                result.addElement(subject.substring(0, index));
                // The character at the break, usually a space, is skipped when the rest of the
                // text is carried to the next line.
                subject = subject.substring(index + 1, subject.length());
            }
        }

        return result;
    }

    /**
     * Finds the index to break the line at: the last space before the text
     * gets wider than the given width.
     *
     * @param subject Subject text to be wrapped on several lines.
     * @param width Available width.
     *
     * @return index to break the line at.
     */
    private int findBreakIndex(String subject, int width) {
        int i = 0;

        try {
            TextStyle textStyle = ServiceRegistry.getContactService().getTextStyle();

            // The loop grows the prefix until it reaches the width. It runs past the end of the
            // string when the whole text fits, and the exception then returns that index, one past
            // the length. wrapLines treats that as "take the whole rest".
            for (i = 0; textStyle.getStringWidth(subject.substring(0, i)) <
                 width; i++) {}
        }
        catch (StringIndexOutOfBoundsException e) {
            return i;
        }

        // The search runs backwards from the last character that fits, looking for a space. If
        // there is no space, or it is at index 0, the line breaks after the last character that
        // fits.
        int index = subject.lastIndexOf(' ', i - 1);

        if (index <= 0) {
            return i - 1;
        }

        // For example, with "ab cd ef", where 5 characters fit but 6 do not, i is 6 and the space
        // at index 5 is the break. That gives "ab cd", then "ef".
        return index;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        // A new width changes the wrapping, so updateHeight has to run again for the height to
        // follow.
        this.width = width;
    }

    /**
      * Returns the latest time of the items.
      *
      * @return Item type.
      */
    public long getKind() {
        return latestTime;
    }
}
