/*
 * Entry that mirrors a NotificationCollection. It observes the collection, and on every change it
 * chooses its label and action from the shortcut's states, keyed by the collection size as a
 * string, and shows the total rank as a suffix. Its badge shows the collections named by the
 * shortcut's badge keys, or none when there are no keys. A state whose type is 4 and whose param
 * is "data" makes fire activate and select deactivate the first notification directly.
 */
package app.sidebar2;

import javax.microedition.lcdui.Canvas;

import app.config.ActionSpec;
import app.config.Config;
import app.config.ContactShortcut;
import app.notify.NotificationCollection;
import app.notify.NotificationObserver;
import app.screens.RootScreen;
import app.ui.action.Action;
import main.ServiceRegistry;
import main.SideBarFactory;
import player.ui.item.NotificationListItem;

/**
 * UI Component used to represent summaries on the splash;
 *
 */
public class SummaryItem
extends BaseItem
implements NotificationObserver
{
	/** notification badge */
	protected NotificationBadge badge;
	/** notification collection */
	protected NotificationCollection counter;
	/** notification collections to observe */
	protected NotificationCollection[] counters;
	/** is the data waiting for a user trigger to load */
	private boolean dataMode = false;
	
	public SummaryItem(SideBarMenu menu,ContactShortcut action, Action entry,NotificationCollection counter) {
		super(menu,action,entry);
		// logic must exist before onChanged runs, because onChanged casts it to NotificationListItem.
		logic = new NotificationListItem(screen,counter);
		this.counter = counter;
		counter.addObserver(this);
		// State "0" is applied before the first change; action must be non-null here and below.
		applyState("0");		
		if (action.getBadgeKeys()!=null)
		{
			int count = action.getBadgeKeys().size();
			counters = new NotificationCollection[count];
			
			for (int i=0;i<count;i++)
				counters[i]=Config.getInstance().getEntry((String)action.getBadgeKeys().elementAt(i));
			
			badge = new NotificationBadge(this,counter,counters);
		}
		else
			badge = new NotificationBadge(this,counter,null);
		onChanged();
	}
	
	public void setSize(int width,int height)
	{
		super.setSize(width, height);
		onChanged();
	}
	
	public void onChanged()
	{
		((NotificationListItem)logic).updateHeight();
		// Label and owner are reset to their base values first, so a size with no matching state
		// falls back to them. A size of 3 with total rank 7 applies state "3" and sets the suffix
		// to " (7)".
		label = subLabel;
		owner = mainEntry;
		
		applyState(counter.size()+"");
		if (counter.size() != 0) 
			suffix = " ("+counter.getTotalRank()+")"; 
		else 
			suffix = "";
		// After the update, the menu reselects its last used entry and the item relayouts.
		menu.selectLastUsed();
		onShow();
	}
	
	/**
	 * Set the current action
	 * @param state
	 */
	protected void applyState(String state)
	{
		ActionSpec spec = (ActionSpec)action.getStates().get(state);
		// Reset on every call, so only the current state can enable data mode.
		dataMode = false;
		if (spec != null)
		{
			this.setLabel(Config.getPlatform().getItemName(spec.getLabelId()));
			// A type 4 state builds no action and keeps the current owner.
			if (spec.getType()!=4)
				setOwner(SideBarFactory.createAction(spec.getType(),spec.getParam(),(RootScreen)screen));
			else if (spec.getParam().equals("data")){
				dataMode = true;
			}
		}	
	}
	
	public boolean handleKey(int keyCode)
	{
		if (dataMode)
		{
			// Data mode reads item 0, so it relies on the collection being non-empty.
			if(getGameAction(keyCode) == Canvas.FIRE){
				counter.getItem(0).activate();
				return true;
			}else if(keyCode ==ServiceRegistry.getContactService().getSelectKey()) {
				counter.getItem(0).deactivate();
				return true;
			}else return false;
        }else{
        	return super.handleKey(keyCode);
        }
	}
	
	public NotificationBadge getBadge() {
		return badge;
	}
	
	public void dispose()
	{
		// Stops observing the collection registered in the constructor.
		counter.removeObserver(this);
	}
}
