package ui.split;

import javax.microedition.lcdui.Graphics;

import ui.window.Container;

/**
 * Container qui place son unique enfant avec une marge horizontale et une marge verticale
 */
public class Margin extends Container {
	protected int top2;
	protected int bottom;
	protected int left2;
	protected int right;
	private Container child;
	
	
	/**
	 * The first value is used for both left and right margins, the second for both top and bottom.
	 */
	public Margin(Container parent, int constraintRight,int constraintTop) {
		super(parent);
		top2 = 0;
		bottom =0;
		left2 = 0;
		right = 0;
		right = constraintRight;
		left2 = constraintRight;
		top2 = constraintTop;
		bottom = constraintTop;
	}

	public void addChild(Container c) {
		child = c;
		// The child is inset by the margins and shrunk by twice each one. For example 100x50 with
		// margins 5 and 3 gives a child of 90x44 at (5,3).
		child.setPosition(left + left2, top + top2);
		child.setSize(width-(left2 + right), height-(top2 + bottom));
	}

    @Override
    public void setPosition(int x, int y) {
        super.setPosition(x, y);
        if (child != null)
        	child.setPosition(left + left2, top + top2);
    }


    public void setSize(int w, int h) {
        super.setSize(w, h);
        if (child != null)
            child.setSize(width-(left2 + right), height-(top2 + bottom));
    }

    @Override
    public int getInnerHeight() {
        // Adds the margins back to the child's size; it needs a child, unlike the other methods
        // here.
        return child.getInnerHeight() + top2 + bottom;
    }

    @Override
    public int getInnerWidth() {
        return child.getInnerWidth() + left2 + right;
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
