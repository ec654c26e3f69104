/*
 * Menu window with a framed header label over a scrollable plain item list. initLayout builds the
 * layout in every constructor; setTitle writes to the header label rather than the title bar, and
 * execute activates the focused list item.
 */
package app.ui.window;

import app.ui.action.Commandable;
import ui.core.Component;
import ui.core.Screen2;
import ui.list.ItemList2;
import ui.list.ListItem;
import ui.split.ScrollPane;
import ui.split.FramedLabel;
import ui.split.SplitPane2;
import ui.window.TitleBar;
import ui.window.Window;

/**
 * A menu window with a header label above a scrollable item list.
 */
public class MenuWindow extends Window implements Commandable {
    private FramedLabel headerLabel;
  private ItemList2 itemModel;
  private ScrollPane scrollBar;
  
      
  public MenuWindow(Screen2 parent, TitleBar titleBar, boolean modal) {
    super(parent, titleBar, modal);
    initLayout(modal);
  }

  public MenuWindow(Component parent, TitleBar titleBar, boolean modal) {
    super(parent, titleBar, modal);
    initLayout(modal);
  }

  public MenuWindow(Screen2 parent, TitleBar titleBar) {
    this(parent, titleBar, false);
  }

  public MenuWindow(Component parent, TitleBar titleBar) {
	  this(parent, titleBar, false);
  }

  public void setTitle(String text) {
    headerLabel.setText(text);
  }

  /**
   * The split pane's parent is modalLayer for modal windows; it starts 2 pixels below the title
   * bar and is shorter than the window by getTitleHeight() plus 4.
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
    headerLabel = new FramedLabel(split);
    
    split.addChild(headerLabel);
    scrollBar = new ScrollPane(split);
    // The ItemList2 is parented to the scroll pane and added to it before the pane becomes the
    // split's second pane.
    itemModel = new ItemList2(scrollBar); 
    scrollBar.addChild(itemModel);      
    split.setSecondPane(scrollBar);
    addChild(split);
    
  }

    
  /**
   * Key order is the scroll pane's content, then the scroll pane, then the window content; the
   * first that consumes the key ends the search.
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
      
   
  public ItemList2 getItemModel() {return itemModel;}

  public ListItem getSelectedItem() {return getItemModel().getFocusedItem(); }

  public void addItem(ListItem item) {getItemModel().addItem(item); }
  
  public synchronized void clearItems() {
      getItemModel().clear();
  }

  /**
   * Executes the selected item.
   */
  public void execute() {
    ListItem selection = getSelectedItem();
    if (selection != null) {
      selection.activate();
    }   
  }    
         
}
