/*
 * Keeps a vertical ring of SideBarMenu rows, places them on fixed row positions, routes keys to
 * the selected one and paints the bar. The constructor computes rowY once; rebuildItems fills
 * items from the configured widgets, and insertMenu and removeMenu later change the list while
 * trying to keep locked menus at their places. Drawing uses a rotated view: the menu at
 * selectedIndex is always placed on row scrollOffset, so moving up or down rotates the ring rather
 * than moving a highlight. Changes set dirty, and onShow, also called lazily from each paint
 * method, rebuilds the panel image and reassigns each shown menu's top before anything is drawn.
 */
package app.sidebar2;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.screens.RootScreen;
import app.config.Config;
import app.config.MenuItem;
import app.log.Logger;
import app.norbelia.NorbeLiaFactory;
import app.theme2.ThemeManager;
import main.ServiceRegistry;
import main.SideBarFactory;
import ui.core.Component;

public class SideBar extends Component
{
    private RootScreen rootScreen;
    /**
     * Set by every change to menus, selection or scroll; onShow recomputes the layout only while
     * it is set and then clears it.
     */
    protected boolean dirty = false;
    protected boolean focused;
    /**
     * Index into items of the selected menu; onShow and the paint methods derive the ring rotation
     * from it and scrollOffset.
     */
    protected int selectedIndex;
    protected Vector items;
    protected Image panelImage = null;
    /**
     * Y of the row where the selected menu is drawn, rowY[scrollOffset] as found in the
     * constructor; SideBarMenu anchors its content panel and shortcut strip on it.
     */
    protected int focusY;
    /**
     * Row on which the selected menu sits; scrollBy lowers it when leading widget slots are empty.
     */
    protected int scrollOffset = ServiceRegistry.getContactService().getStartIndex();
    protected final int visibleCount = ServiceRegistry.getContactService().getVisibleCount();
    /**
     * Menu count the current panelImage was built for; -1 until rebuildPanel first runs.
     */
    protected int cachedCount = -1;
    protected int panelY;
    /**
     * Top Y of each row, with one extra row below the visible ones so onShow can place one more
     * menu past the last visible row.
     */
    protected int[] rowY = new int[visibleCount + 1];
    private static Image arrowUp = null;
    private static Image arrowDown = null;
    protected int arrowHeight = 0;
    protected int rowSpacing;
    /**
     * Levels scrolled away by empty leading widget slots; onShow adds it to the row index so the
     * menus start lower on the bar.
     */
    protected int scrolledCount = 0;
    protected ThemeManager imageFactory;
    /**
     * Set by scrollBy so rebuildPanel recreates the background even when the menu count is
     * unchanged, as long as the menus do not fill the bar.
     */
    protected boolean needsRebuild = false;

    /**
     * Loads the shared arrow images once for all bars; if loading fails arrowHeight stays 0 and no
     * room is kept for arrows.
     */
    public SideBar(final RootScreen screen, final int left, final int top, final int width, final int height) {
        super(screen);
        this.left = left;
        this.top = top;
        this.height = height;
        this.width = width;
        this.focused = false;
        this.selectedIndex = this.scrollOffset;
        this.rootScreen = screen;
        this.items = new Vector();
        this.imageFactory = ThemeManager.getInstance();
        try {
            if (SideBar.arrowUp == null) {
                SideBar.arrowUp = Image.createImage("/Arrow/arrowUp.png");
            }
            if (SideBar.arrowDown == null) {
                SideBar.arrowDown = Image.createImage("/Arrow/arrowDown.png");
            }
        }
        catch (IOException e) {
            Logger.getInstance().error("ui.sideBar", this.getClass().getName(), "SideBar", "Problem : charging sidebar arrows");
        }
        if (SideBar.arrowUp != null) {
            this.arrowHeight = SideBar.arrowUp.getHeight();
        }
        // Space left between the rows is spread evenly; the remainder goes one pixel at a time to the first gaps
        final int freeSpace = this.height - 4 * ServiceRegistry.getContactService().getSpacing() - 2 * ServiceRegistry.getContactService().getPadding() - 2 * this.arrowHeight - this.visibleCount * ServiceRegistry.getContactService().getRowHeight();
        // Example with height 300, spacing 2, padding 5, arrows 10 high and 4 rows of 50: free
        // space is 300 - 8 - 10 - 20 - 200 = 62, rowSpacing 62 / 3 = 20 with rest 2, so the first
        // two gaps get 21 pixels and the third 20. The division needs visibleCount above 1.
        this.rowSpacing = freeSpace / (this.visibleCount - 1);
        int rest = freeSpace % (this.visibleCount - 1);
        int posY = ServiceRegistry.getContactService().getPadding() + this.arrowHeight + ServiceRegistry.getContactService().getSpacing() * 2 + this.top;
        // Row 0 starts at top + padding + arrowHeight + 2 * spacing; each later row adds a row
        // height and its gap. focusY is picked up when the loop reaches the start row.
        for (int i = 0; i < this.visibleCount + 1; ++i) {
            this.rowY[i] = posY;
            if (i == this.scrollOffset) {
                this.focusY = posY;
            }
            posY = posY + ServiceRegistry.getContactService().getRowHeight() + this.rowSpacing;
            if (rest != 0) {
                ++posY;
                --rest;
            }
        }
    }

    public int getScrolledCount() {
        return this.scrolledCount;
    }

    /**
     * True while rebuildItems runs, so restoreSelection leaves the half-built list alone.
     */
    private boolean busy = false;

    /**
     * Deactivates the selected menu and puts the selection back on the start row, unless a rebuild
     * is in progress.
     */
    public void restoreSelection() {
        if (!this.busy) {
            this.deactivate();
            this.selectedIndex = this.scrollOffset;
        }
    }

    public int getScrollOffset() {
        return this.scrollOffset;
    }

    /**
     * Indexes items directly, not in ring order.
     */
    public SideBarMenu getItem(final int pos) {
        return (SideBarMenu) this.items.elementAt(pos);
    }

    /**
     * Rebuilds every menu from the configured widgets with input disabled, so keys cannot reach
     * menus while items is empty or partly filled. Old menus are disposed before the list is
     * cleared, and the scroll state goes back to the configured start row before empty slots
     * scroll it again.
     */
    public void rebuildItems() {
        this.busy = true;
        this.rootScreen.disableInput();
        this.dispose();
        this.items.removeAllElements();
        this.scrolledCount = 0;
        this.scrollOffset = ServiceRegistry.getContactService().getStartIndex();
        this.selectedIndex = this.scrollOffset;
        BaseItem.resetShared();
        final MenuItem[] widgets = Config.getInstance().getWidgets();
        boolean start = false;
        // A widget's array index becomes its level. Each null slot before the first widget scrolls
        // the bar one level; example: slots null, null, A, B with start index 2 give scrollOffset
        // 0 and scrolledCount 2, so A is drawn on row 2. Null slots after the first widget are
        // skipped.
        for (int i = 0; i < widgets.length; ++i) {
            if (widgets[i] != null) {
                start = true;
                widgets[i].setLevel(i);
                final SideBarMenu menu = SideBarFactory.createSideBarMenu(widgets[i], this, this.rootScreen);
                if (menu != null) {
                    this.addMenu(menu);
                }
                else {
                    Logger.getInstance().debug("ui.sideBar", this.getClass().getName(), "resetSideBar", "sidebarFactory return a null menu (" + i + ")");
                }
            }
            else if (!start) {
                this.scrollBy(1);
            }
        }
        this.rootScreen.enableInput();
        this.dirty = true;
        this.busy = false;
    }

    /**
     * Positive values move the start row up by nbLevels and record them in scrolledCount; negative
     * values undo that. selectedIndex shifts by the same amount, so the ring rotation is
     * unchanged.
     */
    public void scrollBy(final int nbLevels) {
        this.selectedIndex -= nbLevels;
        this.scrollOffset -= nbLevels;
        this.scrolledCount += nbLevels;
        this.needsRebuild = true;
    }

    /**
     * Appends without any reordering; anchor 20 is Graphics.TOP | Graphics.LEFT.
     */
    private void addMenu(final SideBarMenu f) {
        this.items.addElement(f);
        f.anchor = 20;
        f.left = 0;
        this.dirty = true;
    }

    /**
     * Adds a menu and returns its index in items. A scrolled bar first gives one level back,
     * making a row free for the new menu.
     */
    public int insertMenu(final SideBarMenu f) {
        this.dirty = true;
        f.anchor = 20;
        f.left = 0;
        if (this.scrolledCount > 0) {
            this.scrollBy(-1);
        }
        // While fewer menus than rows exist, the new menu goes just before the first locked menu
        // that sits above its configured level, moving that menu one step toward its level;
        // otherwise it is appended. Example: a locked menu of level 2 at index 1 gets the new menu
        // at index 1 and moves to index 2.
        if (this.items.size() < this.visibleCount) {
            for (int i = 0; i < this.items.size(); ++i) {
                final MenuItem mit = ((SideBarMenu) this.items.elementAt(i)).getMenuItemData();
                if (mit.isLocked() && i < mit.getLevel()) {
                    this.items.insertElementAt(f, i);
                    return i;
                }
            }
            this.items.addElement(f);
            return this.items.size() - 1;
        }
        int indexInsertion;
        // Scans past the leading locked menus; if every menu is locked the scan stops at the size.
        for (indexInsertion = 0; indexInsertion < this.items.size() && ((SideBarMenu) this.items.elementAt(indexInsertion)).getMenuItemData().isLocked(); ++indexInsertion) {}
        if (indexInsertion == this.items.size()) {
            this.addMenu(f);
        }
        else {
            // The first unlocked menu moves to the end and the new one takes its place
            this.items.addElement("");
            final int lastElm = this.items.size() - 1;
            this.items.setElementAt(this.items.elementAt(indexInsertion), lastElm);
            this.items.setElementAt(f, indexInsertion);
        }
        return indexInsertion;
    }

    /**
     * Disposes the menu before taking it out of items.
     */
    public void removeMenu(final SideBarMenu f) {
        f.dispose();
        // When all menus fit, removing a menu with no locked menu at or before it scrolls the bar
        // one level, so the remaining menus are drawn a row lower; a locked menu earlier in the
        // list keeps the others where they are.
        if (this.items.size() <= this.visibleCount) {
            boolean at_least_one_locked = false;
            for (int i = 0; i < this.items.size(); ++i) {
                final SideBarMenu m = (SideBarMenu) this.items.elementAt(i);
                if (m.getMenuItemData().isLocked()) {
                    at_least_one_locked = true;
                }
                if (m == f) {
                    this.items.removeElementAt(i);
                    if (!at_least_one_locked) {
                        this.scrollBy(1);
                    }
                }
            }
        }
        else {
            // With more menus than rows, a removal before the last locked menu would shift that
            // locked menu up one place; moving the last menu to the front shifts it back. Example:
            // items A, L, B, C with L locked; removing A gives L, B, C, then C, L, B.
            int lastLockedIndex = -1;
            int removedIndex = 0;
            for (int j = 0; j < this.items.size(); ++j) {
                final SideBarMenu m2 = (SideBarMenu) this.items.elementAt(j);
                if (m2.getMenuItemData().isLocked()) {
                    lastLockedIndex = j;
                }
                if (f == m2) {
                    removedIndex = j;
                }
            }
            this.items.removeElement(f);
            if (removedIndex < lastLockedIndex) {
                this.items.insertElementAt(this.items.elementAt(this.items.size() - 1), 0);
                this.items.removeElementAt(this.items.size() - 1);
            }
        }
        this.dirty = true;
    }

    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Replaces a menu in place with the same anchoring as addMenu; the replaced menu is not
     * disposed.
     */
    public void setItem(final SideBarMenu i, final int pos) {
        this.items.setElementAt(i, pos);
        i.anchor = 20;
        i.left = 0;
        this.dirty = true;
    }

    public int getFocusY() {
        return this.focusY;
    }

    public boolean isFocused() {
        return this.focused;
    }

    public void focusOn(final int keyCode) {
        // The game action picks the entry direction: DOWN, RIGHT or FIRE selects the start row; UP
        // selects the row above it, wrapping to the last menu when the start row is the first.
        final int key = getGameAction(keyCode);
        this.focused = true;
        if (key == Canvas.DOWN || key == Canvas.RIGHT || key == Canvas.FIRE) {
            this.selectedIndex = this.scrollOffset;
            ((SideBarMenu) this.items.elementAt(this.selectedIndex)).setActive(true);
            this.dirty = true;
        }
        else if (key == Canvas.UP) {
            this.selectedIndex = this.scrollOffset - 1;
            if (this.selectedIndex == -1) {
                this.selectedIndex = this.items.size() - 1;
            }
            ((SideBarMenu) this.items.elementAt(this.selectedIndex)).setActive(true);
            this.dirty = true;
        }
    }

    /**
     * Re-activates the selected menu on its current item, where focusOn would reselect its last
     * used item.
     */
    public void activate() {
        this.focused = true;
        ((SideBarMenu) this.items.elementAt(this.selectedIndex)).activate();
        this.dirty = true;
    }

    /**
     * Clears focus and deactivates only the selected menu.
     */
    public void deactivate() {
        this.focused = false;
        ((SideBarMenu) this.items.elementAt(this.selectedIndex)).setActive(false);
        this.dirty = true;
    }

    /**
     * Number keys are left to the caller. Up and down move the selection; any other key goes to
     * the selected menu first, and only when the menu does not use it is the call key checked,
     * which launches the native "calls" app but still reports the key as unused.
     */
    public boolean handleKey(final int keyCode) {
        Logger.getInstance().debug("ui.sideBar", this.getClass().getName(), "keyPressed", "" + keyCode);
        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            return false;
        }
        final int key = getGameAction(keyCode);
        if (key == Canvas.UP || key == Canvas.DOWN) {
            // navigateKey takes the raw key code and maps it to a game action itself.
            this.navigateKey(keyCode);
            return true;
        }
        if (((SideBarMenu) this.items.elementAt(this.selectedIndex)).handleKey(keyCode)) {
            return true;
        }
        if (keyCode == ServiceRegistry.getContactService().getCallKey()) {
            NorbeLiaFactory.getInstance().launchNativeApp("calls");
        }
        return false;
    }

    /**
     * Repeats of up and down are consumed without moving, so holding the key steps only once;
     * other repeats go to the selected menu.
     */
    public boolean onKeyRepeated(final int keyCode) {
        final int key = getGameAction(keyCode);
        if (key == Canvas.UP || key == Canvas.DOWN) {
            return true;
        }
        if (((SideBarMenu) this.items.elementAt(this.selectedIndex)).onKeyRepeated(keyCode)) {
            return true;
        }
        return false;
    }

    public boolean onKeyReleased(final int keyCode) {
        Logger.getInstance().debug("ui.sideBar", this.getClass().getName(), "keyRepeated", "" + keyCode);
        final int key = getGameAction(keyCode);
        // Released up and down are not taken here; onKeyRepeated swallows their repeats.
        if (key == Canvas.UP || key == Canvas.DOWN) {
            return false;
        }
        if (((SideBarMenu) this.items.elementAt(this.selectedIndex)).onKeyReleased(keyCode)) {
            return true;
        }
        return false;
    }

    /**
     * Moves the selection one menu up or down round the ring, wrapping at both ends. Since drawing
     * keeps the selected menu on the start row, onShow then rotates every row's top; example: 5
     * menus, 3 rows, scrollOffset 1 and selectedIndex 3 put menus 2, 3, 4 and 0 on rows 0 to 3.
     */
    public void navigateKey(final int direction) {
        final int arrow = getGameAction(direction);
        final SideBarMenu current = (SideBarMenu) this.items.elementAt(this.selectedIndex);
        if (arrow == Canvas.UP) {
            current.setActive(false);
            --this.selectedIndex;
            if (this.selectedIndex == -1) {
                this.selectedIndex = this.items.size() - 1;
            }
            ((SideBarMenu) this.items.elementAt(this.selectedIndex)).setActive(true);
            this.dirty = true;
            this.onShow();
        }
        if (arrow == Canvas.DOWN) {
            current.setActive(false);
            ++this.selectedIndex;
            if (this.selectedIndex == this.items.size()) {
                this.selectedIndex = 0;
            }
            ((SideBarMenu) this.items.elementAt(this.selectedIndex)).setActive(true);
            this.dirty = true;
            this.onShow();
        }
        this.layout();
    }

    // The panel background is only recreated when the number of menus changes how it has to be drawn
    protected void rebuildPanel() {
        // Recreated when there is no image, when the count changed and the old or new count is not
        // above the row count (every count above it shares one full-height image), or when a
        // scroll changed the first row while the menus do not fill the bar.
        if (this.panelImage == null || (this.items.size() != this.cachedCount && (this.items.size() <= this.visibleCount || this.cachedCount <= this.visibleCount)) || (this.needsRebuild && this.items.size() < this.visibleCount)) {
            // Above the row count the panel spans all rows plus room for both arrows; at exactly
            // the row count it leaves out the arrow room and starts below it; below the row count
            // it covers only the occupied rows, from one spacing above rowY[scrolledCount].
            if (this.items.size() > this.visibleCount) {
                this.panelImage = this.imageFactory.getImage("SideBar", this.width, this.rowY[this.visibleCount - 1] - this.rowY[0] + ServiceRegistry.getContactService().getRowHeight() + ServiceRegistry.getContactService().getSpacing() * 4 + 2 * this.arrowHeight);
                this.panelY = this.top + ServiceRegistry.getContactService().getPadding();
            }
            else if (this.items.size() == this.visibleCount) {
                this.panelImage = this.imageFactory.getImage("SideBar", this.width, this.rowY[this.visibleCount - 1] - this.rowY[0] + ServiceRegistry.getContactService().getRowHeight() + ServiceRegistry.getContactService().getSpacing() * 4);
                this.panelY = this.top + ServiceRegistry.getContactService().getPadding() + ServiceRegistry.getContactService().getSpacing() + this.arrowHeight;
            }
            else {
                this.panelImage = this.imageFactory.getImage("SideBar", this.width, this.rowY[this.scrolledCount + this.items.size() - 1] - this.rowY[this.scrolledCount] + ServiceRegistry.getContactService().getRowHeight() + ServiceRegistry.getContactService().getSpacing() * 3);
                this.panelY = this.rowY[this.scrolledCount] - ServiceRegistry.getContactService().getSpacing();
            }
            this.cachedCount = this.items.size();
            this.needsRebuild = false;
        }
    }

    /**
     * Runs only while dirty: rebuilds the panel, then gives up to visibleCount + 1 menus, in ring
     * order from the one on the first row, the top of their row offset by scrolledCount, and lets
     * each lay out its badges.
     */
    public synchronized void onShow() {
        if (this.dirty) {
            this.rebuildPanel();
            final int itemCount = this.items.size();
            final int size = Math.min(itemCount, this.visibleCount + 1);
            // Index of the menu on row 0, so that the selected menu lands on row scrollOffset;
            // adding itemCount keeps the left operand of % non-negative.
            int first = (this.selectedIndex - this.scrollOffset + itemCount) % itemCount;
            for (int i = 0; i < size; ++i) {
                final SideBarMenu item = this.getItem(first);
                item.top = this.rowY[i + this.scrolledCount];
                item.onShow();
                first = (first + 1) % itemCount;
            }
        }
        this.dirty = false;
    }

    /**
     * Paints the notification badges of the shown menus, clipped to the inside of the panel, and
     * restores the full-screen clip afterwards.
     */
    public void paintItems(final Graphics g) {
        if (this.dirty) {
            this.onShow();
        }
        final int itemCount = this.items.size();
        int first = (this.selectedIndex - this.scrollOffset + itemCount) % itemCount;
        final int size = Math.min(this.visibleCount, itemCount);
        g.setClip(0, this.panelY + ServiceRegistry.getContactService().getPadding() + ServiceRegistry.getContactService().getSpacing(), this.rootScreen.getScreenWidth(), this.panelImage.getHeight() - 2 * ServiceRegistry.getContactService().getPadding());
        for (int i = 0; i < size; ++i) {
            ((SideBarMenu) this.items.elementAt(first)).paintItems(g);
            first = (first + 1) % itemCount;
        }
        g.setClip(0, 0, this.rootScreen.getScreenWidth(), this.rootScreen.getScreenHeight());
    }

    /**
     * Draws each shown menu's bar icon in ring order; paint calls it last, while its per-row clip
     * is still set.
     */
    private void paintMenus(final Graphics g) {
        if (this.dirty) {
            this.onShow();
        }
        final int itemCount = this.items.size();
        int first = (this.selectedIndex - this.scrollOffset + itemCount) % itemCount;
        final int size = Math.min(this.visibleCount, itemCount);
        for (int i = 0; i < size; ++i) {
            ((SideBarMenu) this.items.elementAt(first)).paintIcon(g);
            first = (first + 1) % itemCount;
        }
    }

    /**
     * Draws the panel background, the scroll arrows when not every menu fits, then one menu more
     * than the shown rows, each under a clip inside the panel, then their icons, and finally
     * restores the full clip. Arrow anchors 17 and 33 are Graphics.HCENTER combined with TOP and
     * BOTTOM.
     */
    public void paint(final Graphics g) {
        if (this.dirty) {
            this.onShow();
        }
        final int itemCount = this.items.size();
        int first = (this.selectedIndex - this.scrollOffset + itemCount) % itemCount;
        g.drawImage(this.panelImage, this.left, this.panelY, this.anchor);
        if (itemCount > this.visibleCount) {
            g.drawImage(SideBar.arrowUp, this.left + this.width / 2, this.top + ServiceRegistry.getContactService().getPadding() + ServiceRegistry.getContactService().getSpacing(), 17);
            g.drawImage(SideBar.arrowDown, this.left + this.width / 2, this.top + this.height - (ServiceRegistry.getContactService().getPadding() + ServiceRegistry.getContactService().getSpacing()), 33);
        }
        final int size = Math.min(this.visibleCount, itemCount) + 1;
        for (int i = 0; i < size; ++i) {
            final SideBarMenu element = (SideBarMenu) this.items.elementAt(first);
            g.setClip(0, this.panelY + ServiceRegistry.getContactService().getPadding() + ServiceRegistry.getContactService().getSpacing(), this.rootScreen.getScreenWidth(), this.panelImage.getHeight() - 2 * (ServiceRegistry.getContactService().getPadding() + ServiceRegistry.getContactService().getSpacing()));
            // Separator line above the menu sitting at the start row
            if (first == this.scrollOffset && i != 0) {
                // The line lies halfway into the gap above the menu whose index is scrollOffset,
                // one pixel of each of two colours, one under the other; it is skipped when that
                // menu is drawn first.
                g.setColor(12500670);
                g.drawLine(this.left + 4, element.top - this.rowSpacing / 2, this.left + this.width - 8, element.top - this.rowSpacing / 2);
                g.setColor(16777215);
                g.drawLine(this.left + 4, element.top - this.rowSpacing / 2 + 1, this.left + this.width - 8, element.top - this.rowSpacing / 2 + 1);
            }
            element.paint(g);
            first = (first + 1) % itemCount;
        }
        this.paintMenus(g);
        g.setClip(0, 0, this.rootScreen.getScreenWidth(), this.rootScreen.getScreenHeight());
    }

    /**
     * Asks the root screen to close; nothing in the bar itself changes.
     */
    public void resume() {
        this.rootScreen.setClosing(true);
    }

    /**
     * Disposes each menu but leaves it in items; rebuildItems clears the list right after calling
     * this.
     */
    public void dispose() {
        for (int i = 0; i < this.items.size(); ++i) {
            ((SideBarMenu) this.items.elementAt(i)).dispose();
        }
    }
}
