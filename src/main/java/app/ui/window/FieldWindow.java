/*
 * Window that stacks Container rows in a single VerticalList; the constructors create that list,
 * and the other methods add rows to it or set its spacing and separators.
 */
package app.ui.window;

import ui.core.Component;
import ui.split.VerticalList;
import ui.window.Container;
import ui.window.TitleBar;
import ui.window.Window;

public class FieldWindow extends Window {
    VerticalList list;
  public FieldWindow(Component parent, TitleBar titleBar, boolean modal) {
    super(parent, titleBar, modal);
    initList();
  }

  public FieldWindow(Component parent, boolean modal) {
    super(parent, modal);
    initList();
  }

  public FieldWindow(Component parent) {
	  this(parent, false);
  }

  public FieldWindow(Component parent, TitleBar titleBar) {
	  this(parent, titleBar, false);
  }

  /**
   * Reads the modal flag set by the superclass constructor: a modal window hangs the list off
   * modalLayer, otherwise off the window itself.
   */
  private void initList() {
    if (modal) {
	    list = new VerticalList(modalLayer);
    } else {
       list = new VerticalList(this);
    }    
    addChild(list);
    
  }

  public void addRow(Container row) {
	  list.addChild(row);	  
  }
  
  public void setSpacing(int spacing) {
	  list.setSpacing(spacing);
  }

  public void setSeparators(boolean separators) {
	  list.setSeparators(separators);
  }  
}
