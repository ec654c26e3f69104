package app.ui.home;

import app.screens.RootScreen;
import app.ui.number.NumberWindow;
import app.commands.NavigateCommand;
import app.config.Config;
import app.config.ItemProvider;
import app.norbelia.NorbeLiaFactory;
import app.ui.action.Action;
import app.ui.action.CommandAction;
import app.ui.action.ContainerAction;
import app.ui.widget.MenuItem;
import ui.window.TitleBar;
import app.ui.window.PanelWindow;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import ui.list.ListItem;
import ui.list.ToggleItem;

public class SettingsWindow extends PanelWindow 
				   implements Action {

	RootScreen app;
	ItemProvider strings;
	Config appContext;
	/**
	 * Position of the toggle item, which run compares against getSelectedIndex.
	 */
	int toggleIndex = 1;

	public SettingsWindow(RootScreen screen, String title) {
		super(screen, new TitleBar(screen, title), true);
		app = screen;
		appContext = Config.getInstance();
		strings = Config.getPlatform();
		
		addSettingItems();
		
		addChild(new MenuItem(app, strings.getItemName(186), new ContainerAction(screen, null), Command.OK, 2));
		
		addChild(new MenuItem(app, strings.getItemName(184), new CommandAction(this), Command.BACK, 8));
	}

	public void onShow() {
		// rebuild the setting items
		clearItems();
		addSettingItems();
	}
	
	private void addSettingItems() {
      	addItem(new ListItem(getModel(), strings.getItemName(127), new NavigateCommand(app, "wallpaper")));
        addItem(new ListItem(getModel(), strings.getItemName(128), new NavigateCommand(app, "clock")));
        addItem(new ListItem(getModel(), strings.getItemName(129), new NavigateCommand(app, "date")));
        addItem(new ToggleItem(getModel(), strings.getItemName(130), appContext.isEnabled(), this));
        // Recorded right after the toggle is added, so it is the toggle's position.
        toggleIndex = getModel().getItemCount() - 1;
        addItem(new ListItem(getModel(), strings.getItemName(125), 
        		new NavigateCommand(app, "shortcuts")));
	}

	/**
	 * Acts only when the toggle has the focus. In every case the window is laid out
	 * again.
	 */
	public void run() {
		if (this.getSelectedIndex() == toggleIndex) {
			String operator = NorbeLiaFactory.getInstance().getOperatorLabel();
			// The operator label is read before initDefaults runs, so the check below uses the
			// value from before the reset.
			NorbeLiaFactory.getInstance().initDefaults();
			if (!appContext.isEnabled()) {
				if (operator.equals("")) {
					// no number stored yet: ask for it before enabling
					ToggleItem item = ((ToggleItem)getSelectedItem());
					// The flip is reversed by NumberWindow.submit once a number is entered.
					item.setChecked(!item.isChecked());
					RootScreen rootScreen = (RootScreen)screen;
					NumberWindow confirmWindow  = new NumberWindow(app, this, toggleIndex, item, strings.getItemName(130));
					rootScreen.show(confirmWindow);
					// Gives input focus straight to the number field.
					rootScreen.getDisplay().setCurrentItem(confirmWindow.getNumberField());
				} else {
					appContext.setEnabled(true);
				}
			} else {
				appContext.setEnabled(false);
			}
	    }
		layout();
    }
	
    public boolean handleKey(int key) {
		// Keys whose game action is LEFT or RIGHT are consumed here and never reach the parent window.
		int val = getGameAction(key);
		// these two key values open the control panel
		if ((val == Canvas.LEFT)  || (val == Canvas.RIGHT)) {
			NavigateCommand run = new NavigateCommand((RootScreen)screen, "controlpanel");
			run.run();
			return true;
		}
		return super.handleKey(key);
	}

}
