/*
 * Window with an indented wrapped-text label over a scrollable ItemList2. initLayout builds the
 * layout in each constructor, items are added through addItemOrdered and removed by index, and
 * execute activates whichever item has focus.
 */
package app.ui.window;

import app.ui.action.Commandable;
import ui.core.Component;
import ui.core.Screen2;
import ui.list.ItemList2;
import ui.list.ListItem;
import ui.split.ScrollPane;
import ui.split.SplitPane2;
import ui.split.WrappedText;
import ui.window.TitleBar;
import ui.window.Window;

/**
 * A window with a text label above a scrollable item list.
 */
public class ScrollWindow extends Window implements Commandable {
    private WrappedText label;
    private ItemList2 itemModel;
    private ScrollPane scrollBar;
      
  public ScrollWindow(Screen2 parent, TitleBar titleBar, boolean modal) {
    super(parent, titleBar, modal);
    initLayout(modal);
  }

  public ScrollWindow(Component parent, TitleBar titleBar, boolean modal) {
    super(parent, titleBar, modal);
    initLayout(modal);
  }

  public ScrollWindow(Component parent, TitleBar titleBar) {
	  this(parent, titleBar, false);
  }

  public void setText(String text) {
    label.setText(text);
  }

  /**
   * The split pane's parent is modalLayer when modal, else the window; it starts 2 pixels below
   * the title bar and its height is the window height minus getTitleHeight() minus 4, so 160 minus
   * 20 minus 4 gives 136.
   */
  private void initLayout(boolean modal) {
    SplitPane2 split;
    if (modal) {
      split = new SplitPane2(modalLayer);
    } else {
    	split = new SplitPane2(this);
    }
    split.setPosition(left, top + getTitleBar().height + 2);
    split.setSize(width, height - (getTitleHeight() + 4));
    label = new WrappedText(split);
    label.setIndent(5);
    split.addChild(label);
    // The list sits inside the scroll pane, which becomes the split's second pane under the label.
    scrollBar = new ScrollPane(split);
    itemModel = new ItemList2(scrollBar); 
    scrollBar.addChild(itemModel);      
    split.setSecondPane(scrollBar);
    addChild(split);
  }

    
  /**
   * Routes the key to the list, then the scroll pane, then the window content, returning true at
   * the first handler that consumes it and false otherwise.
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

    /**
     * The autoSort flag is passed unchanged to addItemOrdered.
     */
    public void addItemOrdered(ListItem item, boolean autoSort) {
    getItemModel().addItemOrdered(item, autoSort);
    }

    /**
     * Removes the item at the index; a picked entry leaves the list with it.
     */
    public void removeItem(int index) {getItemModel().removeItem(index); } 

    public ItemList2 getItemModel() {return itemModel;}
    
    public int getSelectedIndex() {return getItemModel().getFocusIndex(); }

    public ListItem getSelectedItem() {return getItemModel().getFocusedItem(); }

    public synchronized void clearItems() { getItemModel().clear(); }

  /**
   * Executes the selected item.
   */
  public void execute() {
    // A null focused item makes execute do nothing.
    ListItem selection = getSelectedItem();
    if (selection != null) {
      selection.activate();
    }   
  }    
         
}
