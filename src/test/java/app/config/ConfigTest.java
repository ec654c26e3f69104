/*
 * Checks the configuration that the harness reads at start. The default configuration must give
 * the displayed and extra menus, the options, the handlers and the sidebar labels. A handler list
 * that mixes types must be rebuilt into a priority list and registered. Action text that contains
 * an entity must reach its item whole. Each test reads the one Config instance that is booted once
 * for the class. aHandlerWithAnEventAfterOtherTypesGetsThemAll replaces that instance's handler
 * list, and the list stays replaced for any test run after it.
 */
package app.config;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import app.config.xml.ConfigXmlParser;
import app.norbelia.NorbeLiaFactory;
import app.norbelia.NorbeLiaImpl;
import app.notify.Notification;
import app.notify.NotificationCollection;
import app.notify.PriorityNotificationList;
import app.sidebar2.SideBarMenu;
import main.HomeScreenFactory;
import testutil.HomeScreenHarness;

/** The configuration is read at start (options, sidebar menus, handlers, menus, items, Language names). */
public class ConfigTest {

	@BeforeClass
	public static void boot() throws Exception {
		// The harness starts once for the whole class with "208", and every test reads the
		// configuration it loaded.
		HomeScreenHarness.start("208");
	}

	@Test
	public void theDefaultConfigurationGivesTheMenusHandlersAndOptions() {
		Config config = Config.getInstance();
		String[] shown = { "contacts", "messages", "email", "musicPlayer", "connections", "organizer" };
		for (int i = 0; i < shown.length; i++)
			assertEquals(shown[i], config.getWidgets()[i].getMenuId());
		// Six menus are displayed, so slot 6 of the widget array is empty. The array is longer
		// than the displayed list.
		assertNull(config.getWidgets()[6]);
		assertEquals("web", ((MenuItem) config.getExtraItems().elementAt(0)).getMenuId());
		assertEquals("camera", ((MenuItem) config.getExtraItems().elementAt(1)).getMenuId());

		assertTrue(config.isSearchDialler()); // options@searchDialler="true"
		assertEquals(5, config.getSlotCount());
		assertNotNull(config.getEntry("calls"));
		assertNull(config.getEntry("nosuchhandler"));
		assertEquals(2, config.getTextCorner(Notification.indexOfType("email"))); // indicatorHint="downleft"

		SideBarMenu contacts = HomeScreenHarness.root().getMenu().getItem(0);
		assertEquals("Contacts", contacts.getTitle());
		assertEquals("Favourites", contacts.getMenuItem(0).getLabel());
		assertEquals("No missed calls", contacts.getMenuItem(1).getLabel());
	}

	@Test
	public void aHandlerWithAnEventAfterOtherTypesGetsThemAll() throws Exception {
		Config config = Config.getInstance();
		Vector types = new Vector();
		types.addElement("missedCall");
		types.addElement("event");
		// The handler list is emptied and given one entry that lists missedCall before event, so
		// createHandlers sees only this mixed handler.
		config.getHandlerList().removeAllElements();
		config.getHandlerList().addElement(new NamedList("mixed", types));
		// createHandlers is not public, so it is reached by reflection on the midlet's factory
		// field and run again over the new list.
		Method create = HomeScreenFactory.class.getDeclaredMethod("createHandlers", new Class[0]);
		create.setAccessible(true);
		create.invoke(HomeScreenHarness.field(HomeScreenHarness.midlet(), "factory"), new Object[0]);
		NotificationCollection mixed = config.getEntry("mixed");
		assertTrue(mixed instanceof PriorityNotificationList);
		// Besides getting the priority type, the mixed handler must be registered in list 7 of the
		// NorbeLia implementation.
		assertTrue(((NorbeLiaImpl) NorbeLiaFactory.getInstance()).getList(7).contains(mixed));
	}

	@Test
	public void actionTextSplitByAnEntityIsKeptWhole() {
		// The &amp; entity can split the action's text into separate character chunks, and the
		// assertion needs them joined, with the entity turned into &.
		String xml = "<config><options maxSidebarMenus='1' maxShortcutItems='1'/>"
			+ "<sidebar><displayed><menuId>web</menuId></displayed></sidebar><menu id='web'><item id='home'>"
			+ "<defaultAction type='url'>http://localhost/?a=1&amp;b=2</defaultAction></item></menu></config>";
		// The parser reads the string's bytes with a new Settings and an empty Vector, so no file
		// or record store is involved.
		ConfigXmlParser parser = new ConfigXmlParser(Config.getInstance(), new ByteArrayInputStream(xml.getBytes()),
				new Settings(), new Vector(), null);
		assertEquals("http://localhost/?a=1&b=2", parser.getItems()[0].getItems()[0].getActionData());
	}
}
