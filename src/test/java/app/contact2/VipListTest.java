/*
 * Exercises the VIP list editor, which opens from item 0 of the contacts sidebar menu. A slot is
 * chosen, a contact is found by typed digits in the in-app search window, then one of its numbers
 * is chosen, and the list is saved or its entries removed. Five contacts are created before start:
 * Ann with two numbers and Bob with 112. pick, key and contactsMenu are also used by the other VIP
 * tests in this package. The first two tests remove what they saved, and the last one saves
 * nothing.
 */
package app.contact2;

import static org.junit.Assert.*;
import static testutil.HomeScreenHarness.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.pim.Contact;

import org.junit.BeforeClass;
import org.junit.Test;

import app.config.Config;
import app.contact.Phone;
import app.sidebar.SidebarDriver;
import app.sidebar2.SideBarMenu;
import app.sidebar2.VipItem;
import app.ui.window.PanelWindow;
import app.ui.window.TitledWindow;

/** The VIP list editor, with the in-app contact picker. */
public class VipListTest {

	@BeforeClass
	public static void boot() throws Exception {
		Contact ann = Phone.contact("Ann", "Lee", new String[] {"0612345678", "0145678901"});
		// Ann's mobile is also marked preferred. Picking row 0 gives the mobile and row 1 gives
		// the home number.
		ann.setString(Contact.TEL, 0, Contact.ATTR_MOBILE | Contact.ATTR_PREFERRED, "0612345678");
		ann.commit();
		// On the keypad Bob spells 262, and emergencyNumberRefused tries to store his 112.
		Phone.contact("Bob", "Cole", new String[] {"112"});
		Phone.contact("Cat", "Moss", new String[] {"0698765432"});
		Phone.contact("Dan", "Hill", new String[] {"0687654321"});
		Phone.contact("Eve", "Ross", new String[] {"0676543210"});
		start("208");
	}

	/**
	 * The sidebar menu with id contacts. Executing its item 0 opens the VIP list editor.
	 */
	static SideBarMenu contactsMenu() {
		return SidebarDriver.menu("contacts");
	}

	/**
	 * Turns a game action into the device's key code, sends it to the root and waits 200 ms.
	 */
	static void key(int gameAction) {
		root().handleKey(gameKey(gameAction));
		sleep(200);
	}

	/** Opens the VIP list, picks a contact by typed digits in the in-app picker, then its number at row numberRow. */
	static void pick(int slot, String digits, int numberRow) {
		contactsMenu().getMenuItem(0).execute();
		sleep(200);
		// Each DOWN moves the editor's selection by one row, so slot decides which row FIRE opens.
		for (int i = 0; i < slot; i++) {
			key(Canvas.DOWN);
		}
		key(Canvas.FIRE);
		assertTrue(root().content instanceof ContactSearchWindow);
		// The digits filter contacts by keypad letters; for example, 266 matches Ann (A=2, n=6,
		// n=6). The first FIRE takes the top match, then numberRow DOWN presses choose among its
		// numbers.
		typeKeys(digits);
		sleep(300);
		key(Canvas.FIRE);
		for (int i = 0; i < numberRow; i++) {
			key(Canvas.DOWN);
		}
		key(Canvas.FIRE);
	}

	@Test
	public void pickContactNumberSaveAndRemove() throws Exception {
		// Slot 0 gets Ann, through 266, with her second number, 0145678901.
		pick(0, "266", 1);
		PanelWindow list = (PanelWindow) root().content;
		assertEquals("Ann Lee", list.getItem(0).getText());
		assertEquals("0145678901", list.getItem(0).getSubtext());
		// After command 194, the sidebar must hold a VipItem, and widget info 0 must store the
		// home number.
		pressCommand(Config.getPlatform().getItemName(194));

		SideBarMenu menu = contactsMenu();
		VipItem vip = null;
		// The loop keeps the last VipItem in the menu; only one is expected here.
		for (int i = 0; i < menu.getCount(); i++) {
			if (menu.getMenuItem(i) instanceof VipItem) {
				vip = (VipItem) menu.getMenuItem(i);
			}
		}
		assertEquals("Ann Lee", vip.getLabel());
		assertEquals("0145678901", Config.getInstance().getWidgetInfo(0).phone);

		contactsMenu().getMenuItem(0).execute();
		sleep(200);
		assertEquals("Ann Lee", ((PanelWindow) root().content).getItem(0).getText());
		// Command 196 empties the selected row and 194 is pressed again, after which no VipItem
		// may remain in the menu.
		pressCommand(Config.getPlatform().getItemName(196));
		pressCommand(Config.getPlatform().getItemName(194));
		for (int i = 0; i < contactsMenu().getCount(); i++) {
			assertFalse(contactsMenu().getMenuItem(i) instanceof VipItem);
		}
	}

	/** A third VIP and up to all five slots (beside the menu's three fixed items) are saved, and keys still work after. */
	@Test
	public void allVipSlotsSaved() throws Exception {
		// 266 is Ann, 228 is Cat (C=2, a=2, t=8), 326 is Dan, 383 is Eve, and Ann comes again
		// last.
		String[] digits = {"266", "228", "326", "383", "266"};
		for (int slot = 0; slot < 5; slot++) {
			// slot / 4 is 0 for slots 0 to 3 and 1 for slot 4, so the first Ann gets her mobile
			// and the last one her home number.
			pick(slot, digits[slot], slot / 4);
			pressCommand(Config.getPlatform().getItemName(194));
			assertFalse(root().content instanceof VipListWindow);
		}
		int vips = 0;
		for (int i = 0; i < contactsMenu().getCount(); i++) {
			if (contactsMenu().getMenuItem(i) instanceof VipItem) {
				vips++;
			}
		}
		// Three fixed items plus five VIPs give 8.
		assertEquals(8, contactsMenu().getCount());
		assertEquals(5, vips);
		assertEquals("0145678901", Config.getInstance().getWidgetInfo(4).phone);
		assertEquals("Mobile", Config.getInstance().getWidgetInfo(0).phoneLabel);

		contactsMenu().getMenuItem(0).execute();
		sleep(200);
		// Each round empties the selected slot with command 196 and moves DOWN, clearing all five
		// before one save. The menu is then back to its three fixed items.
		for (int slot = 0; slot < 5; slot++) {
			pressCommand(Config.getPlatform().getItemName(196));
			key(Canvas.DOWN);
		}
		pressCommand(Config.getPlatform().getItemName(194));
		assertEquals(3, contactsMenu().getCount());
	}

	@Test
	public void emergencyNumberRefused() throws Exception {
		// Slot 1 gets Bob through 262, with his only number, 112.
		pick(1, "262", 0);
		// A titled window opens instead of the list. After command 189 slot 1 still has no tag,
		// and the test ends with command 190.
		assertTrue(root().content instanceof TitledWindow);
		pressCommand(Config.getPlatform().getItemName(189));
		PanelWindow list = (PanelWindow) root().content;
		assertNull(list.getItem(1).getTag());
		pressCommand(Config.getPlatform().getItemName(190));
	}
}
