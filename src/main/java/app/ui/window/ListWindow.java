/*
 * Window with a wrapped-text label over a scrollable list whose items can be moved. initLayout
 * builds the layout once per constructor; the item accessors, move controls and execute all
 * delegate to that list, and handleKey routes keys to it before the scroll pane.
 */
package app.ui.window;

import app.ui.action.Commandable;
import ui.core.Component;
import ui.core.Screen2;
import ui.list.ItemList2;
import ui.list.ListItem;
import ui.list.MovableItemList;
import ui.split.ScrollPane;
import ui.split.SplitPane2;
import ui.split.WrappedText;
import ui.window.TitleBar;
import ui.window.Window;

/**
 * A window with a text label above a scrollable, movable item list.
 */
public class ListWindow extends Window implements Commandable {
    private WrappedText label;
    private MovableItemList itemModel;
    private ScrollPane scrollBar;
      
  public ListWindow(Screen2 parent, TitleBar titleBar, boolean modal) {
    super(parent, titleBar, modal);
    initLayout(modal);
  }

  public ListWindow(Component parent, TitleBar titleBar, boolean modal) {
    super(parent, titleBar, modal);
    initLayout(modal);
  }

  public ListWindow(Component parent, TitleBar titleBar) {
	  this(parent, titleBar, false);
  }

  public void setText(String text) {
    label.setText(text);
  }

  /**
   * The split pane's parent is modalLayer for modal windows and the window itself otherwise.
   */
  private void initLayout(boolean modal) {
    SplitPane2 split;
    if (modal) {
      split = new SplitPane2(modalLayer);
    } else {
    	split = new SplitPane2(this);
    }
    // The split starts 2 pixels below the title bar and is shorter than the window by
    // getTitleHeight() plus 4, so a 200-pixel window with a title height of 20 gives a 176-pixel
    // split.
    split.setPosition(left, top + getTitleBar().height + 2);
    split.setSize(width, height - (getTitleHeight() + 4));
    label = new WrappedText(split);
    label.setIndent(5);
    split.addChild(label);
    // The label is the split's first child and the scroll pane becomes its second pane; the
    // movable list is parented to and added to the scroll pane.
    scrollBar = new ScrollPane(split);
    itemModel = new MovableItemList(scrollBar);
    scrollBar.addChild(itemModel);      
    split.setSecondPane(scrollBar);
    addChild(split);
  }

    
  /**
   * Offers the key first to the list inside the scroll pane, then to the scroll pane, then to the
   * window content, returning true as soon as one consumes it and false if none does.
   */
  public boolean handleKey(int keyCode) {    
    if (scrollBar != null) {
      if (scrollBar.getContent().handleKey(keyCode)) {
        return true;
      }
      if (scrollBar.handleKey(keyCode)) {
    	  return true;
      }
    }
    if (content != null) {
      return content.handleKey(keyCode);
    }
    return false;
  } 

    public ItemList2 getItemModel() {return itemModel; }
    
    public int getSelectedIndex() {return getItemModel().getFocusIndex(); }

    public ListItem getSelectedItem() {return getItemModel().getFocusedItem(); }

    /**
     * Appends the item to the list; callers fill their lists with it.
     */
    public void addItem(ListItem item) {getItemModel().addItem(item); }
    
    public void insertItem(ListItem item, int index) {getItemModel().insertItem(item, index); }

    public ListItem getItem(int index) {return getItemModel().getItem(index);}

    /**
     * Removes the item at the index; callers drop picked and placeholder rows with it.
     */
    public void removeItem(int index) {getItemModel().removeItem(index); }
    
    public synchronized void clearItems() { getItemModel().clear(); }

    public boolean isMoving() { return itemModel.isMoving(); }
    
    public void startMove() { itemModel.startMove(); }
    public void stopMove() { itemModel.stopMove();}
    /**
     * Hands the direction straight to rotateItems on the movable list.
     */
    public void rotateItems(int direction) {
    	itemModel.rotateItems(direction);
    }

  /**
   * Executes the selected item.
   */
  public void execute() {
    // Activates the focused item; does nothing when no item has focus.
    ListItem selection = getSelectedItem();
    if (selection != null) {
      selection.activate();
    }   
  }    
         
}
