package ui.split;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import ui.window.Container;
import ui.window.Window;

/**
 * Container qui ajoute une rglette de dfilement  son enfant
 *
 * Ce ScrollPane peut gerer le dfilement horizontale, vertical ou les deux
 *
 */

public class ScrollPane extends Container {
    private final int padding = 5;

    private final int gap = 2;
    private final int minBarSize = 3;
    private int hSensitivity = 90,vSensitivity = 90;
    private Container content;

    // geometrie de la zone horizontale
    private int offsetX = 0;
    private int hBarLength;

    /**
     * 1, 2 and 3 are the only values acted on; any other value behaves like mode 1 except that it
     * never frees the bar space again.
     */
    private int hScrollMode = 1; //Modes possibles: 1-Etendu, 2-Compressé et 3(-1)-Fixed
    private boolean hScrollable;
    private boolean hBarReserved = false;
    private int hPercent = 0;

    // geometry de la zone verticale
    private int offsetY = 0;
    private int vBarLength;

    private int vScrollMode = 1;
    private boolean vScrollable;
    private boolean vBarReserved = false;
    private int vPercent = 0;

    private boolean dirty = false;


    /**
     * construit le scrollpane, le parent doit etre une fenetre uniquement
     * @param parent la fenetre parent
     */
    public ScrollPane(Window parent) {
        super(parent);
    }

    /**
     * construit le scrollpane, le parent deot etre un autre composant. Par exemple, un autre scrollpane
     * @param parent
     */
    public ScrollPane(Container parent) {
        super(parent);
    }

    /**
     * Ajoute un contenu au scrollpane,
     * @param c le futur contenu
     */

    public void addChild(Container c) {
        content = c;
        // The content always starts at the pane's own top-left corner; scrolling is done by
        // translating at paint time, not by moving the content.
        content.setPosition(left, top);
        layoutContent(width, height);
    }

    /**
     * @return renvoi le contenu du scrollpane
     */
    public Container getContent() {return content;}

    public void setPosition(int x, int y) {
        super.setPosition(x, y);
        if (content != null)
            content.setPosition(left, top);
    }

    public void setSize(int w, int h) {
        // Relayout only on a real change, because layoutContent resizes the content and may run
        // the parents' chain again.
        if (width != w || height != h) {
            super.setSize(w, h);
            if (content != null) {
                layoutContent(w, h);
            }
        }
    }

    /**
     * The content is first given the full size so its overflow can be measured, then shrunk by
     * padding + 4 (9 pixels) on each axis that shows a bar. For example a 100x80 pane scrolling
     * both ways gives content of 91x71. A bar's space can make the other axis overflow, so the
     * chains measure both again at the shrunk size.
     */
    private void layoutContent(int w, int h) {
        int w2 = w;
        int h2 = h;
        content.setSize(w2, h2);
        // At the full size no bar space is reserved yet.
        hBarReserved = false; vBarReserved = false;
        if (hScrollMode != 3) {
            updateHOffset();
            if (hScrollMode == 2 || hScrollable) {
                // Shrinking the height makes room below the content for the horizontal bar.
                hBarReserved = true;  h2 = height - (padding + 4);
            }
        }
        if (vScrollMode != 3) {
            updateVOffset();
            if (vScrollMode == 2 || vScrollable) {
                vBarReserved = true;
                w2 = width - (padding + 4);
            }
        }
        // The second setSize only runs when a bar took space, so the content is not resized twice
        // for nothing.
        if (w2 != w || h2 != h) { content.setSize(w2, h2); }
        innerWidthChanged();
        innerHeightChanged();
        computeHBarLength();
        computeVBarLength();
        layout();
    }

    /**
     * Rechecks horizontal overflow after a child's width has changed, reserving or freeing the bar
     * row as needed; only mode 1 ever frees the space again.
     */
    public void innerWidthChanged() {
        if (hScrollMode != 3 && content != null) {
            updateHOffset();
            if (hScrollMode == 2 || hScrollable) {
                if (!hBarReserved) {
                    hBarReserved = true;
                    content.setSize(content.width, height - (padding + 4));
                }
            } else if (vScrollMode != 4) {
                if (hScrollMode == 1) {
                    if (!hScrollable) {
                        if (hBarReserved) {
                            hBarReserved = false;
                            content.setSize(content.width, height);
                        }
                    }
                }
            }
            computeHBarLength();
            layout();
        }
    }

    /**
     * Same as innerWidthChanged for the vertical axis, which is triggered after a child's height has
     * changed.
     */
    public void innerHeightChanged() {
        if (vScrollMode != 3 && content != null) {
            updateVOffset();
            if (vScrollMode == 2 || vScrollable) {
                if (!vBarReserved) {
                    vBarReserved = true;
                    content.setSize(width - (padding + 4), content.height);
                }
            } else if (vScrollMode != 4) {
                if (vScrollMode == 1) {
                    if (!vScrollable) {
                        if (vBarReserved) {
                            vBarReserved = false;
                            content.setSize(width, content.height);
                        }
                    }
                }
            }
            computeVBarLength();
            layout();
        }
    }

    /**
     * The bar length matches the visible share of the content. For example a content width of 100
     * with an inner width of 400 gives (95 * 100) / 400 = 23 pixels, never less than minBarSize.
     */
    private void computeHBarLength() {
        // calcule la largeur de la rglette  partir de la largeur du contenu
        int w = content.width - padding;
        if (content.getInnerWidth() > content.width && content.getInnerWidth() != 0) {
            hBarLength = Math.max(minBarSize, (w * content.width) / content.getInnerWidth());
        } else {
            hBarLength = w;
		}
    }

    private void computeVBarLength() {
        // calcule la hauteur de la rglette  partir de la hauteur du contenu
        int h = content.height - padding;
        if (content.getInnerHeight() > content.height && content.getInnerHeight() != 0) {
            vBarLength = Math.max(minBarSize, (h * content.height) / content.getInnerHeight());
        } else {
            vBarLength = h;
        }
    }

    private void updateHOffset() {
        // calcule le dcalage horizontal du contenu, doit etre un nombre negatif
        if (content.getInnerWidth() > content.width) {
            hScrollable = true;
            // The offset is negative, so at 50% with an inner width of 400 and a width of 100 the
            // content is moved left by 150.
            offsetX = -(hPercent * (content.getInnerWidth() - content.width)) / 100;
        } else {
            offsetX = 0;
            hScrollable = false;
        }
    }

    private void updateVOffset() {
        // calcule le dcalage vertical du contenu, doit etre un nombre negatif
        if (content.getInnerHeight() > content.height) {
            vScrollable = true;
            offsetY = -(vPercent * (content.getInnerHeight() - content.height)) / 100;
        } else {
            offsetY = 0;
            vScrollable = false;
        }
    }

    /**
     * Fait dfiler le contenu horizontalement
     * @param direction sens de dplacement: 1=vers le debut, 2=vers la fin
     */
    public void scrollHorizontal(int direction) {
        if (hScrollMode != 3 && hScrollable) {
            // The step is in percent, not pixels, so one step moves about hSensitivity % of a
            // visible width. It divides by the overflow, which is above zero only while
            // hScrollable holds.
            int incr = (content.width * hSensitivity) / (content.getInnerWidth() - content.width);
            if (direction == 1) hPercent -= incr;
            else  hPercent += incr;
            // The percentage is clamped so the offset never scrolls past either end.
            if (hPercent < 0) hPercent = 0;
            else if (hPercent > 100) hPercent = 100;
            updateHOffset();
            layout();
        }
    }

    /**
     * Fait dfiler le contenu verticalement
     * @param direction sens de dplacement: 1=vers le debut, 2=vers la fin
     */
    public void scrollVertical(int direction) {
        if (vScrollMode != 3 && vScrollable) {
            int incr = (content.height * vSensitivity) / (content.getInnerHeight() - content.height);
            if (direction == 1) vPercent -= incr;
            else  vPercent += incr;
            if (vPercent < 0) vPercent = 0;
            else if (vPercent > 100) vPercent = 100;
            updateVOffset();
            layout();
        }
    }

    /**
     * Scrolls the content so that the given area is in view.
     * @param x xpos du pointeur
     * @param y ypos du pointeur
     * @param lengthX largeur de la zone
     * @param lengthY hauteur de la  zone
     */
    public void scrollIntoView(int x, int y, int lengthX, int lengthY) {
        scrollIntoView(x, y, lengthX, lengthY, 0, 0);
    }

    /**
     * Scrolls the content so that the given area is in view, each axis after its mode.
     * @param posx xpos du pointeur
     * @param posy ypos du pointeur
     * @param lengthX largeur de la zone
     * @param lengthY hauteur de la zone
     * @param vFirstMode mode dominant pour le dfilement vertical.
     * @param hFirstMode mode dominant pour le dfilement horizontal.
     */
    public void scrollIntoView(int posx, int posy, int lengthX, int lengthY, int vFirstMode, int hFirstMode) {
        boolean redraw = false;
        if (hScrollMode != 3 && content.getInnerWidth() > content.width) {
            int left = posx;
            int right = posx + lengthX;
            hScrollable = true;
            int align1 = (-left) + this.left;
            int align2 = (content.width - right) + this.left;
            if (align2 > 0) align2 = 0;
            // The first clause holds when the area sticks out on either side; the second skips
            // areas that already cover the whole view.
            if (hFirstMode == 0 && (left + offsetX > this.left || right + offsetX < content.width+this.left) && (left + offsetX < this.left || right + offsetX > content.width+this.left)) {
                int a = offsetX - align2;
                if (a < 0) a = -a;
                int b = offsetX - align1;
                if (b < 0) b = -b;
                if (a < b) offsetX = align2;
                else offsetX = align1;
                // The percentage is recomputed from the new offset so that later key scrolling
                // continues from here.
                hPercent = (-offsetX * 100) / (content.getInnerWidth() - content.width);
                redraw = true;
            } else if (hFirstMode == 1) {
                if (this.left+content.getInnerWidth() - left < content.width) offsetX = align2;
                else  offsetX = align1;
                hPercent = (-offsetX * 100) / (content.getInnerWidth() - content.width);
                redraw = true;
            } else if (hFirstMode == 2) {
                if (right- posx < content.width) offsetX = align1;
                else offsetX = align2;
                hPercent = (-offsetX * 100) / (content.getInnerWidth() - content.width);
                redraw = true;
            }
        }
        if (vScrollMode != 3 && content.getInnerHeight() > content.height) {
            int top = posy;
            int bottom = posy + lengthY;
            vScrollable = true;
            int align1 = (-top) + this.top;
            int align2 = (content.height - bottom) + this.top;
            if (align2 > 0) align2 = 0;
            if (vFirstMode == 0 && (top + offsetY > this.top || bottom + offsetY < content.height+this.top) && (top + offsetY < this.top || bottom + offsetY > content.height+this.top)) {
                int a = offsetY - align2;
                if (a < 0) a = -a;
                int b = offsetY - align1;
                if (b < 0) b = -b;
                if (a < b) offsetY = align2;
                else  offsetY = align1;
                vPercent = (-offsetY * 100) / (content.getInnerHeight() - content.height);
                redraw = true;
            } else if (vFirstMode == 1) {
                if (this.top+content.getInnerHeight() - top < content.height) offsetY = align2;
                else  offsetY = align1;
                vPercent = (-offsetY * 100) / (content.getInnerHeight() - content.height);
                redraw = true;
            } else if (vFirstMode == 2) {
                if (bottom - posy< content.height) offsetY = align1;
                else  offsetY = align2;
              vPercent = (-offsetY * 100) / (content.getInnerHeight() - content.height);
                redraw = true;
            }
        }
        // Layout only runs when an offset really changed.
        if (redraw) { layout();  }
    }


    /**
     * The content gets the key first. The scroll keys return false at an end stop so the key can
     * reach the parent.
     */
    public boolean handleKey(int keyCode) {
        if (content.handleKey(keyCode)) { return true;}
        int action = getGameAction(keyCode);
        if (hScrollable) {
            if (action == Canvas.LEFT) {
                if (hPercent == 0) {return false;}
                scrollHorizontal(1);
                return true;
            } else if (action == Canvas.RIGHT) {
                if  (hPercent == 100) { return false; }
                scrollHorizontal(2);
                return true;
            }
        }
        if (vScrollable) {
            if (action == Canvas.UP) {
                if (vPercent == 0) { return false; }
                scrollVertical(1);
                return true;
            } else if (action == Canvas.DOWN) {
                if (vPercent == 100) { return false; }
                scrollVertical(2);
                return true;
            }
        }
        return false;
    }

    public void paint(Graphics graphics) {
        // The clip limits drawing to the visible area, within the clip already set (a parent
        // pane's), while the translated content is painted. The translation is undone and that
        // clip restored before the bars are drawn outside the content.
        int clipX = graphics.getClipX(), clipY = graphics.getClipY();
        int clipWidth = graphics.getClipWidth(), clipHeight = graphics.getClipHeight();
        graphics.clipRect(content.left, content.top, content.width, content.height);
        graphics.translate(offsetX, offsetY);
        content.paint(graphics);
        graphics.translate(-offsetX, -offsetY);
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
        if (hScrollable) {
            int w = content.width;
            // The thumb position runs over the track length minus the thumb. For example at 50% on
            // a width of 91 with a bar of 23 the thumb starts 34 pixels in.
            int offset = (hPercent * (w - hBarLength)) / 100;
            graphics.setColor(0x66666666);
            graphics.fillRect(content.left, content.top + content.height + 2, w, 5);
            graphics.setColor(0xFFFF6600);
            graphics.fillRect(content.left + 2 + offset, content.top + content.height + 2 + 1, hBarLength, 3);
        }
        if (vScrollable) {
            int h = content.height;
            int offset = (vPercent * (h - vBarLength)) / 100;
            graphics.setColor(0x66666666);
            graphics.fillRect(content.left + content.width +2 , content.top, 5, h);
            graphics.setColor(0xFFFF6600);
            graphics.fillRect(content.left + content.width + 2 + 1, content.top + offset, 3, vBarLength);
        }
    }

    /**
     * The pane reports its own size as its inner size, so parents never see the overflow of the
     * content.
     */
    public int getInnerHeight() {
        return height;
    }

    public int getInnerWidth() {
        return width;
    }
}
