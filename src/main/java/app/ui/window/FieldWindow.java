package app.ui.window;

import ui.core.Component;
import ui.split.VerticalList;
import ui.window.Container;
import ui.window.TitleBar;
import ui.window.Window;

/**
 * Window holding a vertical list into which containers are stacked.
 */
public class FieldWindow extends Window {
    VerticalList selector;
  public FieldWindow(Component parent, TitleBar titleBar, boolean modal) {
    super(parent, titleBar, modal);
    initSelector();
  }

  public FieldWindow(Component parent, boolean modal) {
    super(parent, modal);
    initSelector();
  }

  public FieldWindow(Component parent) {
	  this(parent, false);
  }

  public FieldWindow(Component parent, TitleBar titleBar) {
	  this(parent, titleBar, false);
  }

  /**
   * Reads the modal field set by the superclass; a modal window parents the list to modalLayer.
   */
  private void initSelector() {
    if (modal) {
	    selector = new VerticalList(modalLayer);
    } else {
       selector = new VerticalList(this);
    }    
    addChild(selector);
    
  }

  public void setItemSource(Container source) {
	  selector.addChild(source);	  
  }
  
  public void setSpacing(int index) {
	  selector.setSpacing(index);
  }

  /**
   * Only toggles separators between entries in the list.
   */
  public void setEnabled(boolean enabled) {
	  selector.setSeparators(enabled);
  }  
}
