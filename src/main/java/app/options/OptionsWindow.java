/*
 * Builds the options panel for one sidebar item, whose menu name chooses the context options.
 * Contacts, musicPlayer, email and connections each add their own entries, and other names add
 * none. After these come a reorder entry (only when the menu has more than one item), a
 * manage-sidebar entry, and an entry that shows a call dialog for the settings window. onShow
 * rebuilds the whole list, and the constructor runs it once. The manage-sidebar entry is
 * dispatched by string to handle, which shows the sidebar list window.
 */
package app.options;

import app.commands.NavigateCommand;
import app.commands.OpenMenuCommand;
import app.commands.ShowCallDialogCommand;
import app.config.Config;
import app.config.ItemProvider;
import app.log.Logger;
import app.screens.RootScreen;
import app.sidebar.SideBarListWindow;
import app.sidebar2.BaseItem;
import app.sidebar2.MailFolderItem;
import app.ui.action.CommandAction;
import app.ui.action.ContainerAction;
import app.ui.action.ContainerToggleAction;
import app.ui.action.StringAction;
import app.ui.action.StringHandler;
import ui.list.ListItem;
import app.ui.widget.MenuItem;
import app.ui.window.PanelWindow;
import ui.window.TitleBar;
import javax.microedition.lcdui.Command;

public class OptionsWindow extends PanelWindow implements StringHandler
{
    private ItemProvider resources;
    /**
     * Sidebar item whose menu is read on every rebuild for its name, items and count.
     */
    private BaseItem dialer;
    private RootScreen app;
    
    public OptionsWindow(RootScreen app, String title, BaseItem dialer) {
        super(app, new TitleBar(app, title));
        resources = Config.getPlatform();
        
        this.app = app;
        this.dialer = dialer;
        // Placed before onShow fills the option list.
        app.positionWindow(this);
        addChild(new MenuItem(app, resources.getItemName(187), new CommandAction(this), Command.BACK, 8));
        onShow();
    }
    
    private void addContextOptions() {        
        Logger.getInstance().debug("", "GenericOptionWindow", "addContextSpecificOptions", dialer.getMenu().getName());
        
        if(dialer.getMenu().getName().equals("contacts")) {
            // Label 162 when any widget is configured, else label 161; both open the VIP list
            // window.
            if(Config.getInstance().hasAnyWidget()) {
                addItem(new ListItem(getModel(), resources.getItemName(162), 
                        new ContainerAction(app, app.getVipListWindow())));
            } else {
                addItem(new ListItem(getModel(), resources.getItemName(161), 
                        new ContainerAction(app, app.getVipListWindow())));
            }
        } else if(dialer.getMenu().getName().equals("musicPlayer")) {
            addItem(new ListItem(getModel(), resources.getItemName(104),
                                  new OpenMenuCommand()));
            addItem(new ListItem(getModel(), resources.getItemName(69),
                                  new NavigateCommand(app, "music:playlist")));
        }
        
        else if(dialer.getMenu().getName().equals("email")) {
            // Label 79 by default. Any MailFolderItem in mode "" or "none" switches it to 78, so a
            // single such folder among others is enough.
            String temp = resources.getItemName(79);
            for(int i = 0; i < dialer.getMenu().getCount(); i++) {
                BaseItem menuItem = dialer.getMenu().getMenuItem(i);
                if(menuItem instanceof MailFolderItem) {
                    String mode = ((MailFolderItem)menuItem).getMode();
                    if(mode.equals("") || mode.equals("none")) {
                        temp = resources.getItemName(78);
                    }
                }
            }
            addItem(new ListItem(getModel(), temp, new NavigateCommand(app, "email:accounts")));
        }
        
        else if(dialer.getMenu().getName().equals("connections")) {
            for(int i = 0; i < dialer.getMenu().getCount(); i++) { 
                // Label id 81 adds a flight mode option and label id 80 adds a bluetooth option. This
                // happens once for each matching item.
                if(dialer.getMenu().getMenuItem(i).getLabelId() == 81) {
                    addItem(new ListItem(getModel(), resources.getItemName(106),
                                          new NavigateCommand(app, "flightmode")));
                } else if(dialer.getMenu().getMenuItem(i).getLabelId() == 80) {
                    addItem(new ListItem(getModel(), resources.getItemName(107),
                                          new NavigateCommand(app, "bluetooth")));
                }
            }
        }
    }
    
    public void onShow() {
        // Cleared first so each call replaces the entries instead of adding to them.
        clearItems();

        addContextOptions();
        
        getModel().setWrapAround(false);
        
        // A fresh OptionSelectWindow for the menu is built on every rebuild that shows this entry.
        if(dialer.getMenu().getCount() > 1) {
            OptionSelectWindow window = new OptionSelectWindow(app, this, resources.getItemName(105), 
                                    dialer.getMenu(), resources.getItemName(108));
            app.positionWindow(window);
            addItem(new ListItem(getModel(), resources.getItemName(105), 
                    new ContainerAction(screen, window)));                
        }
        
        addItem(new ListItem(getModel(), resources.getItemName(109),
                    new StringAction(this, "ManageSidebarOption")));
        
        addItem(new ListItem(getModel(), resources.getItemName(124),
                          new ShowCallDialogCommand(app, this, app.getSettingsWindow())));
    }
    
    /**
     * Only "ManageSidebarOption" is handled. It adds an OK entry to this panel and gives the
     * sidebar list window an entry that toggles back here. It then shows and refreshes that
     * window.
     */
    public void handle(String event) {
        if(event.equals("ManageSidebarOption")) {
            addChild(new MenuItem(app, resources.getItemName(186), new ContainerAction(app, null), Command.OK, 2));
            
            ItemProvider res = Config.getPlatform();
            SideBarListWindow w = app.getSideBarListWindow();
                        
            w.addChild(new MenuItem(app, res.getItemName(188), 
                                          new ContainerToggleAction(app, this), Command.OK, 2));

            app.addChild(w);
            w.refresh();
        }
    }    
}
