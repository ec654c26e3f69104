package app.sidebar2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.config.Config;
import app.notify.NotificationCollection;
import main.ServiceRegistry;
import ui.core.Component;

/**
 * UI Component used to represent a notification count for summary action item;
 *
 */
public class NotificationBadge
extends Component
{
	/** notification collection observed */
	protected NotificationCollection counter;
	/** collections whose counts are displayed */
	protected NotificationCollection[] counters;
	/** type on UI for the badge*/
	protected int badgeType;
	
	public NotificationBadge(SummaryItem item,NotificationCollection counter,NotificationCollection[] counters) {
		super(item);
		this.counter= counter;
		this.counters = counters;
		this.renderer = ServiceRegistry.getContactService().getBadgeRenderer();
	}
	
	public boolean hasUnread() {
		// Unread state follows only the main collection, not the badge collections.
		return counter.size()>0;
	}
	
	/**
	 * Paint the new counts to display
	 */
	public void paint(Graphics g) {
		if (counters != null) {
			// Only non-empty collections take a slot, so badges pack to the left with no gaps for
			// empty ones.
			int drawIndex = 0;
			for (int i=0;i<counters.length;i++) {
				if (counters[i]!=null)
					if (counters[i].size()>0)
						drawBadge(g,i,drawIndex++,counters[i].getItem(0).getWeight());
			}
		}
	}
	
	/**
	 * slot is the badge's slot index; each badge sits one sprite width further right.
	 */
	private void drawBadge(Graphics g,int itemIndex,int slot,int type) {
		int textOffset = 2;
		// The number shown is the collection's total rank, while the item type only picks the
		// sprite and text placement.
		int totalRank = counters[itemIndex].getTotalRank();
		renderer.apply(g);		
		int margin;

		Image sprite=Config.getInstance().getSmallDigitIcon(type);

		width = sprite.getWidth();
		height = sprite.getHeight();
		 
		 // A single-digit count is shifted by half its text width; counts of 100 or more switch to
		 // the large sprite.
		 if (totalRank<10)
		 {
			 textOffset+=g.getFont().stringWidth(totalRank+"")/2;
		 }
		 else 
			 if (totalRank>=100)
			 {
				 sprite=Config.getInstance().getLargeDigitIcon(type);
				 width = sprite.getWidth();
				 height = sprite.getHeight();
			 }
		 margin = ServiceRegistry.getContactService().getBadgeMargin();
		 // Example: slot 2 with a 20-pixel sprite and a 3-pixel margin draws at left+43.
		 int baseX = left + slot * width + margin;
		 
		 String msg = String.valueOf(counters[itemIndex].getTotalRank());
		 g.drawImage(sprite,baseX,top,Graphics.TOP|Graphics.LEFT);
		 badgeType = Config.getInstance().getTextCorner(type);
		 // The type sets the text corner: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right;
		 // other types draw no text.
		 if (badgeType == 3)
			 g.drawString(msg,baseX + width - textOffset,top+height - 3,Graphics.BASELINE|Graphics.RIGHT);
		 else if (badgeType == 2)
			 g.drawString(msg,baseX+textOffset,top+height - 3,Graphics.BASELINE|Graphics.LEFT);
		 else if (badgeType == 0)
			 g.drawString(msg,baseX+textOffset,top+2,Graphics.TOP|Graphics.LEFT);
		 else if (badgeType == 1)
			 g.drawString(msg,baseX + width - textOffset,top+2,Graphics.TOP|Graphics.RIGHT);
	}
}
