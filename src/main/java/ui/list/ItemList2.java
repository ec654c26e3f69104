package ui.list;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import ui.split.ScrollPane;
import ui.window.Container;
import ui.window.Window;

/**
 * Vertically stacked list of ListItems with a single focus index. focusIndex is -1 only while the
 * list has no focus target.
 */
public class ItemList2 extends Container {
	// contains all list items
	protected Vector items = new Vector();
	
	protected int focusIndex = -1;
	private boolean wrapAround = true;
	
	public ItemList2(Window parent) {
		super(parent);
	}
	
	public ItemList2(Container parent) {
		super(parent);
	}
	
	public void addItem(ListItem item) {
		addItemOrdered(item, false);
	}
	
	public void addItemOrdered(ListItem item, boolean autoSort) {
		// The first item added to an empty list takes the focus.
		if (focusIndex == -1) {
			focusIndex = 0;		
			item.setFocused(true);
		}  
		
		// NOW ADD THE ENTRY
		if (autoSort) {
			String title = item.text;

		// search correct position
			int k = 0;
			boolean done = false;
			while (k < items.size() && !done) {
				// Inserts before the first item whose text sorts after it, which keeps equal
				// titles in insertion order. Both texts must be non-null.
				if (title.compareTo(((ListItem)items.elementAt(k)).text) < 0) {
					items.insertElementAt(item, k);
				
					// add new item
					if (k <= focusIndex) focusIndex++;
					done = true;
				} else {
					k++;
				}
			}

		// k reaches the size only when no larger title was found, so the item is appended. An
		// insert stops the loop earlier, so the item is never added twice.
		if (k == items.size()) {
			// append item for the end
			items.addElement(item);
		}
		} else {
			// append item for the end
			items.addElement(item);
		}
		// must update overall dimensions
		super.innerHeightChanged();

		// force to update window internal scroll
		updateScroll();
	}
	
	public void setWrapAround(boolean wrapAround) {
		this.wrapAround = wrapAround;
	}

	public void setPosition(int left, int top) {
		super.setPosition(left, top);
		
		for (int k = 0; k < items.size(); k++) {
			((ListItem)items.elementAt(k)).setPosition(left, top);
		}
	}
	
   	/**
   	 * Every item receives the list's width, while each item keeps its own content-based height.
   	 */
   	public void setSize(int width, int height) {
   		super.setSize(width, height);
   		
   		// update sizes
		// must resize items too...May be it will be better to use a same size dynamically on items
   		for (int k = 0; k < items.size(); k++) {
   			((ListItem)items.elementAt(k)).setSize(width, height);
   		}
   		
   		updateScroll();
   	}
	/**
	 * Item select part
	 */

	
	public int getItemCount() {
		return items.size();
	}
	
	public ListItem getItem(int index) {
		return (ListItem)items.elementAt(index);
	}
	
	public ListItem getFocusedItem() {
		if (focusIndex == -1) return null;
		
		return getItem(focusIndex);
	}
	
	public int getFocusIndex() {
		return focusIndex;
	}
	
	public void insertItem(ListItem item, int position) {
		// The first item inserted into an empty list takes the focus; an item inserted at or
		// before the focused one moves its index on.
		if (focusIndex == -1) {
			focusIndex = position;
			item.setFocused(true);
		} else if (position <= focusIndex) {
			focusIndex++;
		}
		items.insertElementAt(item, position);
		super.innerHeightChanged();
		
		updateScroll();			
		
		layout();
	}
	
	/**
	 * @param one
	 * @param two
	 */
	public void swapItems(int one, int two) {
		
		ListItem item1 = getItem(one);
		ListItem item2 = getItem(two);
		
		items.setElementAt(item2, one);
		items.setElementAt(item1, two);
		
		updateScroll();
		layout();
	}
	
	/**
	 * simple move to let us rotate items
	 * @param direction
	 */
	public void rotateItems(int direction) {
		if (direction == Canvas.DOWN) {
			int index = items.size() - 1;
			ListItem item = (ListItem)items.lastElement();
			
			items.removeElementAt(index);
			items.insertElementAt(item, 0);
		}
		else {
			// push first element
			ListItem item = (ListItem)items.elementAt(0);
		
			// remove it
			items.removeElementAt(0);
		
			// re-add to the end
			items.addElement(item);
		}
		
		updateScroll();
		layout();
	}
	
	/**
	 * rotates items up or down without crossing the "sticked" items.
	 * @param direction
	 */
	public void shiftUnsticked(int direction) {
		// Add a place to store the item temporarily
		items.addElement("");
		int lastIndex = items.size() - 1;
		int startIndex;
		int endIndex;
		int destIndex;
		int position;
		
		// find the first/last unsticked item
		if (direction == Canvas.DOWN) {
			startIndex = lastIndex;
			endIndex = 0;
			while((endIndex != startIndex) && (getItem(endIndex).isSticked())) {
				endIndex++;
			}
			position = -1;
		}
		else {
			startIndex = -1;
			endIndex = lastIndex - 1;
			while((endIndex != startIndex) && (getItem(endIndex).isSticked())) {
				endIndex--;
			}
			position = 1;
		}
		
		// iterate over items
		destIndex = lastIndex;
		// Walks the non-sticked items in the given direction, moving each one into the slot freed
		// before it. Sticked items stay at their indices.
		while (startIndex != endIndex) {
			// next position
			startIndex += position;
			
			// skip sticked items
			while(getItem(startIndex).isSticked()) {
				startIndex += position;
			}
			
			// move the item
			items.setElementAt(getItem(startIndex), destIndex);
			destIndex = startIndex;
		}
		
		// move the last element (the placeholder itself when every item is sticked)
		items.setElementAt(items.elementAt(lastIndex), destIndex);
		
		// remove the added entry
		items.removeElementAt(lastIndex);
		
		// done
		updateScroll();
		layout();
	}

	/**
	 * @param index
	 */
	public void removeItem(int index) {
		// remove item from list
		items.removeElementAt(index);
		
		// check if we removed the current focused item
		if (index == focusIndex) {
			// then update index if possible
			if (items.size() > 0) {
				// The first item takes the focus.
				ListItem first = getItem(0);
				focusIndex = 0;

				first.setFocused(true);				
			} else {
				// set to -1 to notify that not item exist
				focusIndex = -1;
			}
		} else if (index < focusIndex) {
			// The focused item moved up by one.
			focusIndex--;
		}
		
		super.innerHeightChanged();
		updateScroll();
		
		layout();
	}
	
	/**
	 * Recomputes focusIndex from the item flagged as focused and asks a ScrollPane parent to bring
	 * that item's rectangle into view. Without a ScrollPane parent nothing happens.
	 */
	public void updateScroll() {
		if (parent instanceof ScrollPane) {
			
			int internalTop = top;
			int i = 0;
			ListItem item = null;
			boolean found =	false;
			while (i < items.size() && !found) {
				item = (ListItem)items.elementAt(i);
				internalTop += item.height;
				
				if (item.focused) {
					focusIndex = i;
					// The focused item's own height is subtracted again so internalTop marks its
					// top edge rather than its bottom.
					internalTop -= item.height;
					found = true;
				}
					
				// next ListItem
				i++;
			}

			if (found) {
				((ScrollPane)parent).scrollIntoView(left, internalTop, item.width, item.height);
			}
		}
	}
	
	public int getInnerHeight() {
		int height = 0;

		for (int k = 0; k < items.size(); k++) {
			ListItem iter = (ListItem)items.elementAt(k);
			height += iter.height;
		}
					
		return height;
	}
	
	public int getInnerWidth() {
		int width = 0;

		for (int k = 0; k < items.size(); k++) {
			ListItem iter = (ListItem)items.elementAt(k);
			width = Math.max(width, iter.width);
		}
					
		// The width of the list itself is returned, not the widest item.
		return this.width;		
	}
	
   	public synchronized void paint(Graphics g) {
		int internalTop = top;

		for (int k = 0; k < items.size(); k++) {
			ListItem item = (ListItem)items.elementAt(k);
			
			// Item positions are assigned during paint by stacking their heights, so positions set
			// elsewhere are overwritten here.
			item.setPosition(left, internalTop);
			item.paint(g);
						
			internalTop += item.height;
		}
   	}
   	
   	public synchronized void clear() {
   		items.removeAllElements();
   		focusIndex = -1;
   		super.innerHeightChanged();
   	}
   	
	public void setActive(boolean active) {
		if (active) {
			// With wrapAround on, activation always moves the focus back to the first item.
			// Otherwise the previous focus is restored.
			if (wrapAround && getItemCount() != 0) {
				setFocusIndex(0);
			} else {
				ListItem focussed = getFocusedItem();
				if (focussed != null) {
					focussed.setFocused(true);
				} else if (getItemCount() != 0) {
					setFocusIndex(0);
				}
			}
		} else {
			ListItem focussed = getFocusedItem();
			if (focussed != null) focussed.setFocused(false);
		}
	}
	
	public void setFocusIndex(int index) {
		// remove current focus
		ListItem item = getFocusedItem();
		if (item != null) item.setFocused(false);
		
		// then set new one
		focusIndex = index;
		item = getFocusedItem();
		if (item != null) item.setFocused(true);
	}
	
	public boolean handleKey(int code) {
		// call active item event handler first
		if (items.size() > 0 && ((ListItem)items.elementAt(focusIndex)).handleKey(code)) {
			return true;
		}
		
		// we consume get key up and down, any other keys are ignored
		// (1: up, 6: down, 8: select)
		int mode = getGameAction(code);
		
		if (mode == Canvas.UP && items.size() > 0) {
			// note the placement of the focus before moving
			ListItem oldFocused = (ListItem)items.elementAt(focusIndex);
			
			// pop focus from old one
			oldFocused.setFocused(false);
			
			// move to previous item
			if (focusIndex == 0) {
				focusIndex = items.size() - 1;
			} else {
				focusIndex--;
			}
			
			// slip left so long as item is not selectable
			ListItem theFocused = (ListItem)items.elementAt(focusIndex);
			// Skips unselectable items. The loop stops on reaching the starting item, so a list
			// with no selectable item refocuses the old one.
			while (!theFocused.isSelectable() && theFocused != oldFocused) {
				// move to previous item
				if (focusIndex == 0) {
					focusIndex = items.size() - 1;
				} else {
					focusIndex--;
				}
				
				theFocused = (ListItem)items.elementAt(focusIndex);
			}
			
			// then pus new one
			theFocused.setFocused(true);
			return true;
		} else if (mode == Canvas.DOWN && items.size() > 0) {
			// note the placement of the focus before moving
			ListItem oldFocused = (ListItem)items.elementAt(focusIndex);
			// pop focus from old one
			oldFocused.setFocused(false);
			
			// move to next item
			if (focusIndex == items.size() - 1) {
				focusIndex = 0;
			} else {
				focusIndex++;
			}
			
			// slip right so long as item is not selectable
			ListItem theFocused = (ListItem)items.elementAt(focusIndex);
			while (!theFocused.isSelectable() && theFocused != oldFocused) {
				// move to next item
				if (focusIndex == items.size() - 1) {
					focusIndex = 0;
				} else {
					focusIndex++;
				}
				
				theFocused = (ListItem)items.elementAt(focusIndex);
			} 
			
			// then push new one
			theFocused.setFocused(true); 
			return true;
		} else if (mode == Canvas.FIRE && items.size() > 0) {
			((ListItem)items.elementAt(focusIndex)).activate();
			return true;
		}
		
		return false;
	}
	
}
