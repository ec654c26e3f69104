package ui.list;

import javax.microedition.lcdui.Canvas;

import app.log.Logger;
import ui.window.Container;
import ui.window.Window;

/**
 * A list in which a non-sticked item can be moved up or down past other items while movingIndex is
 * set. Sticked items keep their places.
 */
public class MovableItemList extends ItemList2 {
	
	protected int movingIndex = -1;
	
	// used by item to control automatic move up / down
	protected int moveStep = 1;

	public MovableItemList(Window parent) {
		super(parent);
	}
	
	public MovableItemList(Container parent) {
		super(parent);
	}
	
	
	
	public boolean isMoving() {
		return movingIndex != -1;
	}
	
	public void startMove() {
		// check if we can move it
		if (!getItem(focusIndex).isSticked()) {
			movingIndex = focusIndex;
		} else {
			Logger.getInstance().info("example.widget.window.body.list", getClass().getName(), "moveItemFocused", "You try to move a sticked item !");
		}
	}
	
	public void stopMove() {
		// simply set to -1
		movingIndex = -1;
	}
	
	public synchronized void clear() {
		super.clear();
		
		movingIndex = -1;
	}
	
	public void removeItem(int index) {
		// remove the item
		super.removeItem(index);
		
		// now check if we removed the current moving item
		if (movingIndex != -1) {
			// Indices after the removed item shift down by one, so movingIndex is adjusted to keep
			// pointing at the same item.
			if (movingIndex == index) {
				stopMove();
			} else if (movingIndex > index){
				movingIndex -= 1;
			}
		}
	}
	
	/**
	 * @param direction
	 */
	public void rotateItems(int direction) {
		super.rotateItems(direction);
		
		// update the moving item index if he is moving
		if (movingIndex != -1) {
			if (direction == Canvas.UP) {
				if (movingIndex == 0) {
					movingIndex = getItemCount() - 1;
				} else {
					movingIndex--;
				}
			} else {
				if (movingIndex == getItemCount() - 1) {
					movingIndex = 0;
				} else {
					movingIndex++;
				}
			}
		}
	}

	public boolean handleKey(int keyCode) {
		// we consume get key up and down, any other keys are ignored
		// (1: up, 6: down)
		int mode = getGameAction(keyCode);
		
		if (movingIndex != -1) {
			// initialise limiters to the first and last element indexes
			int begin = 0;
			while (getItem(begin).isSticked()) begin++;
			int end = items.size() - 1;
			while (getItem(end).isSticked()) end--;
			
			// check wanted move
			if (mode == Canvas.UP) {
				// if possible, move the item up
				if (items.size() > 0) {

					// compute ListItem index to move to
					int oldIndex = movingIndex;
					if (movingIndex == begin) {
						movingIndex = end;
					} else {
						movingIndex--;
					}
					moveStep = 1;
					
					// skip sticked items
					ListItem theMover = (ListItem)items.elementAt(movingIndex);					
					while (theMover.isSticked() && movingIndex != oldIndex) {
						// A crossed sticked item's wrap mode decides the move. Any value other
						// than 1 forces a segmented shift instead of a plain swap.
						moveStep = theMover.getWrapMode();
						// move to previous item
						if (movingIndex == begin) {
							movingIndex = end;
						} else {
							movingIndex--;
						}
						
						theMover = (ListItem)items.elementAt(movingIndex);
					}
					
					// if the item wraps to the end or crosses a sticked item
					// that is not wrapped, we need to shift the items
					if (moveStep != 1 || movingIndex == end) {
						// do segmented shift
						shiftUnsticked(Canvas.UP);
						
					// else simply swap the items
					} else {
						// do the swapping
						swapItems(oldIndex, movingIndex);
					}
					
					// finally set focus index to correct place
					focusIndex = movingIndex;
				}

				return true;
			} else if (mode == Canvas.DOWN) {
				// if possible, move the item down
				if (items.size() > 0) {

					// compute ListItem index to move to
					int oldIndex = movingIndex;
					if (movingIndex == end) {
						movingIndex = begin;
					} else {
						movingIndex++;
					}
					moveStep = 1;
					
					// skip sticked items
					ListItem theMover = (ListItem)items.elementAt(movingIndex);					
					while (theMover.isSticked() && movingIndex != oldIndex) {
						moveStep = theMover.getWrapMode();
						// move to next item
						if (movingIndex == end) {
							movingIndex = begin;
						} else {
							movingIndex++;
						}
						
						theMover = (ListItem)items.elementAt(movingIndex);
					}
					
					if (moveStep != 1 || movingIndex == begin) {
						// do segmented shift
						shiftUnsticked(Canvas.DOWN);
					} else {
						// do the swapping
						swapItems(oldIndex, movingIndex);
					}
					
					// finally set focus index to correct place
					focusIndex = movingIndex;
				}
				
				return true;
			}
		}
		
		// process at parent level
		return super.handleKey(keyCode);
	}

}
