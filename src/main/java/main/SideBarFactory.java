/*
 * Builds the sidebar's menus from configuration: each ContactShortcut entry of a MenuItem becomes
 * a sidebar item, and its class is chosen by the entry's type code. Items are built by
 * createSideBarItem, which also asks createAction for the Action bound to the entry's action type
 * and data. Some item kinds reach into shared objects: a type 2 entry creates a VipListWindow and
 * registers it on the RootScreen, and a type 7 entry reads stored widget data from Config and may
 * delete it. Once all items are added, menus named "email" or "contacts" trigger a follow-up
 * refresh.
 */
package main;

import app.commands.ChapiLaunchCommand;
import app.commands.CloseDialogCommand;
import app.commands.LaunchMidletCommand;
import app.commands.NavigateCommand;
import app.commands.SearchCommand;
import app.config.Config;
import app.config.ContactShortcut;
import app.config.MenuItem;
import app.config.WidgetInfo;
import app.contact.ContactParser;
import app.contact2.ContactWindow;
import app.contact2.VipListWindow;
import app.log.Logger;
import app.notify.NotificationCollection;
import app.norbelia.NorbeLiaFactory;
import app.screens.RootScreen;
import app.sidebar2.AlarmItem;
import app.sidebar2.BaseItem;
import app.sidebar2.EventItem;
import app.sidebar2.MailFolderItem;
import app.sidebar2.MusicPlayerItem;
import app.sidebar2.SideBar;
import app.sidebar2.SideBarMenu;
import app.sidebar2.SummaryItem;
import app.sidebar2.VipItem;
import app.ui.action.Action;
import app.ui.action.ContainerAction;
import app.ui.action.PrintAction;

import javax.microedition.pim.Contact;

public class SideBarFactory {
    //Get a menu with its items
    public static SideBarMenu createSideBarMenu(MenuItem menuItem, SideBar sideBar, RootScreen root) {
        SideBarMenu menu = new SideBarMenu(sideBar, menuItem);
        ContactShortcut[] items = menuItem.getItems();
        BaseItem shortcutItem;

        // The loop stops at the first null slot, so any entries placed after a null are ignored.
        for (int i = 0; i < items.length && items[i] != null; i++) {
            shortcutItem = SideBarFactory.createSideBarItem(menu, items[i], root);

            // Item creation returns null for entries that cannot be built, and those entries are
            // left out of the menu.
            if (shortcutItem != null) {
                menu.addItem(shortcutItem);
            }
        }

		// This runs after the loop, so a VipListWindow created by a type 2 entry in this menu is
		// already registered on root when the "contacts" branch refreshes it.
		if(menu.getName().equals("email"))
		{
			Logger.getInstance().debug("", "SideBarFactory", "createSideBarMenu", "UPDATE EMAIL ACCOUNT");
			NorbeLiaFactory.getInstance().notifyDefaultEvent();
		}
		else if(menu.getName().equals("contacts"))
		{
			root.getVipListWindow().refreshVipWindow();
		}

        return menu;
    }

    /**
     * Get a particular item from the given ContactShortcut instance
     */
    private static BaseItem createSideBarItem(SideBarMenu menu, ContactShortcut config, RootScreen root) {
        Config conf = Config.getInstance();
        BaseItem item = null;

        // Unknown type codes fall through to a plain BaseItem, just like type 0.
        switch (config.getType()) {
            case 1:
                NotificationCollection nc = conf.getEntry(config.getNotificationKey());
                SummaryItem summary =
                        new SummaryItem(
                                menu,
                                config,
                                SideBarFactory.getItemAction(config, root),
                                nc);
                // Called once right after construction, before the item is handed back and added
                // to the menu.
                summary.onChanged();
                item = summary;

                break;

            case 2:
                item = SideBarFactory.createMenuItem(menu, config, root);

                break;

            case 3:

                // If the player classes cannot be loaded, the error is logged and item stays null,
                // so the caller skips the entry instead of failing the whole menu.
                try {
                    item = new MusicPlayerItem(menu, config);
                } catch (NoClassDefFoundError e) {
                    Logger.getInstance().error("ui.sideBar", "SideBar",
                            "createShortcutItem(SideBarMenu, ShortCutItemConfig)",
                            "no walkman API");
                }

                break;

            case 4:
                item =
                        new AlarmItem(
                                NorbeLiaFactory.getInstance().isAlarmOn(),
                                menu,
                                config,
                                SideBarFactory.getItemAction(config, root));

                break;

            case 5:

                int t = SideBarFactory.getEventType(config.getEventCode());

                item =
                        new EventItem(
                                NorbeLiaFactory.getInstance().isFeatureSupported(t),
                                t,
                                menu,
                                config,
                                SideBarFactory.getItemAction(config, root));

                break;

            case 6:

                item =
                        new MailFolderItem(
                                root,
                                menu,
                                config,
                                SideBarFactory.getItemAction(config, root));

                break;

            case 7:
                item = SideBarFactory.createStoredVipItem(menu, config, root);

                break;

            case 0:
            default:
                item =
                        new BaseItem(
                                menu,
                                config,
                                SideBarFactory.getItemAction(config, root));

                break;
        }

        // A timed item shows the current time
        if (config.isTimed() && item != null) {
            item.setTimed(true);
        }

        return item;
    }

    // Maps an event code of the item configuration to the event type of an EventItem
    private static int getEventType(int eventCode) {
        int t = 0;

        switch (eventCode) {
            case 80:
                t = 3;

                break;

            case 155:
                t = 2;

                break;

            case 154:
                t = 1;

                break;

            case 83:
                t = 4;

                break;

            case 81:
                t = 5;

                break;
        }

        return t;
    }

    /**
     *  Retrieve the action of the given item configuration
     */
    public static Action getItemAction(ContactShortcut config, RootScreen root) {
        return SideBarFactory.createAction(config.getActionType(), config.getActionData(), root);
    }

    /**
     * Turns an action type code and its data string into an Action; type 4 deliberately returns
     * null, so the item gets no action.
     */
    public static Action createAction(
            int actionType,
            String data,
            RootScreen root) {

        Action action = null;

        switch (actionType) {
            case 4:
                action = null;

                break;

            case 6:
                // The data is prefixed before searching, so data "123" becomes the query
                // "tel:123".
                action = new SearchCommand("tel:" + data);

                break;

            case 2:
                action = new NavigateCommand(root, data);

                break;

            case 3:
                action = new SearchCommand(data);

                break;

            case 5:
                action = new LaunchMidletCommand(root, data);

                break;

            case 7:
                action = new ChapiLaunchCommand(root, data);

                break;

            case 1:
                action = new PrintAction(data);

                break;

            // An unknown type does not throw: it logs and returns a PrintAction carrying the
            // message, so type 9 with data "x" prints "No defined action for action 9 :x".
            default:
                Logger.getInstance().error(
                        "",
                        "SideBarFactory",
                        "getItemAction(ShortcutItemConfig item)",
                        "Error : No defined action for action " + actionType + " :" + data);

                action =
                        new PrintAction(
                                "No defined action for action " + actionType + " :" + data);

                break;
        }

        return action;
    }

    private static BaseItem createMenuItem(SideBarMenu menu, ContactShortcut config, RootScreen root) {
        // The window title is read from the platform by a fixed item key, not from the entry's
        // configuration.
        VipListWindow window = new VipListWindow(root, Config.getPlatform().getItemName(161), menu);
        // The window is positioned and registered on root before the item exists, which is how
        // createSideBarMenu later finds it for a "contacts" menu.
        root.positionWindow(window);
        root.setVipListWindow(window);

        BaseItem baseItem =
                new BaseItem(menu, config, new ContainerAction(root, window));
        // The window and its item point at each other: the item opens the window through
        // ContainerAction, and the window is given the item as its view.
        window.setView(baseItem);

        return baseItem;
    }

    /**
     * Returns null when there is no stored widget for the entry's VIP id, when the contact cannot
     * be found, or when the contact window cannot be filled.
     */
    private static BaseItem createStoredVipItem(SideBarMenu menu, ContactShortcut config, RootScreen root) {
        VipItem vipItem = null;
        int vipId = VipItem.parseVipId(config.getVipKey());

        WidgetInfo info = Config.getInstance().getWidgetInfo(vipId);

        if (info != null) {
            Logger.getInstance().debug("ui.window.contact", "SideBarFactory",
                    "getStoredVipItem", "get record for : " + info.name);

            // The stored uid is resolved again here, so a contact deleted since the widget was
            // saved gives null.
            Contact contact = ContactParser.getContactByUid(info.uid);
            Logger.getInstance().debug("ui.window.contact", "SideBarFactory",
                    "getStoredVipItem", "get contact for :" + contact);

            if (contact != null) {
                ContactWindow window =
                        new ContactWindow(contact, info.uid, info.phone, root, vipId);

                // A false result from fillEntry leaves vipItem null, and the debug message ties
                // that case to a contact without a phone number.
                if (window.fillEntry(info)) {
                    vipItem =
                            new VipItem(menu, config, window, new CloseDialogCommand(window));
                    // The label comes from the current contact's full name rather than the name
                    // saved in the widget info.
                    vipItem.setLabel(ContactParser.getFullName(contact));
                } else {
                    Logger.getInstance().debug("ui.window.contact",
                            "SideBarFactory", "getStoredVipItem",
                            "this contact has no tel number");
                }
            } else {
                // The stored widget is deleted from Config when its contact is gone, so later
                // builds find no info for this id and skip the entry.
                Config.getInstance().removeWidget(vipId);
            }
        }

        return vipItem;
    }
}
