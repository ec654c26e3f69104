/*
 * Asks for a phone number when the settings toggle is being turned on. OK with text stores the
 * text as the operator label, enables the setting and returns to the settings window. OK with an
 * empty field keeps the form open and disables the setting. Cancel disables the setting and
 * returns. Both return paths refocus the toggle at the index given by the caller.
 */
package app.ui.number;

import app.ui.home.SettingsWindow;
import app.config.Config;
import app.config.ItemProvider;
import app.log.Logger;
import app.norbelia.NorbeLiaFactory;
import ui.core.Screen2;
import ui.list.ToggleItem;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class NumberWindow extends Form implements CommandListener 
                                                 {

	// class variables
    private Command cancelCommand = null;
    private Command okCommand = null;
    /**
     * Holds at most 20 characters with the PHONENUMBER constraint; getNumberField exposes it so
     * the caller can give it focus after showing the form.
     */
    private TextField numberField;
	/**
	 * Lets the label be swapped to item 132 only on the first empty submission.
	 */
	private boolean firstRun = true;
	// parent window variables
	private int toggleIndex;
	/**
	 * The window that cancel and submit go back to.
	 */
	private SettingsWindow parentWindow;
	/**
	 * May be null; submit checks it before use.
	 */
	private ToggleItem toggleItem;
	private Screen2 navigator;


	public NumberWindow(Screen2 app, SettingsWindow startWindow, int index,
			ToggleItem item, String header) {
        super(header);
        navigator = app;
		parentWindow = startWindow;
		toggleIndex = index;
		toggleItem = item;
        
       	ItemProvider appStrings = Config.getPlatform();
        // cancelCommand leads to cancel(), which leaves the setting disabled. okCommand leads to
        // submit(), which can enable it.
        cancelCommand = new Command(appStrings.getItemName(190),Command.BACK,0);
        okCommand = new Command(appStrings.getItemName(189),Command.OK,0);
        // Create editable text field for numbered inout
        numberField = new TextField("","",20 ,TextField.PHONENUMBER);
        append(numberField);
        addCommand(cancelCommand);
        addCommand(okCommand);
        setCommandListener(this);
        numberField.setLabel(appStrings.getItemName(131));
    }
	
	public TextField getNumberField() {
		return numberField;
	}

	/**
	 * Matches by identity against the two commands made in the constructor.
	 */
	public void commandAction(Command c, Displayable d) {
		Logger.getInstance().debug("ui.window.myNumber", getClass().getName(), "commandAction", "");
        if (c == cancelCommand) {
            cancel(null);
        } else if (c == okCommand) {
            submit();
        } else {
            Logger.getInstance().debug("ui.window.myNumber", getClass().getName(), "commandAction", "command not recognized");
        }
    }
	
	/**
	 * Always disables the setting, returns to the parent and reselects the toggle at toggleIndex. The
	 * dialog argument is not read.
	 */
	public void cancel(Object dialog) {
		Config.getInstance().setEnabled(false);
		// close number window
		navigator.addChild(parentWindow);
		parentWindow.getModel().setFocusIndex(toggleIndex);
	}

	public void submit() {
		Logger.getInstance().debug("ui.window.myNumber", getClass().getName(), "run", "");
		// An empty entry leaves the form shown and the setting disabled.
		if (numberField.getString().equals("")) {
			Config.getInstance().setEnabled(false);
			if (firstRun) {
				firstRun = false;
				numberField.setLabel(Config.getPlatform().getItemName(132));
			}
		} else {		
			Config.getInstance().setEnabled(true);
			if (toggleItem != null) {
				// Inverts the checked state again, undoing the flip SettingsWindow.run made before
				// opening this form.
				toggleItem.setChecked(!toggleItem.isChecked());
			}
    		// The stored label is what SettingsWindow.run checks against the empty string to
    		// decide whether to ask for a number.
    		NorbeLiaFactory.getInstance().setOperatorLabel(numberField.getString());
    		
			// close number window
			navigator.addChild(parentWindow);
			parentWindow.getModel().setFocusIndex(toggleIndex);
		}
	}

}
