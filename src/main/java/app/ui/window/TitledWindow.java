/*
 * Window showing an indented WrappedText inside 10 by 20 pixel padding; setText appends on a new
 * line rather than replacing the text.
 */
package app.ui.window;

import app.theme2.ThemeManager;
import ui.core.Component;
import ui.split.WrappedText;
import ui.window.Window;

/**
 * A simple window showing wrapped text.
 */
public class TitledWindow extends Window {
  protected WrappedText label;  
  
  public TitledWindow(Component parent) {
	  super(parent,  false);
    paddingX = 10;
    paddingY = 20;
    label = new WrappedText(this, "");
    label.setIndent(4);
    addChild(label);
  }

  public TitledWindow(Component parent, String text) {
	  super(parent,  false);
    paddingX = 10;
    paddingY = 20;
    label = new WrappedText(this, text);
    label.setIndent(4);
    addChild(label);
  }

    public void  setText(String text) {
    label.newLine();
    label.appendText(text);
  }
    
  /**
   * The label gets the size minus twice each padding, so 200 by 100 leaves 180 by 60, and the body
   * image height follows the label's inner height plus 40, not h.
   */
  public void setSize(int w, int h) {
    width = w;
    height = h;
    label.setSize(w - 2 * paddingX, h - 2 * paddingY);
    bodyImage = ThemeManager.getInstance().getImage("Window", width, label.getInnerHeight() + 2 * paddingY);

  }
}
