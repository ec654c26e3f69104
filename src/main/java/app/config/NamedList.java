package app.config;

import app.notify.Notification;

import java.util.Vector;

/**	
 * Class representing a named list of item type strings.
 * Use the getName() and parseItemAt(index) methods to read it.
 */

public class NamedList  { 
	
    String name;
    Vector items;
    
    public NamedList(String name, Vector items)	{
    	this.name = name;
    	this.items = items;
    }
    
    /**
     * Returns the name of a list
     */
    public String getName(){
    	return name;
    }
    

    /**
     * Returns the number of items of the NamedList.
     */
    public int getCount(){
    	return items.size();
    }


    /**
     * Returns the notification type index of the specified item,
     * or 0 if the item is null.
     */
    public int parseItemAt(int itemIndex){
        // A null entry yields 0. Otherwise the string is mapped through Notification.indexOfType.
        // An index out of range throws.
        if (items.elementAt(itemIndex) != null )
            return Notification.indexOfType((String) items.elementAt(itemIndex));
        return 0;
    }     
}
