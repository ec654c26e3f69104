/*
 * A side bar entry that shows whether the alarm is on. Its label is one of two platform strings,
 * and the on-state label also carries the default alarm time. The item registers for alarm changes
 * when built and unregisters in dispose. While the alarm is on, activating the item shows a button
 * that navigates to "alarm" in the middle slot instead of the shared button.
 */
package app.sidebar2;

import app.commands.NavigateCommand;
import app.config.Config;
import app.config.ContactShortcut;
import app.norbelia.NorbeLiaFactory;
import app.screens.RootScreen;
import app.ui.action.Action;
import app.ui.widget.MenuItem;
import settings.BooleanListener;
import javax.microedition.lcdui.Command;

/**
 * UI Component used to represent the Alarm item on the splash;
 *
 */
public class AlarmItem 
extends BaseItem implements BooleanListener
{
	/** alarm status*/
	private boolean alarmOn;
	/** action button*/
	private MenuItem alarmButton;

	public AlarmItem(boolean alarm,
			SideBarMenu menu,
			ContactShortcut action,Action entry) {
		super(menu,action,entry);
		setAlarmOn(alarm);
		// The button's command navigates the root screen to "alarm"; it is only added as a child
		// by setActive.
		alarmButton = new MenuItem(screen,Config.getPlatform().getItemName(187),new NavigateCommand((RootScreen)screen,"alarm"),Command.BACK,8);
		NorbeLiaFactory.getInstance().addAlarmListener(this);
	}
	public void setAlarmOn(boolean alarm) {
		this.alarmOn = alarm;
		if (!alarm)
			setLabel(Config.getPlatform().getItemName(72));
		else
			setLabel(Config.getPlatform().getItemName(73)+" "+NorbeLiaFactory.getInstance().getDefaultTime());
	}
	public void setActive(boolean active) {
		// The alarm button is used only when the alarm is on and the item becomes active; in every
		// other case the base behaviour applies.
		if (alarmOn && active)
		{
			addChild(leftButton);
			addChild(alarmButton);
			addChild(rightButton);
			refresh();
		}
		else
			super.setActive(active);
	}

	public void dispose() {
		// Undoes the registration made in the constructor.
		NorbeLiaFactory.getInstance().removeAlarmListener(this);
	}
}
