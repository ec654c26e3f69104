package app.ui.window;

import app.log.Logger;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import ui.list.ItemList2;
import ui.window.Window;

/**
 * An option window.
 */
public class OptionWindow extends Window {
  private ItemList2 itemModel;
  
  private Window window;

  public OptionWindow(Window window) {
    super(window);
    this.window = window;
    itemModel = new ItemList2(this);
  }

  /**
   * The FIRE game action makes the linked window show and refresh itself; the key is still
   * passed on to the superclass.
   */
  public boolean handleKey(int keyCode) {
    if (getGameAction(keyCode) == Canvas.FIRE) {
      window.onShow();
      window.refresh();
    }
    return super.handleKey(keyCode); 
  }

    
  public void paint(Graphics g) {
      Logger.getInstance().debug("orange.widget.window.specialized", this.getClass().getName(), "paint", "");
      // An empty list paints nothing, not even the white rounded background; it only logs at info
      // level.
      if (itemModel.getItemCount() > 0) {
          g.setColor(0xffffff);
          g.fillRoundRect(left, top, width, height, 6, 6);
          itemModel.paint(g);
      } else {
          Logger.getInstance().info("orange.widget.window.specialized", this.getClass().getName(), "paint", "Empty optionWindow !");      
      }
  }
}
