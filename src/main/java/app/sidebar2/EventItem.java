package app.sidebar2;

import app.config.ContactShortcut;
import app.norbelia.NorbeLiaFactory;
import app.ui.action.Action;
import main.ServiceRegistry;
import player.ui.item.InfoItem;
import settings.ToggleListener;

/**
 * UI Component used to represent an event on the splash;
 *
 */
public class EventItem extends BaseItem
 implements ToggleListener
{

	private int eventType = 0;
	
	public EventItem(boolean value,int type,
			SideBarMenu menu,
			ContactShortcut action,Action entry) {
		super(menu,action,entry);
		// logic is assigned after the base constructor, so the base setPosition and setSize place
		// and size the panel later.
		logic = new InfoItem(screen,type);
		eventType=type;
		NorbeLiaFactory.getInstance().addStateListener(this);
	}
	
	protected void initialize(Action entry)
	{
		super.initialize(entry);
		if (logic!=null) {
			logic.setWidth(this.width);
			logic.setPosition(left,top+ServiceRegistry.getContactService().getPanelOffset());
		}
	}

	public void setNotify(boolean notify) {
		// Type mapping used by the setters: 1 bluetooth, 2 wifi, 3 notify, 4 airplane, 5 locked.
		if (this.menu.isActive() && eventType == 3) {		
			layout();
		}
	}

	public void setWifi(boolean wifi) {
		if (this.menu.isActive() && eventType == 2) {		
			layout();
		}
	}

	public void setBluetooth(boolean bluetooth) {
		if (this.menu.isActive() && eventType == 1) {		
			layout();
		}	
	}

	public void setLocked(boolean locked) {
		if (this.menu.isActive() && eventType == 5) {		
			layout();
		}
	}

	public void setAirplane(boolean airplane) {
		if (this.menu.isActive() && eventType == 4) {		
			layout();
		}
	}
	
	public void dispose() {
		// Undoes the registration made in the constructor.
		NorbeLiaFactory.getInstance().removeStateListener(this);
	}

}
