package app.contact2;

import static org.junit.Assert.*;
import static testutil.HomeScreenHarness.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.pim.Contact;

import org.junit.BeforeClass;
import org.junit.Test;

import app.config.Config;
import app.contact.ContactParser;
import app.contact.Phone;
import app.sidebar2.SideBarMenu;
import app.ui.window.PanelWindow;

/** Default VIPs from the configuration, found by number or created in the contacts. */
public class DefaultVipTest {

	static Contact ann;

	@BeforeClass
	public static void boot() throws Exception {
		// Ann exists before start, so her default VIP is found by number, not created.
		ann = Phone.contact("Ann", "Lee", new String[] {"0612345678"});
		// This configuration names the default VIPs in place of the built-in file.
		start("208", new String[] {"HS-ConfigPath: /app/contact2/vip_config.xml"});
	}

	@Test
	public void defaultVipsFoundByNumberOrCreated() throws Exception {
		SideBarMenu menu = VipListTest.contactsMenu();
		assertEquals("Ann Lee", menu.getMenuItem(1).getLabel());
		assertEquals("Help & Desk", menu.getMenuItem(2).getLabel());
		Contact desk = ContactParser.getContactByPhone("0800123456");
		assertEquals("Help & Desk", ContactParser.getFullName(desk));
		// The +33 form matches Ann's stored 06 number, so the same contact comes back.
		assertEquals(ContactParser.getUid(ann), ContactParser.getUid(ContactParser.getContactByPhone("+33612345678")));

		// In the VIP list, FIRE on a stored VIP's row removes it, as the Remove soft key does.
		menu.getMenuItem(0).execute();
		sleep(200);
		root().handleKey(gameKey(Canvas.FIRE));
		sleep(200);
		// After FIRE removed the stored VIP, the first row shows item name 160 followed by 1.
		assertEquals(Config.getPlatform().getItemName(160) + " 1", ((PanelWindow) root().content).getItem(0).getText());
	}
}
