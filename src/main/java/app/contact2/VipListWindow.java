/*
 * Edits the VIP slots of a sidebar menu: one list row per configured slot, each empty or holding a
 * contact and a chosen number. Rows are loaded from stored widget info when shown, changed through
 * the search dialler and selectNumber, and written back by accept, which updates stored widget
 * info and rebuilds the sidebar's VipItems. vipMode marks unsaved edits so onShow keeps them, and
 * refreshing with savedIndex makes the next refresh after a search only restore focus. BACK and OK
 * menu items are added again after each edit and selection move.
 */
package app.contact2;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.pim.Contact;

import app.commands.CloseDialogCommand;
import app.commands.ContactActionCommand;
import app.config.Config;
import app.config.ContactShortcut;
import app.config.ItemProvider;
import app.config.WidgetInfo;
import app.contact.ContactMatchCallback;
import app.contact.ContactParser;
import app.log.Logger;
import app.norbelia.NorbeLiaFactory;
import app.screens.RootScreen;
import app.sidebar2.BaseItem;
import app.sidebar2.SideBarMenu;
import app.sidebar2.VipItem;
import app.ui.action.CommandAction;
import app.ui.action.ContainerAction;
import app.ui.action.ListenerAction;
import app.ui.action.ObjectListener;
import app.ui.action.StringAction;
import app.ui.action.StringHandler;
import app.ui.action.Trigger;
import app.ui.action.TriggerAction;
import ui.list.ListItem;
import app.ui.widget.MenuItem;
import app.ui.window.PanelWindow;
import app.ui.window.TitledWindow;
import main.ServiceRegistry;
import ui.window.TitleBar;

public class VipListWindow extends PanelWindow implements
		ContactMatchCallback, ObjectListener, StringHandler, Trigger {

	/**
	 * Sidebar entry labelled by updateTitle; it is used unchecked, so setView must come first.
	 */
	private BaseItem view;
	private ItemProvider strings;
	/**
	 * The sidebar menu holding the VipItems that accept rewrites.
	 */
	private SideBarMenu contactList;
	private RootScreen display;
	/**
	 * True while rows hold edits not yet saved by accept.
	 */
	private boolean vipMode;
	/**
	 * Result of launching the search dialler; when false, onContactMatched opens its own
	 * ContactSearchWindow.
	 */
	private boolean searchStarted;
	/**
	 * Set when a contact search starts, so the next refreshVipWindow restores focus instead of
	 * reloading rows.
	 */
	private boolean refreshing = false;
	private int savedIndex = -1;

	/**
	 * Numbers selectNumber refuses with a warning instead of storing; compared by exact string
	 * equality.
	 */
	private static final String[] EMERGENCY_NUMBERS = { "911", "112" };

	public VipListWindow(RootScreen display, String title,
			SideBarMenu contactList) {
		super(display, new TitleBar(display, title));
		strings = Config.getPlatform();
		this.contactList = contactList;
		this.display = display;
		this.vipMode = false;

		// One placeholder row per configured slot, numbered from 1, all sharing one action that
		// starts a contact search.
		StringAction action = new StringAction(this, "getContact");
		for (int i = 1; i <= Config.getInstance().getSlotCount(); i++)
			addItem(new ListItem(getModel(), strings.getItemName(160) + " " + i,
					action));

		addChild(new MenuItem(this.display, strings.getItemName(195), action,
				Command.BACK, 8));
		addChild(new MenuItem(this.display, strings.getItemName(190),
				new TriggerAction(this), Command.OK,
				2));

	}

	public void setView(BaseItem view) {
		this.view = view;
	}

	/**
	 * More than two sidebar items selects label 162, otherwise 161.
	 */
	private void updateTitle() {
		if (this.contactList.getCount() > 2) {
			this.view.setLabel(strings.getItemName(162));
			setText(strings.getItemName(162));
		} else {
			this.view.setLabel(strings.getItemName(161));
			setText(strings.getItemName(161));
		}
		this.view.onShow();
	}

	public void updateView() {
		updateTitle();
		this.contactList.selectLastUsed();
	}

	/**
	 * Returns the first VipItem's position, or 0 when there is none, which looks the same as a
	 * VipItem at position 0.
	 */
	public int findVipIndex() {
		for (int i = 0; i < this.contactList.getCount(); i++) {
			if (this.contactList.getMenuItem(i) instanceof VipItem) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Matches by object identity with the ContactWindow, removes at most one item, then reapplies
	 * the sidebar layout and title.
	 */
	public void removeVip(ContactWindow vipInfo) {
		int size = this.contactList.getCount();
		boolean found = false;
		for (int i = 0; i < size && found == false; i++) {
			BaseItem item = this.contactList.getMenuItem(i);
			if (item instanceof VipItem) {
				VipItem current = (VipItem) item;
				if (current.vipInfo == vipInfo) {
					this.contactList.removeItem(current);
					found = true;
				}
			}
		}
		Config.getInstance().applyLayout(this.contactList.getSideBar());
		updateTitle();
		this.contactList.selectLastUsed();
	}

	/**
	 * Relabels the VipItem holding this exact ContactWindow; layout is left as is.
	 */
	public void updateVip(ContactWindow vipInfo) {
		int size = this.contactList.getCount();
		boolean found = false;
		for (int i = 0; i < size && found == false; i++) {
			BaseItem item = this.contactList.getMenuItem(i);
			if (item instanceof VipItem) {
				VipItem current = (VipItem) item;
				if (current.vipInfo == vipInfo) {
					item.setLabel(vipInfo.getTitle());
					found = true;
				}
			}
		}
	}

	public void refreshVipWindow() {
		Logger.getInstance().debug("ui.window.contact", getClass().getName(), "refreshVipWindow", "");

		if (!refreshing) {
			Logger.getInstance().debug("ui.window.contact", getClass().getName(), "refreshVipWindow", "refresh list");
			// Rows fill from 0 in sidebar order, counting only VipItems whose widget info and
			// contact still exist, so later slots move up when a contact is gone.
			int index = 0;
			// restore widget info
			for (int i = 0; i < this.contactList.getCount(); i++) {
				BaseItem item = this.contactList.getMenuItem(i);
				if (item instanceof VipItem) {
					VipItem current = (VipItem) item;
					Logger.getInstance().debug("ui.window.contact", getClass().getName(), "refreshVipWindow", "vip item id=" + current.getKey());

					int shortcutIndex = VipItem.parseVipId(current.getKey());

					WidgetInfo wi = Config.getInstance().getWidgetInfo(
							shortcutIndex);
					if (wi != null) {
						Contact vipContact = ContactParser
								.getContactByUid(wi.uid);
						if (vipContact != null) {
							ListItem li = getItem(index);
							li.setTag(vipContact);
							li.setText(wi.name);
							li.setSubtext(wi.phone);
							// Only the first row gets its listener and BACK item here; handleKey
							// sets them for other rows as the selection moves.
							if (index == 0) {
								StringAction action = new StringAction(this,
										"removeVip");
								li.setListener(action);
								addChild(new MenuItem(this.display, strings
										.getItemName(196), action,
										Command.BACK,
										8));
							}

							index++;
						}
					}
				}
			}

			// config VIP window
			for (int i = index; i < Config.getInstance().getSlotCount(); i++) {
				ListItem li = getItem(i);
				li.setTag(null);
				li.setText(strings.getItemName(160) + " " + (i + 1));
				li.setSubtext(null);
				if (i == 0) {
					StringAction action = new StringAction(this, "getContact");
					li.setListener(action);
					addChild(new MenuItem(this.display,
							strings.getItemName(195), action,
							Command.BACK, 8));
				}
			}

			// OK is bound to this window as ObjectListener in VIP mode and as Trigger otherwise.
			if (this.vipMode) {
				addChild(new MenuItem(this.display, strings.getItemName(194),
						new ListenerAction(this), Command.OK,
						2));
			} else {
				addChild(new MenuItem(this.display, strings.getItemName(190),
						new TriggerAction(this), Command.OK,
						2));
			}

			getModel().setActive(true);

			if (active) {
				refresh();
			}
		} else {
			refreshing = false;
			getModel().setFocusIndex(savedIndex);
		}
	}

	@Override
	public void onShow() {
		Logger.getInstance().debug("ui.window.contact", getClass().getName(), "refresh", "");
		// Outside VIP mode rows are reloaded from config; in VIP mode unsaved edits are kept.
		if (!vipMode) {
			refreshVipWindow();
		} else {
			super.onShow();
		}
	}

	public boolean handleKey(int key) {
		Logger.getInstance().debug("ui.window.contact", getClass().getName(), "keyPressed", "");
		// The back key clears the selected row and offers search and save items.
		if (key == ServiceRegistry.getContactService().getBackKey()) {
			Logger.getInstance().debug("ui.window.contact", getClass().getName(), "keyPressed", "back");
			ListItem li = getSelectedItem();
			li.setTag(null);
			li.setText(strings.getItemName(160) + " " + (getSelectedIndex() + 1));
			li.setSubtext(null);
			addChild(new MenuItem(this.display, strings.getItemName(195),
					new StringAction(this, "getContact"),
					Command.BACK, 8));
			addChild(new MenuItem(this.display, strings.getItemName(194),
					new ListenerAction(this), Command.OK,
					2));
			refresh();

		} else {
			int gameAction = getGameAction(key);
			if (gameAction == Canvas.UP
					|| gameAction == Canvas.DOWN) {
				Logger.getInstance().debug("ui.window.contact", getClass().getName(), "keyPressed", "up or down");
				// The parent moves the selection first, so the items below match the newly
				// selected row.
				boolean consume = super.handleKey(key);

				ListItem li = getSelectedItem();
				StringAction action = null;
				// A filled row gets a remove action, an empty one a search action.
				if (li.getTag() != null) {
					action = new StringAction(this, "removeVip");
					addChild(new MenuItem(display, strings.getItemName(196),
							action, Command.BACK,
							8));
					refresh();
				} else {
					action = new StringAction(this, "getContact");
					addChild(new MenuItem(display, strings.getItemName(195),
							action, Command.BACK,
							8));
					refresh();
				}
				li.setListener(action);

				return consume;
			}
		}

		return super.handleKey(key);
	}

	/**
	 * Saves in two passes. The first pairs the n-th sidebar VipItem with row n: a filled row
	 * replaces it and stores widget info for slot n, an empty row removes both. The second appends
	 * VipItems for rows beyond those. Example: three rows, two VipItems, rows 0 and 2 filled, row
	 * 1 cleared: slot 0 is rewritten, slot 1 removed, and row 2 becomes a new vip_2 item.
	 */
	public void accept(Object data) {
		// save changes
		int vip = 0;
		int shortcutIndex = 0;
		for (int i = 0; i < this.contactList.getCount(); i++) {
			BaseItem item = this.contactList.getMenuItem(i);
			if (item instanceof VipItem) {
				ListItem li = getItem(vip);
				if (li.getTag() != null) {
					Contact c = (Contact) li.getTag();
					String number = li.getSubtext();
					ContactWindow cw = new ContactWindow(c, ContactParser
							.getUid(c), number, display, vip);
					WidgetInfo wi = new WidgetInfo();
					wi.name = ContactParser.getFullName(c);
					wi.phone = number;
					wi.phoneLabel = ContactParser.getLabelByPhone(c, number);
					wi.uid = cw.getAction();
					Config.getInstance().setWidgetInfo(wi, vip);

					ContactShortcut shortcut = new ContactShortcut("vip_"
							+ vip, -1, 0, null, 7, null,
							null, false, null);

					VipItem vipItem = new VipItem(this.contactList, shortcut,
							cw, new CloseDialogCommand(cw));
					vipItem.setLabel(ContactParser.getFullName(c));
					item.dispose();
					this.contactList.setItemAt(vipItem, i);

					shortcutIndex++;
				} else {
					Config.getInstance().removeWidget(vip);
					this.contactList.removeItem(item);
					// Steps back so the item that moved into this position is examined next.
					i--;
				}
				// Counts VipItems seen, removed or not, so it stays equal to the row index.
				vip++;
			}
		}
		BaseItem vip2action = null;
		BaseItem link2desktop = null;
		// With no filled VipItems, the item at position 1 is taken out and appended again at the
		// end.
		if (shortcutIndex == 0) {
			vip2action = this.contactList.getMenuItem(1);
			this.contactList.removeItem(vip2action);
		} else {
			// Otherwise up to two trailing non-VIP items are taken out so new VipItems go before
			// them; after removing the last, count - 2 is the new last.
			int count = this.contactList.getCount();
			if (!(this.contactList.getMenuItem(count - 1) instanceof VipItem)) {
				link2desktop = this.contactList.getMenuItem(count - 1);
				this.contactList.removeItem(link2desktop);
				if (!(this.contactList.getMenuItem(count - 2) instanceof VipItem)) {
					vip2action = this.contactList.getMenuItem(count - 2);
					this.contactList.removeItem(vip2action);
				}

			}
		}
		// Rows after the existing VIP items, up to the last row, become new sidebar items or
		// clear their stored widget.
		for (int i = vip; i < getItemCount(); i++) {
			ListItem li = getItem(i);
			if (li.getTag() != null) {
				Contact c = (Contact) li.getTag();
				String number = li.getSubtext();
				ContactWindow cw = new ContactWindow(c, ContactParser.getUid(c),
						number, display, i);
				WidgetInfo wi = new WidgetInfo();
				wi.name = ContactParser.getFullName(c);
				wi.phone = number;
				wi.phoneLabel = ContactParser.getLabelByPhone(c, number);
				wi.uid = cw.getAction();
				// Rows here store widget info using their own row index as the slot.
				Config.getInstance().setWidgetInfo(wi, i);

				ContactShortcut shortcut = new ContactShortcut("vip_" + i, -1,
						0, null, 7, null, null, false, null);

				VipItem vipItem = new VipItem(this.contactList, shortcut, cw,
						new CloseDialogCommand(cw));
				vipItem.setLabel(ContactParser.getFullName(c));
				this.contactList.addItem(vipItem);
			} else {
				Config.getInstance().removeWidget(i);
			}
		}
		// The taken-out items return after the new VipItems, in their former order.
		if (vip2action != null)
			this.contactList.addItem(vip2action);
		if (link2desktop != null)
			this.contactList.addItem(link2desktop);

		Config.getInstance().applyLayout(this.contactList.getSideBar());

		updateTitle();

		setVipMode(false);
		this.contactList.selectLastUsed();
		this.contactList.screen.addChild(this.contactList.parent);
	}

	/**
	 * Leaves VIP mode without saving, so the next onShow reloads rows from config.
	 */
	public void trigger() {
		setVipMode(false);
		this.contactList.selectLastUsed();
		this.contactList.screen.addChild(this.contactList.parent);
	}

	public void setVipMode(boolean vipMode) {
		this.vipMode = vipMode;
	}

	public void handle(String s) {
		// Clears the selected row and enters VIP mode so onShow keeps the edit.
		if (s.equals("removeVip")) {
			ListItem li = getSelectedItem();
			li.setTag(null);
			li.setText(strings.getItemName(160) + " " + (getSelectedIndex() + 1));
			li.setSubtext(null);
			StringAction action = new StringAction(this, "getContact");
			li.setListener(action);
			addChild(new MenuItem(display, strings.getItemName(195), action,
					Command.BACK, 8));
			addChild(new MenuItem(this.display, strings.getItemName(194),
					new ListenerAction(this), Command.OK,
					2));
			setVipMode(true);

			refresh();
		} else if (s.equals("getContact")) {
			// Focus is saved and refreshing set before launching, so the next refreshVipWindow
			// restores focus rather than reloading rows.
			savedIndex = getModel().getFocusIndex();
			refreshing = true;
			searchStarted = NorbeLiaFactory.getInstance().launchSearchDialler(this);
		}
	}

	/**
	 * With a number index the number is picked directly; with null a window lists every number of
	 * the contact, each with a command carrying its index.
	 */
	public void showNumbers(Contact c, Integer number) {
		ItemProvider provider = Config.getPlatform();
		if (number != null) {
			Vector numbers = ContactParser.getPhoneNumbers(c);
			selectNumber(c, (String) numbers.elementAt(number.intValue()));
		} else {
			PanelWindow numbers = new PanelWindow(this.display, new TitleBar(
					this, ContactParser.getFullName(c)));
			Vector phones = ContactParser.getPhoneNumbers(c);
			int size = phones.size();
			for (int i = 0; i < size; i++) {
				numbers.addItem(new ListItem(numbers.getModel(), (String) phones
						.elementAt(i), new ContactActionCommand(this, c,
						new Integer(i))));
			}

			numbers.addChild(new MenuItem(this.display, provider
					.getItemName(187), new CommandAction(
					numbers), Command.BACK, 8));
			numbers.addChild(new MenuItem(this.display, provider
					.getItemName(186), new ContainerAction(
					this.display, this), Command.OK,
					2));
			this.display.positionWindow(numbers);
			this.display.addChild(numbers);
		}
	}

	public void selectNumber(Contact c, String number) {
		ItemProvider provider = Config.getPlatform();
		refreshing = false;
		boolean emergency = false;
		for (int i = 0; i < EMERGENCY_NUMBERS.length; i++) {
			if (number.equals(EMERGENCY_NUMBERS[i])) {
				emergency = true;
				break;
			}
		}

		if (emergency) {
			TitledWindow warning = new TitledWindow(this,
					strings.getItemName(163));
			warning.addChild(new MenuItem(this.display, strings
					.getItemName(189), new ContainerAction(
					this.display, this), Command.BACK,
					4));
			this.display.positionWindow(warning);
			this.display.addChild(warning);
		} else {
			// Fills the row that had focus, enters VIP mode, shows this window again and puts
			// focus back on that row.
			int index = getModel().getFocusIndex();
			ListItem li = getItem(index);
			li.setTag(c);
			li.setText(ContactParser.getFullName(c));
			li.setSubtext(number);
			StringAction action = new StringAction(this, "removeVip");
			li.setListener(action);
			addChild(new MenuItem(this.display, provider.getItemName(196),
					action, Command.BACK, 8));
			addChild(new MenuItem(this.display, provider.getItemName(194),
					new ListenerAction(this), Command.OK,
					2));
			setVipMode(true);
			this.display.addChild(this);
			getModel().setFocusIndex(index);
		}
	}

	public void onContactMatched(Contact c, String number) {
		// After a started search, a null contact or number only returns to this window; if the
		// dialler did not start, a ContactSearchWindow is opened instead.
		if (searchStarted) {
			if (c == null || number == null) {
				this.display.addChild(this);
			} else {
				selectNumber(c, number);
			}
		} else {
			ItemProvider provider = Config.getPlatform();
			ContactSearchWindow search = new ContactSearchWindow(display,
					provider.getItemName(159), provider, this,
					new ContactItemFactory(this));
			this.display.positionWindow(search);
			this.display.addChild(search);
		}
	}
}
