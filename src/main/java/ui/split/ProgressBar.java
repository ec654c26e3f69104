/*
 * Draws a progress bar from image pieces: a left tip, a row of one-pixel images, orange for the
 * done part and grey for the rest, and a right tip. setSize derives the row length that paint
 * splits by the percentage, so it must run before paint. If loading any image fails, the error is
 * logged and that image and the ones after it stay null.
 */
package ui.split;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.log.Logger;
import ui.core.Component;
import ui.window.Container;

/**
 * Permet d'afficher une barre progresive orange
 */

public class ProgressBar extends Container {

    private int progress = 0;
    private Image leftTipOrange;
    private Image rightTipOrange;
    private Image leftTipGrey;
    private Image rightTipGrey;
    private Image orangePixel;
    private Image greyPixel;
    private int barLength;

    public ProgressBar(Container parent) {
        super(parent);
        loadImages();
    }

    public ProgressBar(Component parent) {
        super(parent);
        loadImages();
    }

    private void loadImages() {
        try {
            leftTipOrange = Image.createImage("/ProgressBar/left_tip_orange.png");
            rightTipOrange = Image.createImage("/ProgressBar/right_tip_orange.png");
            leftTipGrey = Image.createImage("/ProgressBar/left_tip_grey.png");
            rightTipGrey = Image.createImage("/ProgressBar/right_tip_grey.png");
            orangePixel = Image.createImage("/ProgressBar/one_pix_orange.png");
            greyPixel = Image.createImage("/ProgressBar/one_pix_grey.png");
        }
        catch (IOException e) {
            Logger.getInstance().error("ui.sideBar", getClass().getName(), "ProgressBar", "Problem : charging progressbar images");
        }
    }

    public void setProgress(int percent) {
        // Layout runs only when the value changes and a screen is set.
        if (percent != progress) {
            progress = percent;
            if (screen != null)
                layout();
        }
    }

    public void setSize(int w, int h) {
        super.setSize(w, h);
        // The row gets the width minus twice the left tip's width.
        barLength = width - leftTipOrange.getWidth() * 2;
    }

    public void setWidth(int w) {
        setSize(w, height);
    }

    public int getInnerHeight() {
        return leftTipOrange.getHeight();
    }

    public int getInnerWidth() {
        return width;
    }

    public void paint(Graphics graphics) {
        // 0 and 100 give an empty and a full row; between them the count is
        // barLength/98*(progress-1), so with barLength 98 a progress of 50 gives 49 orange pixels.
        double nbPixelBProgress;
        if (progress == 0)
            nbPixelBProgress = 0;
        else if (progress == 100)
            nbPixelBProgress = barLength;
        else
            nbPixelBProgress = (double) barLength / 98 * (progress - 1);

        if (progress == 0)
            graphics.drawImage(leftTipGrey, left, top, Graphics.TOP | Graphics.LEFT);
        else
            graphics.drawImage(leftTipOrange, left, top, Graphics.TOP | Graphics.LEFT);

        int x = left + leftTipOrange.getWidth();

        for (int i=1; i<=nbPixelBProgress; i++) {
            graphics.drawImage(orangePixel, x, top, Graphics.TOP | Graphics.LEFT);
            x++;
        }

        // The grey count is what the truncated orange count leaves, so both runs together fill
        // barLength pixels.
        int nbpixelBQuitting = barLength - (int) nbPixelBProgress;
        for (int i=1; i<=nbpixelBQuitting; i++) {
            graphics.drawImage(greyPixel, x, top, Graphics.TOP | Graphics.LEFT);
            x++;
        }

        // The right tip is orange only at exactly 100, as the left tip is grey only at 0.
        if (progress == 100)
            graphics.drawImage(rightTipOrange, x, top, Graphics.TOP | Graphics.LEFT);
        else
            graphics.drawImage(rightTipGrey, x, top, Graphics.TOP | Graphics.LEFT);
    }
}
