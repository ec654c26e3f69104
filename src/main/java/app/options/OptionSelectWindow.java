/*
 * Shows a sidebar menu's items as a list, each row tagged with its BaseItem and focus set on the
 * menu's selected index. run toggles a move on and off, swapping in the matching command pair and
 * status text, while handle reacts to the Cancel and Save string actions. Cancel rebuilds the rows
 * from the menu, dropping any reordering. Save writes the row order back into the menu, applies
 * the sidebar layout and returns to the options window.
 */
package app.options;

import app.config.Config;
import app.config.ItemProvider;
import app.log.Logger;
import app.screens.RootScreen;
import app.sidebar2.BaseItem;
import app.sidebar2.SideBarMenu;
import app.ui.action.Action;
import app.ui.action.CommandAction;
import app.ui.action.ContainerToggleAction;
import app.ui.action.StringAction;
import app.ui.action.StringHandler;
import app.ui.action.Trigger;
import ui.list.ListItem;
import app.ui.widget.MenuItem;
import app.ui.window.ListWindow;
import ui.window.TitleBar;
import javax.microedition.lcdui.Command;

/**
 * Lists a sidebar menu's items and switches between a browse mode (select/close) and a move mode
 * (move/cancel, then select/save), selected by isMoving.
 */
public class OptionSelectWindow extends ListWindow implements Action, StringHandler, Trigger
{
    /**
     * Menu that fills the rows and receives their order on Save.
     */
    private SideBarMenu items;
    
    private MenuItem moveCommand;
    private MenuItem cancelCommand;
    private MenuItem selectCommand;
    private MenuItem saveCommand;
    private MenuItem closeCommand;
    private ItemProvider resources;
    /**
     * Subtitle restored as the status text when a move ends.
     */
    private String title;
    
    private OptionsWindow optionsWindow;
    private RootScreen app;
    public OptionSelectWindow(RootScreen app, OptionsWindow parent, String title, SideBarMenu items, String subTitle) {
        super(app, new TitleBar(app, title), true);
        this.app = app;
        this.items = items;
        optionsWindow = parent;
        resources = Config.getPlatform();
        
        moveCommand = new MenuItem(app, resources.getItemName(191), new CommandAction(this), Command.BACK, 8);
        // Cancel and Save arrive at handle as these strings.
        cancelCommand = new MenuItem(app, resources.getItemName(190), new StringAction(this, "Cancel"), Command.OK, 2);
        
        selectCommand = new MenuItem(app, resources.getItemName(187), new CommandAction(this), Command.BACK, 8);
        closeCommand = new MenuItem(app, resources.getItemName(190), new ContainerToggleAction(app, optionsWindow), Command.OK, 2);
        saveCommand = new MenuItem(app, resources.getItemName(194), new StringAction(this, "Save"), Command.OK, 2);
        
        this.title = subTitle;
        setText(subTitle);
    }
    
    /**
     * Each showing rebuilds the rows from the menu, so the menu's stored order is what appears.
     */
    public void onShow() {
        addChild(selectCommand);
        addChild(closeCommand);
        buildItems();
    }
    
    private void buildItems() {
        Logger.getInstance().debug("ui.window.option", 
                        this.getClass().getName(), "refresh", "");
        clearItems();
        
        int count = items.getCount();
        for(int i = 0; i < count; i++) {
            BaseItem menuItem = items.getMenuItem(i);
            ListItem listItem = new ListItem(getItemModel(), menuItem.getLabel(), 
                            this);
            listItem.setTag(menuItem);
            addItem(listItem);
        }
        getItemModel().setFocusIndex(items.getSelectedIndex());
    }
    
    public void run() {
        // Non-scrollable state: switches to move mode with move/cancel commands. The other branch
        // ends the move and offers select and save.
        if(!isMoving()) { 
            startMove();
            addChild(moveCommand);
            addChild(cancelCommand);
            refresh();
            
            setText(resources.getItemName(118));
        } else {
            stopMove();
            addChild(selectCommand);
            addChild(saveCommand);
            refresh();
            
            setText(title);
        }
    }
    
    public void handle(String event) {
        if(event.equals("Cancel")) {
            stopMove();
            
            // Rebuilding from the still unchanged menu drops every row reordering made since the
            // last Save.
            buildItems();
            
            addChild(selectCommand);
            addChild(saveCommand);
            refresh();
        } else if(event.equals("Save")) {
            Config config = Config.getInstance();
            
            int count = getItemModel().getItemCount();
            // The item tagged on row i goes to menu position i; an untagged row leaves that
            // position as it was.
            for(int i = 0; i < count; i++) {
                ListItem model = getItem(i);
                if(model.getTag() != null) {
                    BaseItem menuItem = (BaseItem)model.getTag();
                    items.setItemAt(menuItem, i);
                }
            }
            
            if(items.getName().equals("contacts")) {
                // For contacts, the selection becomes the index returned by findVipIndex.
                int index = app.getVipListWindow().findVipIndex();
                items.setSelectedIndex(index);
            }
            
            // The new layout is applied and the sidebar redrawn before the options window is shown
            // again.
            config.applyLayout(items.getSideBar());
            items.getSideBar().onShow();
            
            app.setContentAnimated(optionsWindow, true);
        }
    }

    /**
     * Ends a move in progress and does nothing otherwise.
     */
    public void trigger() {
        if(isMoving()) {
            stopMove();
        }
    }
}
