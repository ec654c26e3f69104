package player.ui.item;

import javax.microedition.lcdui.Graphics;

/**
 * Interface of the items placed onto a panel.
 */
public interface PanelItem {
    /**
     * Handle a key event.
     *
     * @param keycode Key to process.
     *
     * @return True, if the key was handled. Otherwise, the method returns false.
     */
    public boolean handleKey(int keycode);

    /**
     * Returns the desired height of the item.
     *
     * @return Desired height.
     */
    public int getHeight();

    /**
     * Sets the position of the item.
     *
     * @param left Beginning of the new bounds.
     * @param top Top of the new bounds.
     */
    public void setPosition(int left, int top);

    /**
     * Sets the width of the item.
     *
     * @param width New width for the component.
     */
    public void setWidth(int width);

    /**
     * Render item to the screen.
     *
     * @param g Graphics instance to render on.
     */
    public void paint(Graphics g);

    /**
     * Returns the "kind" of item.
     *
     * @return Item type.
     */
    public long getKind();
}
