package app.config;

import java.util.Hashtable;

/**
 * Plain holder filled by the config parser and by storage. iconNames and indicatorHints are keyed by
 * notification type string.
 */
public class Settings {
    public boolean searchDialler;
    public boolean enabled;
    public String bigImagePath;
    public String digitsImagePath;
    public String iconPath;
    public Hashtable iconNames = new Hashtable();
    public Hashtable indicatorHints = new Hashtable();
    public int rows;
    public int columns;
    public int slotCount;
    public int maxEmailAccounts;
    public ActionSpec link;
    public String name;
}
