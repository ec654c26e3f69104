package ui.split;

import javax.microedition.lcdui.Graphics;

import ui.window.Container;

/**
 * Container possedant deux fils contigues
 *la premiere est accroche au cote gauche du container
 * la seconde est accrochée au bord droit
 */
public class SplitPane extends Container {
	private int gap = 0;
	private Container first,second;
	private boolean sep = false;
	private int mode = 1;
	private int ratio = 50;

	/**
	 * construit le splitpane
	 * @param parent the parent container
	 */
	public SplitPane(Container parent) {
		super(parent);
	}

	/**
	 * ajoute le premier element
	 * @param first le premier element
	 */
	public void addChild(Container first) {
		this.first = first;
		if (second != null) {
		    layoutChildren();
		}
	}

	/**
	 * adds the second element
	 * @param second le second element
	 */
	public void setSecond(Container second) {
		this.second = second;
		if (first != null) {
		    layoutChildren();
		}
	}

	private void layoutChildren() {
        if (mode == 1) {
            first.setSize(first.getInnerWidth(), height);
            second.setPosition(left + first.getInnerWidth() + 2 * gap + 1, top);
            second.setSize(width - (first.getInnerWidth() + 2 * gap + 1), height);
        } else { // mode == 2
            // For example a width of 201 at 50% with gap 0 gives 100 for the first child. The
            // second starts past the larger of this width and the first child's natural width, so
            // the first child is never overlapped.
            int ww = (width - (2 * gap + 1)) * ratio / 100;
            first.setSize(ww, height);
            second.setPosition(left + Math.max(ww, first.getInnerWidth()) + 2 * gap + 1, top);
            second.setSize(width - (Math.max(ww, first.getInnerWidth()) + 2 * gap + 1), height);
        }
	}

	/**
	 * definit la largeur du premier elemnt
	 * @param percent pourcentage entre le premier et le deuxieme element
	 */
	public void setRatio(int percent)
	{
		mode  = 2;
		ratio = percent;
		if ((first != null) && (second != null))
		{
			layoutChildren();
		}
	}

	/**
	 * definit la position des deux elements
	 * @param x position horizontale
	 * @param y position verticale
	 */
	@Override
	public void setPosition(int x,int y)
	{
		super.setPosition(x,y);
		if (first != null)
		{
			first.setPosition(x, y);
		}
		if (second != null)
		{
			if (first != null)
			{
				if (mode == 1)
					second.setPosition(left + first.getInnerWidth() + (2*gap) + 1, top);
				else
				{
					// This must match layoutChildren so that moving the pane puts the second child
					// where sizing put it.
					int ww = (width - ((2*gap) + 1)) * ratio / 100;
					second.setPosition(left + Math.max(ww,first.getInnerWidth()) + (2 * gap) + 1, top);
				}
			}
			else {second.setPosition(x, y);}
		}
	}

	/**
	 * @param w width
	 * @param h height
    */
	public void setSize(int w, int h) {
	 super.setSize(w, h);
	 if (first != null) {
		 if (second != null) {
			 layoutChildren();
		 } else {
			 first.setSize(w, h);
		 }
	 } else if (second != null){
		 second.setSize(w, h);
	 }
	}

	@Override
	public void innerWidthChanged() {
	 // After the parent chain runs, the children are laid out again so the second child follows a
	 // changed width of the first.
	 super.innerWidthChanged();
	 if ((first != null) && (second != null)) {
	     layoutChildren();
		 }
	}

	@Override
	public boolean handleKey(int keyCode) {
		if (first != null) {
			if (first.handleKey(keyCode))
				return true;
		}
		if (second != null) {
			if (second.handleKey(keyCode))
				return true;
		}
		return false;
	}

	@Override
	public void paint(Graphics g) {
		if (first != null) 
			first.paint(g);
		if ((sep) && (first != null) && (second != null)) {
			g.setColor(0xFF000000);
			// The separator is drawn in the gap just left of the second child.
			g.drawLine(second.left - 1 - gap, top + 3, second.left - 1 - gap, top + height - 2);
		}
		if (second != null) 
			second.paint(g);
	}

	@Override
	public int getInnerHeight() {
		int h1 = 0;
		if (first != null)
			h1 = first.getInnerHeight();
		int h2 = 0;
		if (second != null)
			h2 = second.getInnerHeight();
		if ((first != null) && (second != null)) 
			return Math.max(h1,h2);
		else if (first != null) 
			return h1;
		else if (second != null) 
			return h2;
		else 
			return 0;
	}

	@Override
	public int getInnerWidth() {
		int w1 = 0;
		if (first != null)
			w1 = first.getInnerWidth();
		int w2 = 0;
		if (second != null)
			w2 = second.getInnerWidth();
		// The +1 counts the separator column between the two children.
		if ((first != null) && (second != null)) 
			return w1 + w2 + 2*gap + 1;
		else if (first != null) 
			return w1;
		else if (second != null) 
			return w2;
		else 
			return 0;
	}
}
