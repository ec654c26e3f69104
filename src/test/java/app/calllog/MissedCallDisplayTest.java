package app.calllog;

import static org.junit.Assert.*;
import static testutil.HomeScreenHarness.*;

import org.junit.BeforeClass;
import org.junit.Test;

import app.contact.Phone;
import app.contact2.DialerWindow;
import app.sidebar2.BaseItem;
import app.sidebar2.SideBar;
import app.sidebar2.SideBarMenu;
import app.sidebar2.SummaryItem;
import ui.list.ItemList2;

/** Missed calls shown in the summary item (label and action by count, "(total)" suffix, badge) and merged into the search dialler. */
public class MissedCallDisplayTest {

	@BeforeClass
	public static void boot() throws Exception {
		// One start serves the whole class, so the test below sees a fresh phone.
		start("208");
	}

	/**
	 * Searches every sidebar menu for the "missedCalls" key; returns null when no menu has it.
	 */
	static BaseItem summary() {
		SideBar bar = root().getMenu();
		for (int i = 0; i < bar.getItemCount(); i++) {
			SideBarMenu menu = bar.getItem(i);
			for (int j = 0; j < menu.getCount(); j++) {
				if ("missedCalls".equals(menu.getMenuItem(j).getKey())) {
					return menu.getMenuItem(j);
				}
			}
		}
		return null;
	}

	@Test
	public void summaryItemAndDiallerShowMissedCalls() throws Exception {
		assertEquals("No missed calls", summary().getLabel());
		assertFalse(((SummaryItem) summary()).getBadge().hasUnread());
		assertEquals("", field(summary(), "suffix"));
		// Height before any call, so the test can check that the panel grows once calls exist.
		int emptyHeight = summary().getPanelHeight();
		Phone.missedCall("0612345678", Phone.VOICE, 1000L);
		waitForUi();
		assertEquals("Missed call", summary().getLabel()); // <action nbData="1">
		assertEquals(" (1)", field(summary(), "suffix"));
		Phone.missedCall("0799999999", Phone.VIDEO, 2000L);
		waitForUi();
		assertEquals("Missed calls", summary().getLabel()); // no state for 2: the item's own label
		assertEquals(" (2)", field(summary(), "suffix"));
		assertTrue(summary().getPanelHeight() > emptyHeight);
		assertTrue(((SummaryItem) summary()).getBadge().hasUnread());

		// Digits typed on the home screen open the search dialler; only the 07 number matches.
		typeKeys("07");
		// Gives the dialler time to filter before its rows are read.
		sleep(300);
		ItemList2 rows = ((DialerWindow) root().content).getItemModel();
		assertEquals(1, rows.getItemCount());
		assertEquals("0799999999", rows.getItem(0).getText());
	}
}
