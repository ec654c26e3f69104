package ui.split;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.window.Container;
import ui.window.Window;

/**
 * Container pouvant afficher une image
 */

public class ImageView extends Container {
	protected Image image;

	/**
     * cree le composant d'affichage image, le parent est une fenetre
     * @param parent la fenetre parent
     * @param image l'image a afficher
	 */
	public ImageView(Window parent, Image image) {
		super(parent);
		setImage(image);
	}

    /**
     * cree le composant d'affichage image, le parent est un autre composant
     * @param parent le composant parent
     * @param image l'image a afficher
     */
	public ImageView(Container parent, Image image) {
		super(parent);
		setImage(image);
	}

    /**
     * permet de changer l'image a afficher
     * @param image l'image a afficher
     */
	public void setImage(Image image) {
		this.image = image;
	}

	/**
	 * With no image the inner size is 0, so a parent sizing to content collapses this view.
	 */
	public int getInnerHeight() {
		if (image != null) {
			return image.getHeight();
		}
		return 0;
	}

	public int getInnerWidth() {
		if (image != null) {
			return image.getWidth();
		}
		return 0;
	}

	public boolean handleKey(int keyCode) {
		return false;
	}

	public void paint(Graphics g) {
		if (image != null) {
			g.drawImage(image, left, top,Graphics.LEFT | Graphics.TOP);
		}
	}
}
