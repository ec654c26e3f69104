/*
 * Window whose content is a single ItemList2 created in the constructor, with no label or scroll
 * pane. The list accessors reach it through getModel, onShow resets its focus to the first item,
 * onEnter and onPause switch it active or inactive, and execute activates the focused item.
 */
package app.ui.window;

import app.ui.action.Commandable;
import ui.core.Component;
import ui.core.Screen2;
import ui.list.ItemList2;
import ui.list.ListItem;
import ui.window.TitleBar;
import ui.window.Window;

/**
 * Panel Window is a Specialized Window, containing an Item List.
 */
public class PanelWindow extends Window implements Commandable {

  
  public PanelWindow(Screen2 parent, TitleBar titleBar, boolean modal) {
    super(parent, titleBar, modal);
    if (modal) {
      addChild(new ItemList2(modalLayer));
    } else {     
        addChild(new ItemList2(this));
    }
  }

  public PanelWindow(Component parent, TitleBar titleBar, boolean modal) {
    super(parent, titleBar, modal);
    if (modal) {
      addChild(new ItemList2(modalLayer));
    } else {     
        addChild(new ItemList2(this));
    }
  }

  public PanelWindow(Screen2 parent, TitleBar titleBar) {
    this(parent, titleBar, false);
  }
  
  public PanelWindow(Component parent, TitleBar titleBar) {
    this(parent, titleBar, false);
  }

    public void setText(String text) {
    getTitleBar().setText(text);
  }

  /**
   * Casts getContent(), so it relies on the list added in the constructor being the window
   * content.
   */
  public ItemList2 getModel() {
      return (ItemList2) getContent();
  }

  
    public int getItemCount() {return getModel().getItemCount(); }

    public int getSelectedIndex() {return getModel().getFocusIndex(); }

    public ListItem getSelectedItem() {return getModel().getFocusedItem(); }

    public void addItem(ListItem item) {getModel().addItem(item); }

    public ListItem getItem(int index) {return getModel().getItem(index);}

    public synchronized void clearItems() { 
        ((ItemList2) getContent()).clear(); 
    }
  
    /**
     * Calls the superclass onShow directly, so unlike this class's onShow it leaves the focus
     * index where it was.
     */
    public void onEnter() {
        super.onShow();
        getModel().setActive(true);
    }
    
    @Override
    public void onShow() {
        super.onShow();
        getModel().setFocusIndex(0);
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
    
    
    /**
     * Only deactivates the list; onEnter reactivates it.
     */
    public void onPause() {
        getModel().setActive(false);
    }
        
}
