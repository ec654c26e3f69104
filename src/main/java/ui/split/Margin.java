/*
 * Places a single child inset by a horizontal margin on left and right and a vertical margin on
 * top and bottom, and passes painting and keys to it. addChild, setPosition and setSize each
 * recompute the child's bounds from this container's current ones, and the inner size adds the
 * margins back.
 */
package ui.split;

import javax.microedition.lcdui.Graphics;

import ui.window.Container;

/**
 * Container qui place son unique enfant avec une marge horizontale et une marge verticale
 */
public class Margin extends Container {
	protected int topMargin;
	protected int bottom;
	protected int leftMargin;
	protected int right;
	private Container child;
	
	
	public Margin(Container parent, int horizontal,int vertical) {
		super(parent);
		topMargin = 0;
		bottom =0;
		leftMargin = 0;
		right = 0;
		// Each margin value is applied to both opposite sides.
		right = horizontal;
		leftMargin = horizontal;
		topMargin = vertical;
		bottom = vertical;
	}

	public void addChild(Container c) {
		child = c;
		child.setPosition(left + leftMargin, top + topMargin);
		// For example a 100x50 margin with horizontal 4 and vertical 2 gives the child 92x46.
		child.setSize(width-(leftMargin + right), height-(topMargin + bottom));
	}

    @Override
    public void setPosition(int x, int y) {
        super.setPosition(x, y);
        if (child != null)
        	child.setPosition(left + leftMargin, top + topMargin);
    }


    public void setSize(int w, int h) {
        super.setSize(w, h);
        if (child != null)
            child.setSize(width-(leftMargin + right), height-(topMargin + bottom));
    }

    @Override
    public int getInnerHeight() {
        return child.getInnerHeight() + topMargin + bottom;
    }

    @Override
    public int getInnerWidth() {
        return child.getInnerWidth() + leftMargin + right;
    }


    @Override
    public boolean handleKey(int keyCode) {
        if (child != null) return child.handleKey(keyCode);
        else return false;
    }

    @Override
    public void paint(Graphics graphics) {
        if (child != null)
            child.paint(graphics);
    }
}
