package player.ui.item;

import app.norbelia.NorbeLia;
import app.norbelia.NorbeLiaFactory;
import app.config.Config;
import app.config.ItemProvider;
import javax.microedition.lcdui.Graphics;
import main.ServiceRegistry;
import ui.core.Component;
import ui.core.Screen2;

/**
 * Displays status information about a mode: whether it is supported and,
 * for some modes, the device name and whether the device is discoverable.
 */
public class InfoItem extends Component implements PanelItem {
    int mode;

    /**
     * Create the <code>InfoItem</code> instance.
     *
     * @param screen Screen the items belong to.
     * @param mode Mode of display.
     */
    public InfoItem(Screen2 screen, int mode) {
        this.renderer = ServiceRegistry.getContactService().getRenderer();
        this.screen = screen;
        this.mode = mode;
    }

    /**
     * This method draws the items in the display area of the plugin. Depending
     * on the mode set, the display area shows various information.
     *
     * @param g Graphics to paint on.
     */
    public void paint(Graphics g) {
        renderer.apply(g);
        int h = top + 5;
        int w = left + 5;

        ItemProvider pmd = Config.getPlatform();
        NorbeLia hal = NorbeLiaFactory.getInstance();

        // The first line shows one of two texts, depending on whether the feature for this mode is
        // supported.
        String info = pmd.getItemName(94)
                          + ": ";

        if (hal.isFeatureSupported(mode)) {
            info += pmd.getItemName(92);
        }
        else {
            info += pmd.getItemName(93);
        }

        g.drawString(info, w, h, Graphics.TOP | Graphics.LEFT);
        h += renderer.getHeight();

        // After the first line, the text style replaces the renderer. Both the drawing and
        // getHeight use the height of the text style for the later lines.
        ServiceRegistry.getContactService().getTextStyle().apply(g);

        // Only modes 4 and 3 add two more lines: a device name and a discoverable status. Mode 4
        // asks the device name and discoverability from NorbeLia, while mode 3 asks the Bluetooth
        // name and Bluetooth discoverability.
        if (mode == 4) {
            String deviceName = pmd.getItemName(95)
                                    + ": " + hal.getDeviceName();
                g.drawString(deviceName, w, h, Graphics.TOP | Graphics.LEFT);
                h += ServiceRegistry.getContactService().getTextStyle().getHeight();

            if (hal.isDiscoverable()) {
                g.drawString(pmd.getItemName(96), w, h, Graphics.TOP | Graphics.LEFT);
            }
            else {
                g.drawString(pmd.getItemName(97), w, h, Graphics.TOP | Graphics.LEFT);
            }
        }
        else if (mode == 3) {
            String myDevice = pmd.getItemName(98)
                    + ": " + hal.getBluetoothName();
            g.drawString(myDevice, w, h, Graphics.TOP | Graphics.LEFT);
            h += ServiceRegistry.getContactService().getTextStyle().getHeight();

            if (hal.isBluetoothDiscoverable()) {
                g.drawString(pmd.getItemName(99), w, h, Graphics.TOP | Graphics.LEFT);
            }
            else {
                g.drawString(pmd.getItemName(100), w, h, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /**
     * Gets the desired height of the component.
     *
     * @return Desired height of the component.
     */
    public int getHeight() {
        height = 10 + renderer.getHeight();

        // These two extra lines must match the modes that paint in paint. If another mode gets
        // lines there, it must be added here as well.
        if (mode == 4 || mode == 3) {
            height += ServiceRegistry.getContactService().getTextStyle
                                    ().getHeight() * 2;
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

    public void setWidth(int width) {
        this.width = width;
    }
}
