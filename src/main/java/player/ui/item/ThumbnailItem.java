package player.ui.item;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import main.ServiceRegistry;
import app.contact2.ContactWindow;
import ui.core.Component;
import ui.core.Screen2;

/**
 * Displays a thumbnail and a picture caption.
 */
public class ThumbnailItem extends Component implements PanelItem {
    private ContactWindow source;

    public ThumbnailItem(ContactWindow thumb, Screen2 screen) {
        this.renderer = ServiceRegistry.getContactService().getRenderer();
        this.source = thumb;
        this.screen = screen;
    }

    /*
    * Render the thumbnail and name with a little white space around it. The
    * name of the item is painted on the same line as the icon.
    */
    public void paint(Graphics g) {
        // The item keeps a 5 pixel margin on the top and left, which is why getHeight adds 10 for
        // both edges.
        int h = top + 5;
        int w = left + 5;

        String name = source.getName();
        // The thumbnail is requested at a fifth of the screen size, so a 240x320 screen asks for
        // 48x64. getHeight must ask for the same size or the layout will not match what is drawn.
        Image icon = source.getThumbnail((screen.getScreenWidth() / 5), (screen.getScreenHeight() / 5));
        int iconType = source.getPhotoOrientation();
        renderer.apply(g);

        if (icon != null) {
            // rotate the icon according to its orientation value
            switch (iconType) {
                // Types 3, 6 and 8 are drawn rotated by 180, 90 and 270 degrees. Any other value,
                // including 0, is drawn unrotated.
                case 3:
                    g.drawRegion(icon, 0, 0, icon.getWidth(), icon.getHeight(), Sprite.TRANS_ROT180, w, h, Graphics.TOP | Graphics.LEFT);
                    break;
                case 6:
                    g.drawRegion(icon, 0, 0, icon.getWidth(), icon.getHeight(), Sprite.TRANS_ROT90, w, h, Graphics.TOP | Graphics.LEFT);
                    break;
                case 8:
                    g.drawRegion(icon, 0, 0, icon.getWidth(), icon.getHeight(), Sprite.TRANS_ROT270, w, h, Graphics.TOP | Graphics.LEFT);
                    break;
                default:
                    g.drawImage(icon, w, h, Graphics.TOP | Graphics.LEFT);
                    break;
            }

            // The name starts 4 pixels past the drawn icon. For types 6 and 8 the drawn width is
            // the image height.
            w += (iconType == 6 || iconType == 8 ? icon.getHeight() : icon.getWidth()) + 4;
        }

        g.drawString(name, w, h, Graphics.TOP | Graphics.LEFT);
    }

    public boolean handleKey(int keyPress) {
        // The FIRE check uses the game action, but the back key is compared against the raw
        // keyPress.
        int action = getGameAction(keyPress);
        if (action == Canvas.FIRE) {
            if (source != null) {
                source.activate();
            }
            // FIRE is consumed even when source is null, so the key never reaches the panel.
            return true;
        }
        else if (keyPress == ServiceRegistry.getContactService().getBackKey() && source != null) {
            source.deactivate();
            return true;
        }

        return false;
    }

    public int getHeight() {
        Image icon = source.getThumbnail((screen.getScreenWidth() / 5), (screen.getScreenHeight() / 5));
        int iconType = source.getPhotoOrientation();

        if (icon != null) {
            // rotated icons use their width as height
            if (iconType == 6 || iconType == 8) {
                height = 10 + Math.max(renderer.getHeight(), icon.getWidth());
            }
            else {
                height = 10 + Math.max(renderer.getHeight(), icon.getHeight());
            }

            return height;
        }

        // Without an icon the item is one text line high plus the 5 pixel margins on top and
        // bottom.
        height = 10 + renderer.getHeight();
        return height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public long getKind() {
        return 1L;
    }
}
