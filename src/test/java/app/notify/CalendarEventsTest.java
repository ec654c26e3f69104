package app.notify;

import static org.junit.Assert.*;
import static testutil.HomeScreenHarness.*;

import javax.microedition.pim.Event;
import javax.microedition.pim.EventList;
import javax.microedition.pim.PIM;

import org.junit.BeforeClass;
import org.junit.Test;

import app.config.Config;

/** Job: changes to the calendar refresh the event handler lists. */
public class CalendarEventsTest {

	@BeforeClass
	public static void boot() throws Exception {
		start("208");
	}

	@Test
	public void calendarChangesRefreshEventHandlers() throws Exception {
		NotificationCollection events = Config.getInstance().getEntry("events");
		assertEquals(0, events.size());
		EventList calendar = (EventList) PIM.getInstance().openPIMList(PIM.EVENT_LIST, PIM.READ_WRITE);
		Event meeting = calendar.createEvent();
		meeting.addString(Event.SUMMARY, 0, "Meeting");
		meeting.addDate(Event.START, 0, 1000L);
		meeting.commit();
		Event lunch = calendar.createEvent();
		lunch.addString(Event.SUMMARY, 0, "Lunch");
		lunch.addDate(Event.START, 0, 2000L);
		lunch.commit();
		assertEquals(2, events.size());
		assertEquals(9, events.getItem(0).getWeight());

		meeting.setString(Event.SUMMARY, 0, 0, "Board meeting");
		meeting.commit();
		calendar.removeEvent(lunch);
		assertEquals(1, events.size());
		assertEquals("Board meeting", events.getItem(0).getTitle());
	}
}
