package app.notify;

import static org.junit.Assert.*;
import static testutil.HomeScreenHarness.*;

import javax.microedition.content.Registry;
import javax.microedition.content.RegistryEntry;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.pim.Event;
import javax.microedition.pim.EventList;
import javax.microedition.pim.PIM;

import org.junit.BeforeClass;
import org.junit.Test;

import app.config.Config;
import app.sidebar.SidebarDriver;
import app.sidebar2.SideBarMenu;
import main.ServiceRegistry;
import player.ui.item.NotificationListItem;

/** Changes to the calendar refresh the event handler lists. */
public class CalendarEventsTest {

	static RegistryEntry calendarApp = new RegistryEntry("com.sonyericsson.calendar.general", null);

	@BeforeClass
	public static void boot() throws Exception {
		Registry.register(calendarApp);
		start("208");
	}

	static EventList calendar() throws Exception {
		// Opened afresh on each call; every change goes to the phone's one event list.
		return (EventList) PIM.getInstance().openPIMList(PIM.EVENT_LIST, PIM.READ_WRITE);
	}

	/** An event with a title and a start, put in the calendar. */
	static Event event(String summary, long start) throws Exception {
		Event e = calendar().createEvent();
		e.addString(Event.SUMMARY, 0, summary);
		e.addDate(Event.START, 0, start);
		e.commit();
		return e;
	}

	/** Removes the events other tests left. */
	static void clearCalendar() throws Exception {
		// Tests may run in any order, so each one clears the calendar it uses.
		for (java.util.Enumeration e = calendar().items(); e.hasMoreElements();) {
			calendar().removeEvent((Event) e.nextElement());
		}
	}

	/** Focuses the organizer's events summary (shown under that label) and presses Select. */
	static void selectEvents(int labelId) throws Exception {
		SideBarMenu organizer = SidebarDriver.focusMenu("organizer");
		assertEquals(Config.getPlatform().getItemName(labelId), SidebarDriver.focusItem(organizer, Config.getPlatform().getItemName(labelId)).getLabel());
		pressCommand(Config.getPlatform().getItemName(187));
		sleep(400);
	}

	/** Select on the events summary opens the calendar with no, one and two events. */
	@Test
	public void selectOnEventsSummaryOpensCalendar() throws Exception {
		clearCalendar();
		// The summary's label depends on the number of events; 320, 321 and 319 are the labels for
		// none, one and two.
		selectEvents(320);
		event("Meeting", 1000L);
		selectEvents(321);
		event("Lunch", 2000L);
		selectEvents(319);
		// Each of the three selections opens the calendar once.
		assertEquals(3, calendarApp.getRequests().length);
		clearCalendar();
	}

	/** Events without a title, location or note get empty texts; the summary paints them, and a note as the preview. */
	@Test
	public void eventsWithoutTitleOrLocationPaint() throws Exception {
		clearCalendar();
		// An event with a location but no title.
		Event untitled = calendar().createEvent();
		untitled.addString(Event.LOCATION, 0, "Room 1");
		untitled.addDate(Event.START, 0, 1000L);
		untitled.commit();
		Event call = event("Call", 2000L);
		// The note is added after the first commit, so the event is committed a second time.
		call.addString(Event.NOTE, 0, "Slides");
		call.commit();
		NotificationCollection events = Config.getInstance().getEntry("events");
		assertEquals(2, events.size());
		NotificationListItem painter = (NotificationListItem) field(SidebarDriver.menu("organizer").getMenuItem(1), "logic");
		String drawn = SidebarDriver.drawnLines(painter).toString();
		// The note is shown as a preview ending in "...", and a missing text is never drawn as
		// "null".
		assertTrue(drawn, drawn.indexOf("Slides...") >= 0);
		assertTrue(drawn, drawn.indexOf("null") < 0);
		clearCalendar();
	}

	/** A summary of a missed call and an event with a note is as high as the lines it paints. */
	@Test
	public void heightOfTwoEntriesMatchesWhatIsPainted() throws Exception {
		NotificationList mixed = new NotificationList();
		Notification call = new Notification();
		call.setTitle("0612345678");
		call.setSubtitle("");
		// Weight 7 is what missed calls carry and 9 what calendar events carry, as the last test
		// checks.
		call.setWeight(7);
		call.setDate(new java.util.Date(2000L));
		mixed.add(call);
		Notification meeting = new Notification();
		meeting.setTitle("Meeting");
		meeting.setSubtitle("");
		meeting.setWeight(9);
		meeting.setText("Slides");
		mixed.add(meeting);
		NotificationListItem painter = new NotificationListItem(root(), mixed);
		painter.setWidth(200);
		painter.updateHeight();
		// Each string's y is taken as its top, so a line ends one text height lower.
		final int line = ServiceRegistry.getContactService().getTextStyle().getHeight();
		final int[] bottom = new int[1];
		painter.paint(new Graphics() {
			public void drawString(String s, int x, int y, int anchor) {
				bottom[0] = Math.max(bottom[0], y + line);
			}
			public void setColor(int rgb) {
			}
			public void setFont(Font font) {
			}
		});
		// The height is the lowest painted line plus a 5 pixel margin.
		assertEquals(bottom[0] + 5, painter.getHeight());
	}

	@Test
	public void calendarChangesRefreshEventHandlers() throws Exception {
		NotificationCollection events = Config.getInstance().getEntry("events");
		// The other tests clear the calendar when done, so this one starts empty.
		assertEquals(0, events.size());
		Event meeting = event("Meeting", 1000L);
		Event lunch = event("Lunch", 2000L);
		assertEquals(2, events.size());
		assertEquals(9, events.getItem(0).getWeight());

		meeting.setString(Event.SUMMARY, 0, 0, "Board meeting");
		meeting.commit();
		// Edits and removals reach the collection without any explicit refresh.
		calendar().removeEvent(lunch);
		assertEquals(1, events.size());
		assertEquals("Board meeting", events.getItem(0).getTitle());
	}
}
