/*
 * Holds the home screen configuration as one shared instance, which create builds from the MIDlet
 * before any getInstance call. Construction loads the saved slot table and options from
 * HomeScreenStore. It then parses an XML config into settings, the widget array, extra menu items
 * and the handler list. The XML comes from a JSR 238 "Custom" resource, else a JAD-named path,
 * else a default path. Notification icons are loaded last, from names the parse filled in.
 * applyLayout writes the side bar order back into widgets and storage, and reset calls
 * storage.reset and reparses without saved rows.
 */
package app.config;

import app.config.xml.ConfigXmlParser;
import app.image.ImageManager;
import app.log.Logger;
import app.notify.Notification;
import app.notify.NotificationCollection;
import app.norbelia.NorbeLia;
import app.norbelia.NorbeLiaFactory;
import app.screens.RootScreen;
import app.sidebar2.SideBar;
import app.sidebar2.SideBarMenu;
import app.storage.HomeScreenStore;
import app.ui.action.Action;
import contacts.ContactEntry;
import main.ServiceRegistry;
import main.SideBarFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.global.ResourceException;
import javax.microedition.global.ResourceManager;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class Config {

	private static Config instance = null;

	/**
	 * The MIDlet is stored before construction because the constructor's parse reads the
	 * HS-ConfigPath property from it. A second call logs an error and throws
	 * IllegalStateException.
	 */
	static public void create(MIDlet midlet) {
		if (instance != null) {
			Logger.getInstance().error("config", "Config", "createConfig","config already created");
			throw new IllegalStateException();
		} else {
                        Config.midlet = midlet;
			instance = new Config();
		}
	}

	/**
	 * Throws IllegalStateException until create has run.
	 */
	static public Config getInstance() {
		if (instance == null) {
			Logger.getInstance().error("config", "Config", "createConfig","config should be already created");
			throw new IllegalStateException();
		}
		return instance;
	}
        
        //MIDlet application
        private static MIDlet midlet;

	/**
	 * Last-resort classpath location, used when neither the JSR 238 resource nor the JAD path
	 * gives a stream.
	 */
	private static String defaultConfigPath = "/Configuration/hsConfig/config_default.xml";
	private Settings settings = new Settings();
        private MenuItem[] widgets;
	private Vector extraItems;

    /**
     * One row per slot: column 0 is the widget id ("java_N" for Java items) and the later columns
     * are shortcut keys. A null table means none was stored, so the parser works from the XML
     * alone.
     */
    private String[][] widgetTable;

    /**
     * Sets the capacity of the entries and entryKeys arrays at the moment each Config is built.
     */
    static int maxEntries = 80;

    private NotificationCollection[] entries = new NotificationCollection[maxEntries];
    private String[] entryKeys = new String[maxEntries];
    private Vector handlerList = new Vector();
    private int entryCount = 0;

    private Image placeholderIcon;

	private Vector smallDigitIcons;
	private Vector largeDigitIcons;
	private Vector iconImages;
	private int[] textCorners;
        private app.ui.widget.MenuItem shortcutButton;

    /**
     * Number of non-null locked widgets, counted by load after parsing.
     */
    private int lockedCount;

	/**
	 * Static so that getPlatform can serve it even before the constructor assigns it.
	 */
	private static ItemProvider platform = null;

	private HomeScreenStore storage = null;

	/**
	 * The order matters: storage must exist before load, and initImages needs the icon names and
	 * paths that load's parse puts into settings.
	 */
	private Config() {
            storage = new HomeScreenStore();
            load();
            platform = ServiceRegistry.getLanguageResources();
            initImages();
	}

    /**
     * Any exception while reading the table, options or settings calls reset and returns early.
     * Otherwise load parses, counts locked widgets and loads settings. When options exist, it
     * rebuilds Java widgets from them and closes gaps.
     */
    public void load() {
          ContactEntry[] options = null;
            
          try {
              widgetTable = storage.loadTable();
              options = storage.loadOptions();
          } catch (Exception e) {
              Logger.getInstance().error("config", getClass().getName(), "loadConfig", "RMS error : HOMESCREEN RESET");
              reset();
              return;
          }
                
		parseConfigFile();

		// Index of the last locked widget; it stays 0 when none is locked.
		int lastLocked = 0;

        lockedCount = 0;
        for (int i = 0; i < widgets.length; i++) {
            if (widgets[i] != null && widgets[i].isLocked()) {
                lastLocked = i;
                lockedCount++;
            }
         }
         
          try {
              storage.loadConfig(settings);
          } catch (Exception e) {
              Logger.getInstance().error("config", getClass().getName(), "loadConfig", "RMS error : HOMESCREEN RESET");
              reset();
              return;
          }
          
     // Only when saved options were loaded
     if (options != null) {
            try {
				// Generic icon for Java items whose saved entry has no image. A load failure
				// leaves it null and is only logged at debug level.
				placeholderIcon = Image.createImage(getBigImagePath() + "hs3_big/hs3_generic_widget_unselected.png");
			} catch(IOException e) {
				Logger.getInstance().debug("ui.window.go_to.manage_sidebar", getClass().getName(),"refresh", "Problem : charging hs3_generic_widget_unselected.png");
			}

            NorbeLia env = NorbeLiaFactory.getInstance();
            
			// Counts configured slots, minus Java items that findJavaApp cannot locate; the
			// gap-closing loop below compares it with the contact service maximum.
			int widgetCount = 0;
            int index;
            for (int i = 0; i < widgetTable.length; i++) {

                if (widgetTable[i][0] != null) {

                    widgetCount++;
                    if (widgetTable[i][0].startsWith("java_")) {

                        // "java_3" gives index 3 into options, the position at which applyLayout
                        // saved that entry.
                        index = Integer.parseInt(widgetTable[i][0].substring("java_".length()));
                        if (env.findJavaApp(options[index], true)) {

                            if ( options[index].getImage() == null )
                                options[index].setImage(placeholderIcon);
                            else {
                                Image image = options[index].getImage();
                                // Icons taller than the contact service maximum are scaled to a
                                // square of that size, so a 64-pixel icon with a maximum of 48
                                // becomes 48x48.
                                if ( image.getHeight() > ServiceRegistry.getContactService().getMaxIconSize() )
                                    options[index].setImage(ImageManager.resizeImage(image, ServiceRegistry.getContactService().getMaxIconSize(), ServiceRegistry.getContactService().getMaxIconSize()));
                            }
                    // Wraps the Java app as a single shortcut under a MenuItem that uses the same
                    // image for all three states.
                    ContactShortcut[] subItems = new ContactShortcut[1];
                    subItems[0] = new ContactShortcut(widgetTable[i][0], options[index].getName(), 5, options[index].getKey(), 0, null, null, false, null);
                    MenuItem widget = new MenuItem(widgetTable[i][0], options[index].getName(), options[index].getImage(), options[index].getImage(), options[index].getImage(), false, subItems);

                    widgets[i] = widget;
                        } else {
                            // The Java app was not found, so slot i keeps whatever the parser put
                            // there and is not counted.
                            widgetCount--;
                        }
                    }
                }
            }

            // Move the following unlocked widgets up into empty configured slots
            for (int i = 0, n = 0; i < widgets.length && n < widgets.length; i++) {
                // For an empty configured slot, when the count has reached the maximum or the slot
                // lies past the last locked one, the next non-null unlocked widget moves up into
                // it. For example, with [locked, null, A] and lastLocked 0, i=1 finds n=2, so A
                // moves to slot 1 and slot 2 becomes null.
                if (widgets[i] == null && widgetTable[i][0] != null)
                    if (widgetCount >= ServiceRegistry.getContactService().getMaxWidgetCount() || i > lastLocked) {
                        for (n = i+1; n < widgets.length && (widgets[n] == null || widgets[n].isLocked()); n++);
                        if (n < widgets.length) {
                            widgets[i] = widgets[n];
                            widgets[n] = null;
                        }
                    }
            }
        }
    }

	/**
	 * Clearing widgetTable before reparsing makes the parser build widgets from the XML alone
	 * instead of from saved rows.
	 */
	public void reset() {
                storage.reset();
              widgetTable = null;
		parseConfigFile();
	}

	private void parseConfigFile() {
                // read the file resource
                InputStream is = null;
                //First try to obtain the resource from the "Custom" resource manager (JSR 238)
                try {
                    // Reads data id 1 of the "Custom" resource manager; a ResourceException falls
                    // through to the JAD property.
                    byte[] data = ResourceManager.getManager("Custom").getData(1);
                    is = new ByteArrayInputStream(data);
                } catch (ResourceException re) {

                    Logger.getInstance().error("config.xmlParser", getClass().getName(), "parseconfigFile", "Can't get JSR238 customisation resource file");

                    if ( midlet != null ) {

                        // Class.getResourceAsStream returns null for an unknown path rather than
                        // throwing, so in that case is stays null and the default path below
                        // applies.
                        String path = midlet.getAppProperty("HS-ConfigPath");

                        if (path != null) {

                            try {
                                is = getClass().getResourceAsStream(path);
                                Logger.getInstance().debug("config", getClass().getName(), "parseConfigFile", "NO JSR238 CONFIG FILE : Fallback to the JAD config file : " + path);
                            } catch (Exception e) {

                                Logger.getInstance().error("config", getClass().getName(), "parseConfigFile", "Wrong path in HS-ConfigPath JAD property");
                            }
                        }
                    }
                }

                // if we did not find it in the previous way, then use the default hardcoded path
                if (is == null) {
                    is = getClass().getResourceAsStream(defaultConfigPath);
                    Logger.getInstance().error("config", getClass().getName(), "parseConfigFile", "NO CONFIG FILE : Fallback to the DEFAULT config file : " + defaultConfigPath);
                }

                // The parser fills settings and handlerList, and builds the widget array from
                // widgetTable when one exists.
                ConfigXmlParser cfgParser = new ConfigXmlParser(this, is, settings, handlerList, widgetTable);
                // Both fields are replaced on every parse, so arrays returned by earlier
                // getWidgets calls keep pointing at the old array.
                widgets = cfgParser.getItems();
                extraItems = cfgParser.getMenuList();
                cfgParser = null;
	}

	public String getName() {
		return settings.name;
	}

	public boolean isSearchDialler() {
		return settings.searchDialler;
	}

	public boolean isEnabled() {
		return settings.enabled;
	}

	/**
	 * Persists the whole settings object right away.
	 */
	public void setEnabled(boolean isEnabled) {
		settings.enabled = isEnabled;
		storage.saveConfig(settings);
	}

	public String getBigImagePath() {
		return settings.bigImagePath;
	}

	public String getDigitsImagePath() {
		return settings.digitsImagePath;
	}

	public String getIconPath() {
		return settings.iconPath;
	}

	/**
	 * Returns null after logging the path when Image.createImage throws IOException.
	 */
	private Image loadIcon(String path1, String path2, String path3) {
		Image icon = null;

		String path = path1 + path2 + path3;
		if( path != null) {
			try {
				icon = Image.createImage(path);
			} catch(IOException e) {
				Logger.getInstance().error("config", getClass().getName(), "getIcon", "Icon " + path + " not found !");
			}
		}
		return icon;
	}
	
	/**
	 * Each Vector is filled with 12 nulls first, so that setElementAt can place images by
	 * notification type index. Types with no configured icon stay null.
	 */
	private void initImages() {

		iconImages = new Vector(12);
		smallDigitIcons = new Vector(12);
		largeDigitIcons = new Vector(12);
		// Sized for 12 notification types. getTextCorner guards that range, but the icon getters do not.
		textCorners = new int[12];

		for (int i = 0; i < 12; i++) {
			smallDigitIcons.addElement(null);
			largeDigitIcons.addElement(null);
			iconImages.addElement(null);
		}		

		Enumeration keys = settings.iconNames.keys();

		String key;
		String iconName;
		int type;

		while (keys.hasMoreElements()) {

			key = (String) keys.nextElement();
			iconName = (String) settings.iconNames.get(key);
			// The type index must fall in 0..11 for setElementAt and textCorners to accept it.
			type = Notification.indexOfType(key);

			smallDigitIcons.setElementAt(loadIcon(getDigitsImagePath(), "2digits/", iconName), type);
			largeDigitIcons.setElementAt(loadIcon(getDigitsImagePath(), "3digits/", iconName), type);
			iconImages.setElementAt(loadIcon(getIconPath(), "", iconName), type);
			// The corner code comes from the indicator hint stored under the same notification
			// key.
			textCorners[type] = ContactShortcut.cornerOf((String) settings.indicatorHints.get(key));
		}
	}

	public Image getIcon(int type) {
		return (Image) iconImages.elementAt(type);
	}

	public Image getSmallDigitIcon(int type) {
		return (Image) smallDigitIcons.elementAt(type);
	}

	public Image getLargeDigitIcon(int type) {
		return (Image) largeDigitIcons.elementAt(type);
	}

	/**
	 * Returns -1 for types outside 0..11 instead of indexing the array.
	 */
	public int getTextCorner(int type) {
		if (type >= 0 && type < 12) {
			return textCorners[type];
		}
		return -1;
	}

	public int getSlotCount() {
		return settings.slotCount;
	}

	public int getRows() {
		return settings.rows;
	}

	public int getLockedCount(){
		return lockedCount;
    }

    /**
	 * Lazily creates the menu entry for the configured link.
	 * Returns null while no action could be created.
	 */
	public app.ui.widget.MenuItem getShortcutButton(RootScreen screen) {
		// Once built, the item is cached, and later calls return it whatever screen they pass.
		if (shortcutButton == null) {
			Action action = SideBarFactory.createAction(settings.link.getActionType(),
					settings.link.getActionArgument(), screen);
			if (action != null) {
				shortcutButton = new app.ui.widget.MenuItem(screen,
						getPlatform().getItemName(settings.link.getLabelId()), action,
						4,
						2);
			}
		}
		return shortcutButton;
	}

    public WidgetInfo getWidgetInfo(int slot) {
         return storage.loadItem(slot);
    }

    public void setWidgetInfo(WidgetInfo wi, int slot) {
         storage.saveItem(wi, slot);
    }

    public void removeWidget(int slot) {
         storage.clearItem(slot);
    }

    /**
     * Asks storage for each slot below getSlotCount and stops at the first one stored.
     */
    public boolean hasAnyWidget() {
	 	for (int i = 0; i < getSlotCount(); i++) {
			if (getWidgetInfo(i) != null) {
				return true;
			}
	 	}
	 	return false;
    }

    /**
     * Returns getSlotCount() when every slot is filled (4 with 4 full slots), so callers must
     * compare the result against the count.
     */
    public int firstEmptySlot() {
	 	int i=0;
	 	for (i = 0; i < getSlotCount(); i++) {
			if (getWidgetInfo(i) == null) {
				return i;
			}
	 	}
	 	return i;
    }

	public MenuItem[] getWidgets() {
		return widgets;
	}

	/**
	 * Rebuilds widgets and the saved table in side bar order. For example, if side bar item 0 is
	 * locked with level 2, the offset is 2. Item i then goes to widgets[i+2], and slots 0 and 1
	 * are cleared afterwards.
	 */
	public void applyLayout(SideBar sideBar) {

		// Each row holds the id in column 0 and up to settings.columns shortcut keys after it.
		String[][] stringWidgets = new String[settings.rows][settings.columns +1];

		// Java items are numbered 0, 1, … in side bar order, and load maps "java_N" back to
		// contactEntries[N].
		ContactEntry[] contactEntries = new ContactEntry[settings.rows];

		int javaIndex = 0;
		int index = 0;

		// Offset between the side bar position and the stored level of the first misplaced locked item
		for (int i = 0; i < sideBar.getItemCount() && index == 0; i++) {
			MenuItem itemData = sideBar.getItem(i).getMenuItemData();
			// The first locked item whose level differs from its position sets the offset, which
			// also ends the loop.
			if (itemData.isLocked() && itemData.getLevel() != i) {
				index = itemData.getLevel() - i;
			}
		}

		int i;
		for (i = 0; i < sideBar.getItemCount(); i++) {

			SideBarMenu menu = sideBar.getItem(i);
			widgets[i + index] = menu.getMenuItemData();

			if (menu.getMenuItemData().getMenuId().startsWith("java_")) {

				// Java items are stored by their index in the saved options
				String javaKey = "java_" + String.valueOf(javaIndex);

				stringWidgets[i + index][0] = javaKey;
				stringWidgets[i + index][1] = javaKey;

				// The saved entry takes the value of the item's single shortcut.
				contactEntries[javaIndex] = new ContactEntry(menu.getMenuItemData().getItems()[0].getValue());
				javaIndex++;

			} else {
				stringWidgets[i + index][0] = menu.getName(); 

				ContactShortcut[] shortCuts = new ContactShortcut[settings.columns];

				 // Stops at the first null menu item, leaving the remaining columns null.
				 for (int j = 0; j < menu.getCount() && menu.getMenuItem(j) != null; j++) {
					stringWidgets[i + index][j + 1] = menu.getMenuItem(j).getKey();
					shortCuts[j] = menu.getMenuItem(j).getAction(); 
				}

				menu.getMenuItemData().setItems(shortCuts);
			}
		}

		// Clears the slots before the offset and after the last placed item, so no stale widgets
		// remain outside the new layout.
		for (int j = 0; j < index; j++) {
			widgets[j] = null;
		}

		for (int j = i + index; j < widgets.length; j++) {
			widgets[j] = null;
		}

		// The table and options are saved only after widgets has been fully updated.
		storage.saveTable(stringWidgets);

		storage.saveOptions(contactEntries);
	}


	public Vector getExtraItems() {
                return extraItems;
	}

	public boolean isJavaItem(String name) {
		return name.startsWith("java_");
	}

	/**
	 * Fetches the language resources lazily if the constructor has not yet set them.
	 */
	public static ItemProvider getPlatform() {
		if (platform == null)
			platform = ServiceRegistry.getLanguageResources();
		return platform;
	}

	/**
	 * Appends in call order; a duplicate name is stored again, and getEntry returns the first
	 * match.
	 */
	public void addEntry(String name, NotificationCollection collection) {
		entries[entryCount] = collection;
		entryKeys[entryCount++] = name;
	}

	/**
	 * Linear search that returns null when nothing matches; name must be non-null.
	 */
	public NotificationCollection getEntry(String name) {
		for (int i = 0; i < entryCount; i++) {
			if (name.equals(entryKeys[i])) {
				return entries[i];
			}
		}
		return null;
	}

	/**
	 * Returns the same Vector the parser filled, not a copy.
	 */
	public Vector getHandlerList() {
		return handlerList;

	}
}
