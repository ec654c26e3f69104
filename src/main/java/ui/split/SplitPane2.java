/*
 * Stacks two containers vertically, separated by a band of gap + gap + 1 pixels. In splitMode 1
 * the first pane keeps its inner height and the second gets the rest. In the other mode the first
 * pane gets splitRatio percent of the height minus the band, and the second starts below the
 * larger of that share and the first pane's inner height. Layout runs only once both panes are
 * set. Keys and painting go to the first pane, then the second.
 */
package ui.split;

import javax.microedition.lcdui.Graphics;

import ui.window.Container;
import ui.window.Window;

public class SplitPane2 extends Container {
	/**
	 * Pixels on each side of the one-pixel divider row.
	 */
	private int gap = 0;

	private Container firstPane;
	private Container secondPane;
	private boolean showDivider = false;
	
	// 1: first pane keeps its own height, otherwise panes are split by splitRatio
	private int splitMode = 1;
	private int splitRatio = 50;
	
	public SplitPane2(Window parent) {
		super(parent);
	}
	
	public SplitPane2(Container parent) {
		super(parent);	
	}
	
	/**
	 * Replaces any previous first pane; panes are laid out only when a second pane is also
	 * present.
	 */
	public void addChild(Container child) {
		firstPane = child;
		if (secondPane != null) layoutPanes();
	}
	
	public void setSecondPane(Container pane) {
		secondPane = pane;
		if (firstPane != null) layoutPanes();
	}
	
	/**
	 * Callers check first that both panes are non-null.
	 */
	private void layoutPanes() {
	  if (splitMode == 1) {
	     firstPane.setSize(width, firstPane.getInnerHeight());
	     // For example, first inner height 40, gap 2 and top 0 put the second pane at 45 with
	     // height - 45 left.
	     secondPane.setPosition(left, top + firstPane.getInnerHeight() + gap + gap + 1);
	     secondPane.setSize(width, height - (firstPane.getInnerHeight() + gap + gap + 1));
	  } else {
	    // For example, height 105 and gap 2 leave 100, so ratio 50 gives p = 50; integer division
	    // truncates.
	    int p = (height - (gap + gap + 1)) * splitRatio / 100;
	    
	    firstPane.setSize(width, p);
	    // If the first pane's content is taller than its share, the second pane moves down to
	    // avoid overlap.
	    secondPane.setPosition(left, top + Math.max(p, firstPane.getInnerHeight() ) + gap + gap + 1);
        secondPane.setSize(width, height - (Math.max(p, firstPane.getInnerHeight()) + gap + gap + 1));	    

	  }
	}
	
	public void setPosition(int left, int top) {
		super.setPosition(left, top);
		if (firstPane != null) firstPane.setPosition(left, top);
		if (secondPane != null) {
		  if (firstPane != null) {
		    if (splitMode == 1) {
			  // Repeats the layoutPanes offsets so that moving the split pane keeps both panes
			  // where layout put them, without resizing them.
			  secondPane.setPosition(this.left, this.top + firstPane.getInnerHeight() + gap + gap + 1);
		    } else {
		      int p = (height - (gap + gap + 1)) * splitRatio / 100;
		      secondPane.setPosition(this.left, this.top + Math.max(p, firstPane.getInnerHeight()) + gap + gap + 1);
		    }
		  } else {
		    // With no first pane, the second pane starts at the top.
		    secondPane.setPosition(left, top);
		  }
		}
	}
	
	public void setSize(int width, int height) {
		super.setSize(width, height);
		
		if (firstPane != null) {
			if (secondPane != null) {
				layoutPanes();
			} else {
				firstPane.setSize(width, height);
			}
		} else {
			if (secondPane != null) {
				secondPane.setSize(width, height);
			}			
		}
	}

	/**
	 * Layout runs again after the parent chain because the panes' inner heights may have changed.
	 */
	public void innerHeightChanged() {
		super.innerHeightChanged();
		if (firstPane != null && secondPane != null) {
			layoutPanes();
		}
	}
	
	public boolean handleKey(int key) {
		// The second pane sees a key only if the first pane does not consume it.
		if (firstPane != null && firstPane.handleKey(key)) return true;
		if (secondPane != null && secondPane.handleKey(key)) return true;
		return false;
	}
	
	public void paint(Graphics g) {
		if (firstPane != null) {
			firstPane.paint(g);
		}
		
		if (showDivider && (firstPane != null && secondPane != null)) {
			g.setColor(0xFF000000);
			// The line sits gap pixels above the second pane's top plus one, inset 8 pixels at
			// each end.
			g.drawLine(left + 8, secondPane.top - 1 - gap, left + width - 8, secondPane.top - 1 - gap);
        }
		
		if (secondPane != null) {
			secondPane.paint(g);
		}
	}
	
	public int getInnerHeight() {
		int firstHeight = 0, secondHeight = 0;
		
		if (firstPane != null) {
			firstHeight = firstPane.getInnerHeight();
		}
		
		if (secondPane != null) {
			secondHeight = secondPane.getInnerHeight();
		}

		if (firstPane != null && secondPane != null) {
			// The divider band counts only when both panes exist.
			return firstHeight + secondHeight + gap + gap + 1;
		} else if (firstPane != null) {
			return firstHeight;
		} else if (secondPane != null) {
			return secondHeight;
		} else {
			return 0;
		}
	}
	
	public int getInnerWidth() {
		int firstWidth = 0, secondWidth = 0;
		
		if (firstPane != null) {
			firstWidth = firstPane.getInnerWidth();
		}
		
		if (secondPane != null) {
			secondWidth = secondPane.getInnerWidth();
		}

		if (firstPane != null && secondPane != null) {
			return Math.max(firstWidth, secondWidth);
		} else if (firstPane != null) {
			return firstWidth;
		} else if (secondPane != null) {
			return secondWidth;
		} else {
			return 0;
		}
	}

}
