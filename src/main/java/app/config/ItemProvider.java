package app.config;

/**
 * Source of display names for item codes. Config resolves link labels through it.
 */
public abstract interface ItemProvider {  
    
    public void refresh();
    
    /** Returns the name of the specified item
     * @param itemCode the item code
     */
    public String getItemName(int itemCode);       
}
