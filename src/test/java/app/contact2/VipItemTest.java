package app.contact2;

import static org.junit.Assert.*;
import static testutil.HomeScreenHarness.*;

import javax.microedition.content.Invocation;
import javax.microedition.content.Registry;
import javax.microedition.content.RegistryEntry;
import javax.microedition.lcdui.Canvas;
import javax.microedition.pim.Contact;

import org.junit.BeforeClass;
import org.junit.Test;

import app.config.Config;
import app.contact.ContactParser;
import app.contact.Phone;
import app.sidebar2.SideBarMenu;
import main.ServiceRegistry;

/** Issue 10, jobs 3 and 4: the VIP sidebar items (from the configuration's default VIPs) and contact edits. */
public class VipItemTest {

	static Contact ann;
	static RegistryEntry phonebook = new RegistryEntry("native-phonebookui-contact", null);

	@BeforeClass
	public static void boot() throws Exception {
		ann = Phone.contact("Ann", "Lee", new String[] {"0612345678"});
		Registry.register(phonebook);
		start("208", new String[] {"HS-ConfigPath: /app/contact2/vip_config.xml"});
	}

	static void key(int code) {
		root().handleKey(code);
		sleep(300);
		System.out.println("YY " + code + " content=" + root().content + " focused=" + root().getMenu().isFocused());
	}

	@Test
	public void fireOpensContactEditorBackCallsNumber() {
		key(gameKey(Canvas.DOWN));
		key(gameKey(Canvas.FIRE));
		key(gameKey(Canvas.RIGHT));
		key(gameKey(Canvas.FIRE));
		Invocation[] edits = phonebook.getRequests();
		assertEquals(1, edits.length);
		assertEquals("edit", edits[0].getAction());
		assertEquals(ContactParser.getUid(ann), edits[0].getArgs()[0]);
		System.out.println("YY content=" + root().content + " focused=" + root().getMenu().isFocused());
		key(ServiceRegistry.getContactService().getBackKey());
		assertTrue(output().indexOf("tel:+33612345678") >= 0);
		root().enterIdleState();
	}

	@Test
	public void vipFollowsContactEdits() throws Exception {
		SideBarMenu menu = VipListTest.contactsMenu();
		Contact desk = ContactParser.getContactByPhone("0800123456");
		desk.setStringArray(Contact.NAME, 0, Contact.ATTR_NONE, new String[] {"Desk", "Service", null, null, null});
		desk.setString(Contact.TEL, 0, Contact.ATTR_WORK, "0800999999");
		desk.commit();
		assertEquals("Service Desk", menu.getMenuItem(2).getLabel());
		assertEquals("0800999999", Config.getInstance().getWidgetInfo(1).label);
		Phone.contacts().removeContact(desk);
		assertEquals(2, menu.getCount());
	}
}
