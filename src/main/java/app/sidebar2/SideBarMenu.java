/*
 * One row of the side bar: an icon in the bar plus a ring of BaseItem entries, of which only the
 * selected one is drawn, in a content panel to the right while the menu is expanded. Geometry and
 * images are static and shared by all menus; loadImages, run by every constructor, recomputes the
 * content left, top and width from the side bar each time but creates each image only once.
 * SideBar drives a menu through setActive, activate and the key methods, and calls onShow after
 * moving its row so badge positions follow the new top. While collapsed, paintItems shows unread
 * badges of summary items instead of the panel.
 */
package app.sidebar2;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.ui.action.Commandable;
import app.config.Config;
import app.config.MenuItem;
import app.log.Logger;
import app.theme2.ThemeManager;
import main.ServiceRegistry;
import ui.core.Component;
import ui.core.Screen2;

public class SideBarMenu extends Component implements Commandable {
    protected MenuItem menuItem;
    protected String name;
    protected Image icon;
    protected Image selectedIcon;
    /**
     * Content panel geometry shared by every menu, taken from the last SideBar passed to
     * loadImages; contentBottom is set only together with panelSelectedImage, on the first call.
     */
    private static int contentWidth;
    private static int contentBottom;
    private static int contentLeft;
    private static int contentTop;
    /**
     * Images shared by all menus, each loaded or built the first time it is found null.
     */
    private static Image shortcutImage = null;
    private static Image panelImage = null;
    private static Image panelSelectedImage = null;
    private static Image dotUnselected = null;
    private static Image dotSelected = null;
    private static Image arrowLeft = null;
    private static Image arrowRight = null;    
    /**
     * highlighted drives the bar icon and isActive; expanded decides whether the content panel is
     * drawn and which key rules apply. Each method that changes one here sets the other with it.
     */
    private boolean highlighted;
    private boolean expanded;
    /**
     * Index into menuItems of the item shown while expanded.
     */
    private int selectedIndex = 0;
    private SideBar sideBar;
    private Vector menuItems;
    /**
     * Kept in step with menuItems.size() by addItem, clearItems and removeItem; setItemAt leaves
     * it unchanged.
     */
    private int itemCount;

    /**
     * Dot images come from the configured large image path; a failed load is logged and leaves
     * them null. contentTop is one item height below the bar's focus row, and contentBottom is the
     * height from there to the bar's bottom less the margin; the selected panel is built from it
     * with 4 spare pixels, matching the 4-pixel lift used when drawing.
     */
    protected static void loadImages(final Screen2 screen, final SideBar sideBar) {
        final ThemeManager imageFactory = ThemeManager.getInstance();
        if (SideBarMenu.dotSelected == null) {
            try {
                SideBarMenu.dotSelected = Image.createImage(Config.getInstance().getBigImagePath() + "dot_selected.png");
                SideBarMenu.dotUnselected = Image.createImage(Config.getInstance().getBigImagePath() + "dot_unselected.png");
            }
            catch (IOException e) {
                Logger.getInstance().error("ui.sideBar", "SideBarMenu", "fetchImage", " Error creating dot images ");
            }
        }
        if (SideBarMenu.shortcutImage == null) {
            SideBarMenu.shortcutImage = imageFactory.getImage("ShortCut", screen.width - 2 * ServiceRegistry.getContactService().getShortcutOffset(), ServiceRegistry.getContactService().getItemHeight());
        }
        SideBarMenu.contentLeft = sideBar.width + ServiceRegistry.getContactService().getContentMargin();
        SideBarMenu.contentTop = sideBar.getFocusY() + ServiceRegistry.getContactService().getItemHeight();
        SideBarMenu.contentWidth = screen.width - sideBar.width - 2 * ServiceRegistry.getContactService().getContentMargin();
        if (SideBarMenu.panelImage == null) {
            SideBarMenu.panelImage = imageFactory.getImage("DisplayPanel", SideBarMenu.contentWidth, ServiceRegistry.getContactService().getSmallGap() + 4);
        }
        if (SideBarMenu.panelSelectedImage == null) {
            System.out.println("draw display panel image");
            SideBarMenu.contentBottom = sideBar.top + sideBar.height - ServiceRegistry.getContactService().getContentMargin() - (sideBar.getFocusY() + ServiceRegistry.getContactService().getItemHeight());
            SideBarMenu.panelSelectedImage = imageFactory.getImage("DisplayPanel", SideBarMenu.contentWidth, SideBarMenu.contentBottom + 4);
        }
        try {
            if (SideBarMenu.arrowLeft == null) {
                SideBarMenu.arrowLeft = Image.createImage("/Arrow/arrowLeft.png");
            }
            if (SideBarMenu.arrowRight == null) {
                SideBarMenu.arrowRight = Image.createImage("/Arrow/arrowRight.png");
            }
        }
        catch (IOException e) {
            Logger.getInstance().error("ui.sideBar", "SideBarMenu", "fetchImage", " charging shortcut arrows");
        }
    }

    /**
     * Loads or refreshes the shared images and geometry before keeping its own icon; the
     * unselected icon also serves as the selected one.
     */
    public SideBarMenu(final SideBar sideBar, final MenuItem menuItemData) {
        super(sideBar);
        this.menuItem = menuItemData;
        this.name = menuItemData.getMenuId();
        this.sideBar = sideBar;
        loadImages(this.screen, this.sideBar);
        this.icon = menuItemData.getIconUnselected();
        this.selectedIcon = this.icon;
        this.menuItems = new Vector();
        this.itemCount = 0;
    }

    /**
     * Every item is placed at the same spot, content left and the bar's focus row, and only the
     * selected one is painted; its size is the content width by one item height.
     */
    public synchronized void addItem(final BaseItem i) {
        this.menuItems.addElement(i);
        ++this.itemCount;
        i.setPosition(SideBarMenu.contentLeft, this.sideBar.getFocusY());
        if (this.itemCount == 2) {
            ((BaseItem) this.menuItems.elementAt(0)).setPosition(SideBarMenu.contentLeft, this.sideBar.getFocusY());
        }
        i.setSize(SideBarMenu.contentWidth, ServiceRegistry.getContactService().getItemHeight());
    }

    public BaseItem getMenuItem(final int pos) {
        return (BaseItem) this.menuItems.elementAt(pos);
    }

    public synchronized int getSelectedIndex() {
        return this.selectedIndex;
    }

    public synchronized void setSelectedIndex(final int i) {
        this.selectedIndex = i;
    }

    /**
     * Replaces an item with the same placement as addItem; itemCount stays as it is and the old
     * item is not disposed.
     */
    public void setItemAt(final BaseItem item, final int pos) {
        this.menuItems.setElementAt(item, pos);
        item.setPosition(SideBarMenu.contentLeft, this.sideBar.getFocusY());
        item.setSize(SideBarMenu.contentWidth, ServiceRegistry.getContactService().getItemHeight());
    }

    /**
     * Collapses the menu and drops every item without disposing them.
     */
    public synchronized void clearItems() {
        this.highlighted = false;
        this.expanded = false;
        this.selectedIndex = 0;
        this.menuItems.removeAllElements();
        this.itemCount = 0;
    }

    /**
     * Selection goes back to the first item, whichever item was removed.
     */
    public synchronized void removeItem(final BaseItem i) {
        i.dispose();
        this.menuItems.removeElement(i);
        --this.itemCount;
        this.selectedIndex = 0;
    }

    /**
     * Picks the item with the greatest positive timestamp, the earliest one on ties, or index 0
     * when none is above zero; example: timestamps 5, 9, 9 select index 1.
     */
    public synchronized void selectLastUsed() {
        this.selectedIndex = 0;
        long timestamp = 0L;
        for (int i = 0; i < this.menuItems.size(); ++i) {
            final BaseItem item = (BaseItem) this.menuItems.elementAt(i);
            if (item.getTimestamp() > timestamp) {
                timestamp = item.getTimestamp();
                this.selectedIndex = i;
            }
        }
    }

    public MenuItem getMenuItemData() {
        return this.menuItem;
    }

    public SideBar getSideBar() {
        return this.sideBar;
    }

    public String getTitle() {
        // A language id of -1 means the label comes from the configuration, not from the platform
        // name.
        if (this.menuItem.getLanguageId() != -1) {
            return Config.getPlatform().getItemName(this.menuItem.getLanguageId());
        }
        return this.menuItem.getLabel();
    }

    public Image getIcon() {
        return this.icon;
    }

    public Image getSelectedIcon() {
        return this.selectedIcon;
    }

    /**
     * Activating expands the menu on its most recently used item; deactivating collapses it and
     * deactivates the selected item.
     */
    public synchronized void setActive(final boolean active) {
        if (active) {
            this.highlighted = true;
            this.expanded = true;
            this.selectLastUsed();
            ((BaseItem) this.menuItems.elementAt(this.selectedIndex)).setActive(true);
        }
        else {
            this.highlighted = false;
            this.expanded = false;
            if (this.selectedIndex != -1) {
                ((BaseItem) this.menuItems.elementAt(this.selectedIndex)).setActive(false);
            }
        }
    }

    /**
     * Like setActive(true) but keeps the current selection instead of reselecting the last used
     * item.
     */
    public synchronized void activate() {
        this.highlighted = true;
        this.expanded = true;
        ((BaseItem) this.menuItems.elementAt(this.selectedIndex)).setActive(true);
    }

    public synchronized boolean isActive() {
        return this.highlighted;
    }

    public void onShow() {
        this.layoutItems();
    }

    // Places the notification badges of the summary items side by side next to the bar
    public synchronized void layoutItems() {
        // Badges start one side gap right of the bar, with the icon height centred in the menu
        // height below this row's top; example: top 100, top offset 4, menu height 40 and icon
        // height 24 give y 112. x advances only past badges with unread entries, so a badge
        // without them shares its slot with the next one.
        int x = this.sideBar.width + ServiceRegistry.getContactService().getSideGap();
        final int y = this.top + ServiceRegistry.getContactService().getTopOffset() + (ServiceRegistry.getContactService().getMenuHeight() - ServiceRegistry.getContactService().getIconHeight()) / 2;
        for (int i = 0; i < this.itemCount; ++i) {
            final BaseItem item = (BaseItem) this.menuItems.elementAt(i);
            if (item instanceof SummaryItem) {
                final NotificationBadge badge = ((SummaryItem)item).getBadge();
                if (badge != null) {
                    badge.left = x;
                    badge.top = y;
                    if (badge.hasUnread()) {
                        x = x + badge.width + ServiceRegistry.getContactService().getSideGap();
                    }
                }
            }
        }
    }

    public synchronized boolean handleKey(final int keyCode) {
        final int key = getGameAction(keyCode);
        // While collapsed, right or fire expands the menu at its first item, and OK is used up so it does
        // nothing here.
        if (!this.expanded) {
            if (key == Canvas.RIGHT || key == Canvas.FIRE) {
                this.expanded = true;
                this.highlighted = true;
                // Expanding by key always starts at the first item, unlike setActive, which picks
                // the last used one.
                this.selectedIndex = 0;
                ((BaseItem) this.menuItems.elementAt(this.selectedIndex)).setActive(true);
                this.refresh();
                return true;
            }
            if (key == ServiceRegistry.getContactService().getOkKey()) {
                return true;
            }
        }
        if (this.expanded) {
            final BaseItem selectedItem = (BaseItem) this.menuItems.elementAt(this.selectedIndex);
            if (selectedItem.handleKey(keyCode)) {
                return true;
            }
            // Right moves to the next item and left to the previous one, wrapping round the item
            // ring.
            if (key == Canvas.RIGHT) {
                selectedItem.setActive(false);
                ++this.selectedIndex;
                if (this.selectedIndex == this.itemCount) {
                    this.selectedIndex = 0;
                }
                ((BaseItem) this.menuItems.elementAt(this.selectedIndex)).setActive(true);
                return true;
            }
            if (key == Canvas.LEFT) {
                selectedItem.setActive(false);
                --this.selectedIndex;
                if (this.selectedIndex == -1) {
                    this.selectedIndex = this.itemCount - 1;
                }
                ((BaseItem) this.menuItems.elementAt(this.selectedIndex)).setActive(true);
                return true;
            }
        }
        return false;
    }

    /**
     * Repeats of the keys that expand a collapsed menu are swallowed so holding them does nothing
     * more; while expanded, repeated left or right step through the items via handleKey, after the
     * selected item has been offered the repeat.
     */
    public synchronized boolean onKeyRepeated(final int keyCode) {
        final int key = getGameAction(keyCode);
        if (!this.expanded && (key == Canvas.RIGHT || key == Canvas.FIRE || key == ServiceRegistry.getContactService().getOkKey())) {
            return true;
        }
        if (this.expanded) {
            if (((BaseItem) this.menuItems.elementAt(this.selectedIndex)).onKeyRepeated(keyCode)) {
                return true;
            }
            if (key == Canvas.RIGHT || key == Canvas.LEFT) {
                this.handleKey(keyCode);
                return true;
            }
        }
        return false;
    }

    /**
     * Offers a release to the selected item first; while expanded, left and right releases are
     * used up here.
     */
    public synchronized boolean onKeyReleased(final int keyCode) {
        final int key = getGameAction(keyCode);
        if (this.expanded) {
            if (((BaseItem) this.menuItems.elementAt(this.selectedIndex)).onKeyReleased(keyCode)) {
                return true;
            }
            if (key == Canvas.RIGHT || key == Canvas.LEFT) {
                return true;
            }
        }
        return false;
    }

    /**
     * Draws nothing while collapsed. While expanded, paints the panel behind the selected item,
     * the page dots and side arrows when there are several items, the shortcut strip on the bar's
     * focus row, and then the item itself.
     */
    public void paint(final Graphics g) {
        if (this.expanded) {
            final BaseItem bi = (BaseItem) this.menuItems.elementAt(this.selectedIndex);
            if (bi.getPanelHeight() > 0) {
                // The background moves up by the room the item panel leaves free; example: contentBottom
                // 120 with a panel height of 150 gives a yOffset of -30, which is clamped to 0.
                int yOffset = SideBarMenu.contentBottom - bi.getPanelHeight();
                if (this.itemCount > 1) {
                    yOffset -= ServiceRegistry.getContactService().getSmallGap();
                }
                if (yOffset < 0) {
                    yOffset = 0;
                }
                // The clip keeps the lifted image inside the content area; translating by -yOffset
                // draws it higher, and the second translate restores the origin for the calls
                // after it.
                g.setClip(SideBarMenu.contentLeft, SideBarMenu.contentTop - 4, SideBarMenu.contentWidth, SideBarMenu.contentBottom + 4);
                g.translate(0, -yOffset);
                g.drawImage(SideBarMenu.panelSelectedImage, SideBarMenu.contentLeft, SideBarMenu.contentTop - 4, Graphics.TOP | Graphics.LEFT);
                g.translate(0, yOffset);
                g.setClip(0, 0, this.screen.getScreenWidth(), this.screen.getScreenHeight());
                g.setColor(13421772);
                // A divider a small gap below the content top separates the dot row from the item.
                if (this.menuItems.size() > 1) {
                    g.drawLine(SideBarMenu.contentLeft + ServiceRegistry.getContactService().getSmallGap(), SideBarMenu.contentTop + ServiceRegistry.getContactService().getSmallGap(), SideBarMenu.contentLeft + SideBarMenu.contentWidth - ServiceRegistry.getContactService().getSmallGap(), SideBarMenu.contentTop + ServiceRegistry.getContactService().getSmallGap());
                }
            }
            if (this.itemCount > 1) {
                // Items without a panel height get the short panel, just tall enough for the dot
                // row.
                if (bi.getPanelHeight() <= 0) {
                    g.drawImage(SideBarMenu.panelImage, SideBarMenu.contentLeft, SideBarMenu.contentTop - 4, Graphics.TOP | Graphics.LEFT);
                }
                // One dot per item, centred in the panel, the selected one highlighted
                final int dotY = SideBarMenu.contentTop + ServiceRegistry.getContactService().getSmallGap() / 2 - SideBarMenu.dotSelected.getHeight() / 2;
                // dotOffset is the span between the first and last dot centres; example: 3 items
                // with a dot gap of 10 and content width 100 centre the first dot at contentLeft +
                // 40 and the last at contentLeft + 60.
                final int dotOffset = (this.menuItems.size() - 1) * ServiceRegistry.getContactService().getDotGap();
                int dotX = SideBarMenu.contentLeft - SideBarMenu.dotSelected.getWidth() / 2 + (SideBarMenu.contentWidth - dotOffset) / 2;
                for (int i = 0; i < this.menuItems.size(); ++i) {
                    g.setColor(-39424);
                    if (i == this.selectedIndex) {
                        g.drawImage(SideBarMenu.dotSelected, dotX, dotY, Graphics.TOP | Graphics.LEFT);
                    }
                    else {
                        g.drawImage(SideBarMenu.dotUnselected, dotX, dotY, Graphics.TOP | Graphics.LEFT);
                    }
                    dotX += ServiceRegistry.getContactService().getDotGap();
                }
            }
            g.drawImage(SideBarMenu.shortcutImage, this.left + ServiceRegistry.getContactService().getShortcutOffset(), this.sideBar.focusY, Graphics.TOP | Graphics.LEFT);
            if (this.itemCount > 1) {
                // The arrows sit either side of the item, vertically centred on it; anchors 6 and
                // 10 are Graphics.VCENTER combined with LEFT and RIGHT.
                g.drawImage(SideBarMenu.arrowLeft, bi.left - ServiceRegistry.getContactService().getContentMargin() - 4, bi.top + bi.height / 2, 6);
                g.drawImage(SideBarMenu.arrowRight, bi.left + bi.width - 2, bi.top + bi.height / 2, 10);
            }
            bi.paint(g);
        }
    }

    /**
     * Centres the icon in a square of row height at the bar's left offset; example: row height 40
     * and a 32-pixel icon give an offset of 4. highlighted picks selectedIcon, which the
     * constructor sets to the same image as icon.
     */
    public void paintIcon(final Graphics g) {
        if (this.highlighted) {
            final int selectedOffsetX = (ServiceRegistry.getContactService().getRowHeight() - this.selectedIcon.getWidth()) / 2;
            final int selectedOffsetY = (ServiceRegistry.getContactService().getRowHeight() - this.selectedIcon.getHeight()) / 2;
            g.drawImage(this.selectedIcon, ServiceRegistry.getContactService().getLeftOffset() + selectedOffsetX, this.top + ServiceRegistry.getContactService().getTopOffset() + selectedOffsetY, Graphics.TOP | Graphics.LEFT);
        }
        else {
            final int offsetX = (ServiceRegistry.getContactService().getRowHeight() - this.icon.getWidth()) / 2;
            final int offsetY = (ServiceRegistry.getContactService().getRowHeight() - this.icon.getHeight()) / 2;
            g.drawImage(this.icon, ServiceRegistry.getContactService().getLeftOffset() + offsetX, this.top + ServiceRegistry.getContactService().getTopOffset() + offsetY, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * While collapsed, draws only the badges of summary items that have unread entries, at the
     * positions layoutItems gave them.
     */
    public void paintItems(final Graphics g) {
        if (!this.expanded) {
            for (int i = 0; i < this.itemCount; ++i) {
                final BaseItem item = (BaseItem) this.menuItems.elementAt(i);
                if (item instanceof SummaryItem) {
                    final NotificationBadge badge = ((SummaryItem)item).getBadge();
                    if (badge != null && badge.hasUnread()) {
                        badge.paint(g);
                    }
                }
            }
        }
    }

    public void layout() {
        super.layout();
    }

    public void execute() {
    }

    public synchronized int getCount() {
        return this.itemCount;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Disposes every item but keeps it in menuItems.
     */
    public void dispose() {
        for (int i = 0; i < this.menuItems.size(); ++i) {
            ((BaseItem) this.menuItems.elementAt(i)).dispose();
        }
    }
}
