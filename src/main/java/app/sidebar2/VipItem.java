package app.sidebar2;

import app.contact2.ContactWindow;
import app.config.ContactShortcut;
import app.norbelia.NorbeLiaFactory;
import app.ui.action.Action;
import player.ui.item.ThumbnailItem;

/**
 * UI Component used to represent a vip user on the splash;
 *
 */
public class VipItem 
extends BaseItem
{
	public ContactWindow vipInfo;
	
	public VipItem(SideBarMenu menu,
			ContactShortcut action,ContactWindow info,Action entry) {
		super(menu,action,entry);			
		logic = new ThumbnailItem(info,this.screen);
		vipInfo = info;
		label = vipInfo.getName();
		// Registered under the contact's id and removed in dispose.
		NorbeLiaFactory.getInstance().addContactChangeListener(vipInfo.getId(),vipInfo);
	}
	/**
	 * Takes the number after the "vip_" prefix; Integer.parseInt throws NumberFormatException for
	 * a non-numeric rest.
	 */
	public static int parseVipId(String action) {
		int startIdIndex = "vip_".length();
		return Integer.parseInt(action.substring(startIdIndex));
	}
	
	public void dispose() {
		NorbeLiaFactory.getInstance().removeContactChangeListener(vipInfo);
	}
}
