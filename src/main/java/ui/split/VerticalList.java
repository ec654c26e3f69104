package ui.split;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import ui.core.Component;
import ui.window.Container;

/**
 * Un container qui empile ses fils vers la bas
 * La liste possede une largeur fixe, mais la hauteur de la zone s'agrandira en fonction du contenu
 * Si separators est fixé a vrai, un trait horizontal s'affiche entre chaque element de la liste
 */
public class VerticalList extends Container {

	private Vector elements = new Vector();
	private int lineSpacing = 2;
	private boolean separators = false;
	private int contentHeight;

    /**
     * construct the vertical list
     * @param parent parent Container
     */

	public VerticalList(Container parent) {super(parent);}

    /**
     * construct the vertical list fro, a Component
     * @param parent parent Component
     */
    public VerticalList(Component parent) {super(parent);}

    /**
     * definit si un trait doit separer les elements de la liste
     * @param enabled separateurs visibles
     */
	public void setSeparators(boolean enabled) {separators = enabled;}

    /**
     * ajoute un element dans la liste.
     *
     * @param element le futur element a ajouter
     */
	public void addChild(Container element) { elements.addElement(element);
		// Each child is fitted to the list width at its natural height.
		if (element != null) {element.setSize(width, element.getInnerHeight());}
		layoutChildren();
	}

    /**
     * remplace l'element situe a l'index donne
     * @param element Container a placer a l'emplacement de l'index
     * @param index index ou le element sera insere
     */
	public void setChildAt(Container element, int index) { elements.setElementAt(element, index);
		if (element != null) {element.setSize(width, element.getInnerHeight());}
		layoutChildren();
	}

    /**
     * definit la variable agissant sur les interlignes, definit en pixels
     * @param value value of the spacing between child element in the list
     */
	public void setSpacing(int value) {
		lineSpacing = value;
		layoutChildren();
	}


	public void setSize(int w, int h) {
	 super.setSize(w, h);
	 Container child;
	 for (int i = 0; i < elements.size() ; i++) { child = (Container) elements.elementAt(i);
		 if (child != null)  child.setSize(w, child.getInnerHeight()); }
	 layoutChildren();
}

	public void innerHeightChanged() {layoutChildren();}

	@Override
	public boolean handleKey(int keyCode) {
		Container child;
		for (int i = 0; i < elements.size() ; i++) {
			child = (Container) elements.elementAt(i);
			if (child != null) {
				if (child.handleKey(keyCode)) {return true;}
			}
		}
		return false;
	}

	public int getInnerHeight() {return contentHeight;}
	public int getInnerWidth() {return width;}
	
	private void layoutChildren() {
		Container child; int h = 0;int n = 0;
		for (int i = 0; i < elements.size(); i++) {
			child = (Container) elements.elementAt(i);
			if (child != null) {
				h += child.getInnerHeight();
				n++;
			}
		}
		// There are n-1 gaps; separators add lineSpacing+1 more per gap. For example 3 children of 10
		// with spacing 2 and separators give 30+4+6 = 40, the same amount paint moves down.
		if (n != 0) {
			h += lineSpacing * (n-1);
			if (separators == true) {h += (lineSpacing + 1) * (n-1);}
		}
		if (h != contentHeight) {
			contentHeight = h;
			// Only a real height change is passed up, so a parent such as a ScrollPane can update
			// its bars.
			if (parent instanceof Container) {((Container)parent).innerHeightChanged();}
		}
	}

	public void paint(Graphics g) {
		Container child;
		int y = top;int n = 0;
		for (int i = 0; i < elements.size(); i++) {
			child = (Container) elements.elementAt(i);
			if (child != null) {
				if (separators == true && n != 0) { g.setColor(0xFF000000);
					g.drawLine(left + 8, y, left + width - 8, y);
					y += lineSpacing + 1;
				}
				// Child positions are set only here during paint, so they are not valid before the
				// first paint.
				child.setPosition(left,y);
				child.paint(g);
				y += child.getInnerHeight() + lineSpacing;
				n++;
			}
		}
	}
}
