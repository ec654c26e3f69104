package app.pim;

import app.log.Logger;
import events.EventManager;

import com.sonyericsson.pim.PIMChangeEvent;
import com.sonyericsson.pim.PIMChangeList;
import com.sonyericsson.pim.PIMChangeListener;

import javax.microedition.pim.PIMException;

/**
 * PIMChangeListener implementation for Sony Ericsson PIM change lists.
 * <p>
 * Registers itself on the opened lists and notifies the handlers when
 * items change.
 * </p>
 *
 */
public class PimEventListener extends EventManager implements PIMChangeListener{

	/**
	 * Sets the listener on the opened lists
	 * @see EventManager#init()
	 */
	public void init(){
		// The superclass call runs first so that eventLists is already filled when the listener is
		// attached to each entry.
		super.init();
		// A cast that fails on any list leaves the loop, but a PIMException on one list is logged
		// and the remaining lists still get the listener.
		for(int i=0; i<eventLists.length ;++i){
			try {
				((PIMChangeList)eventLists[i]).setPIMChangeListener(this);  
			} catch (PIMException e) {
				Logger.getInstance().error("norbeLia.SE.event", this.getClass().getName(), "init()","Event Listener : init lists");
				e.printStackTrace();
			}
		}
	}
	/**
	 *
     * {@inheritDoc}
	 */
	public void itemsChanged(PIMChangeEvent arg0) {
		Logger.getInstance().debug("norbeLia.SE.event", this.getClass().getName(), "init()", "Event Listener : itemsChanged ");	
		// Every change event, whatever it holds, is passed on as one handler notification.
		notifyHandlers();	
	}

}
