/*
 * Base side bar entry. The constructor resolves the key and label from the ContactShortcut, then
 * calls the overridable initialize, which builds three soft buttons and picks the renderer. The
 * left button opens a dialog, the middle one is a static button shared by all items, and the right
 * one is the configured shortcut or a trigger that enters idle state. Subclasses set logic to add
 * a panel that is positioned under the label, painted after it and offered each key before the
 * owner action runs. Owner is the action a key press runs, and setOwner can replace it.
 */
package app.sidebar2;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

import app.commands.ListenerAwareCommand;
import app.commands.ShowDialogCommand;
import app.config.Config;
import app.config.ContactShortcut;
import app.norbelia.NorbeLiaFactory;
import app.screens.RootScreen;
import app.ui.action.Action;
import app.ui.action.Commandable;
import app.ui.action.Trigger;
import app.ui.action.TriggerAction;
import app.ui.widget.MenuItem;
import main.ServiceRegistry;
import player.ui.item.PanelItem;
import ui.core.Component;
import ui.splash.TextUtil;

/**
 * Base UI Component for the entries of the side bar menu.
 *
 */
public class BaseItem
    extends Component
    implements Commandable,Trigger
{
  protected String key;
  protected String label;
  protected String subLabel;
  protected SideBarMenu menu;
  protected ContactShortcut action;
  protected Action mainEntry;
  protected Action owner;
  protected boolean timed = false;
  protected PanelItem logic = null;
  private LoadingSpinner spinner = null;
  protected MenuItem leftButton;
  /**
   * Static, so every item reuses one instance until resetShared clears it and the next initialize
   * builds it again.
   */
  private static MenuItem sharedButton;
  protected MenuItem rightButton;
  protected int availableWidth;
  protected String suffix = "";
  protected boolean highlighted = false;

  public BaseItem(SideBarMenu menu, ContactShortcut action, Action entry)
  {
    super(menu);
    this.action = action;
    this.menu = menu;
    if (action != null) {
      key = action.getKey();
      // Resolve internal label
      if (action.getLabelId() != -1) {
        label = Config.getPlatform().getItemName(action.getLabelId());
      } else {
        label = action.getLabelText();
      }
    }
    if (spinner == null) {
    	spinner = new LoadingSpinner(this.screen);
    } 
    // Dynamic dispatch runs a subclass override here, before the subclass constructor body, so
    // fields a subclass sets after super are not yet assigned. The spinner must exist first,
    // because initialize hands it to the owner.
    initialize(entry);
  }

  public static void resetShared() {
	  sharedButton = null;
  }

  protected void initialize(Action entry) {
    if (sharedButton == null) sharedButton = new MenuItem(this.screen,
        Config.getPlatform().getItemName(0xBB), null,
        Command.BACK, 8);
    leftButton = new MenuItem(this.screen,
                              Config.getPlatform().getItemName(0xB7),
                              new ShowDialogCommand( (RootScreen) screen, this),
                              Command.SCREEN, 1);
    
    // The configured shortcut (shortcutRSK) replaces the default right button.
    rightButton = Config.getInstance().getShortcutButton((RootScreen) screen);
    if (rightButton == null)
      rightButton = new MenuItem(this.screen,
                                 Config.getPlatform().getItemName(0xBC),
                                 new TriggerAction(this), Command.OK,
                                 2);
    // Renderer for the item label
    this.renderer = ServiceRegistry.getContactService().getItemRenderer();
    owner = entry;
    // An owner that is a ListenerAwareCommand receives this item's spinner.
    if (owner instanceof ListenerAwareCommand)
		{
			ListenerAwareCommand command=(ListenerAwareCommand)owner;
			command.setSpinner(spinner);
		}
    mainEntry = entry;
    if (action != null) {
      // subLabel is only set from a label id; literal-text shortcuts leave it null.
      if (action.getLabelId() != -1) {
        subLabel = Config.getPlatform().getItemName(action.getLabelId());
      }
    }
    // Must follow the renderer assignment, since the item height comes from it.
    this.height = renderer.getHeight();
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setSubLabel(String subLabel) {
    this.subLabel = subLabel;
  }

  public String getKey() {
    return key;
  }

  public String getLabel() {
    return label;
  }

  public void setActive(boolean active) {
	 if (active) {
		 setHighlighted(true);
	  	addChild(leftButton);
	  	addChild(sharedButton);
	  	addChild(rightButton);
	  	refresh();
	  } else {
	  	setHighlighted(false);
	  }
  }

  public void onShow() {
	  layout();
  }

  public void execute() {
    // Running the item acts as a press of the fire key.
    handleKey(getKeyCode(Canvas.FIRE));
  }

  public int getPanelHeight() {
	  if (logic==null)
		  return 0;
	  // 0 when there is no panel.
	  return logic.getHeight();
  }
  
  /**
   * The spinner is right-aligned 12 px from the right edge and centred vertically; with left 0,
   * width 200 and a 16 px spinner it sits at x 172.
   */
  public void setPosition(int posX,int posY) {
	  super.setPosition(posX,posY);
	  spinner.setPosition(left+this.width-12-spinner.width,top+(height- spinner.height)/2);
	  if (logic!=null) {
		  // The panel sits the panel offset below the item top, plus the multi-item offset when
		  // the menu holds more than one entry.
		  int itemY = top+ServiceRegistry.getContactService().getPanelOffset();
		  if (getMenu().getCount() > 1)
			  itemY +=ServiceRegistry.getContactService().getMultiItemOffset();
		  logic.setPosition(left,itemY);
	  }
  }
  
  public void setSize(int width,int height)
  {
	  super.setSize(width,height);
	  spinner.setPosition(left+this.width-12-spinner.width,top+(this.height- spinner.height)/2);
	  if (logic!=null)
		  logic.setWidth(this.width);
  }
  public void paint(Graphics g) {
	  	// 17 px is kept free at the right edge, and the time hint is right-aligned at that edge.
	  	// For width 120, a 30 px hint and a 16 px running spinner, 120-17-30-16 = 57 px remain for
	  	// the label.
	  	availableWidth = width - 17;
		int height = renderer.getHeight();
		renderer.apply(g);
		
		if (timed) {
		        	String hint = NorbeLiaFactory.getInstance().getCurrentTime();
		            g.drawString(hint,left+width -17,menu.top + (this.height-height)/2, Graphics.RIGHT|Graphics.TOP);
		            availableWidth-=renderer.getStringWidth(hint);
		}
	    
		if (spinner.isRunning()) {
			availableWidth-=spinner.width;
		}
		
		if (suffix.equals(""))
		{
			String content=TextUtil.truncateText(label,renderer,availableWidth);
			g.drawString(content,left+5,top+(this.height-height)/2,Graphics.TOP|Graphics.LEFT);
		}
		else
		{
			// The suffix width is subtracted before truncation, so only the label is shortened and
			// the suffix is always drawn whole.
			availableWidth-=renderer.getStringWidth(suffix);
			String content=TextUtil.truncateText(label,renderer,availableWidth)+suffix;
			g.drawString(content,left+5,top+(this.height-height)/2,Graphics.TOP|Graphics.LEFT);
		}
		if (spinner.isRunning())
			spinner.paint(g);
		if (logic!=null)
			logic.paint(g);		
  }

  public SideBarMenu getMenu()
  {
    return menu;
  }

  /**
   * Returns the label id of the entry's shortcut.
   * It is used for building specific labels.
   *
   * @return - the label id, or -1 without a shortcut
   */
  public int getLabelId() {
    if (action!=null)
      return action.getLabelId();
    return -1;
  }

  /**
   * Returns the action of the entry.
   *
   * @return - the main action
   */
  public ContactShortcut getAction() {
    return action;
  }

  /**
   * Assign a new owner to the entry.
   *
   * Used for defining actions that change with
   * the entry status
   *
   * @param owner - the new action owner
   */
  public void setOwner(Action owner) {
    this.owner = owner;
  }

  public long getTimestamp() {	  	
	  // Without a panel the value is 0.
	  if (logic!=null)
		  return logic.getKind();
	  return 0;
  }
  
  public void resume()
  {
	  menu.resumeParent();
	  super.resume();
  }
  
  public void setHighlighted(boolean active)
  {
	  this.highlighted=active;
  }

public void trigger() {
	((RootScreen)screen).enterIdleState();
}

public void setTimed(boolean timed) {
	this.timed=timed;
}

public boolean handleKey(int keyCode) {
	// Fire is offered to the panel first; the owner runs only when there is no panel or the panel
	// does not consume the key. Either way fire counts as handled.
	if (getGameAction(keyCode) == Canvas.FIRE) {
	    if (logic == null || (logic != null && !logic.handleKey(keyCode))) {
	    	owner.run();
	 	}
		return true;
	}  else if (keyCode == ServiceRegistry.getContactService().getSelectKey()) {
    	 if (logic != null && logic.handleKey(keyCode)) {
			return true;
		}
	    // The select key runs the owner only for action type 6 (call), which an item without an action lacks.
	    if (getAction() != null && getAction().getActionType() == 6){
	    	owner.run();
			return true;
	    } else
	    	return false;
	} else
		return false;
}

}
