/*
 * Paints a clock block at the top right of the sidebar: the default time string, an optional alarm
 * icon to its left, and below it the day name followed by the short date. The alarm flag starts
 * from the environment's alarm state at construction and is then updated through setAlarmOn,
 * because the panel registers itself as an alarm listener. dispose removes that registration.
 */
package app.plugins;

import app.norbelia.NorbeLiaFactory;
import app.sidebar2.SideBar;
import main.ServiceRegistry;
import settings.BooleanListener;

import java.util.Calendar;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ClockPanel extends BasePanel implements BooleanListener {

	/**
	 * Is the alarm icon shown ?
	 */
	private boolean showAlarm;

	private Image alarmIcon;

	private Display display = null;

	public ClockPanel(SideBar parent) {
		super(parent);

		// Register as listener of the phone environment
		NorbeLiaFactory.getInstance().addAlarmListener(this);

		renderer = ServiceRegistry.getContactService().getRenderer();

		// Get alarm status from phone environment
		showAlarm = NorbeLiaFactory.getInstance().isAlarmOn();

		try {
			// A failed load leaves alarmIcon null, which paint checks, so the time and date still
			// draw without the icon.
			alarmIcon = Image.createImage("/General/Orange_SI_20x20_alarm.png");
		} catch (Exception ex) {
			System.out.println("Clock plugin : Unable to load alarm icon");
			alarmIcon = null;
		}
	}

	public ClockPanel(SideBar parent, Display display) {
		this(parent);

		this.display = display;
	}

	public void paint(Graphics g) {

		renderer.apply(g);
		// Display alarm
		int alarmW = renderer.getStringWidth(NorbeLiaFactory.getInstance()
				.getDefaultTime());

		if (alarmIcon != null && showAlarm) {
			// The icon is right-anchored 8 pixels plus the time string's width in from the clip
			// edge, so it sits just left of the time, which is right-anchored 4 pixels in; e.g.
			// clip width 176 and time width 30 put the icon's right edge at 138.
			g.drawImage(alarmIcon, screen.clipWidth - 8 - alarmW, top + 4,
					Graphics.TOP | Graphics.RIGHT);
		}

		// Without a Display the colour set by renderer.apply is kept.
		if (display != null) {
			g.setColor(display.getColor(Display.COLOR_FOREGROUND));
		}

		g.drawString(NorbeLiaFactory.getInstance().getDefaultTime(),
				screen.clipWidth - 4, top + 4, Graphics.TOP | Graphics.RIGHT);

		// Draw date
		g.drawString(getDayName() + " "
				+ NorbeLiaFactory.getInstance().getCurrentShortDate(), screen.clipWidth - 4,
				top + 24, Graphics.TOP | Graphics.RIGHT);
	}

	/**
	 * @return Localized name of the day of the week.
	 */
	private String getDayName() {
		int day = NorbeLiaFactory.getInstance().getDayOfWeek();
		String dayName;

		// Each Calendar weekday constant maps to its own language item; any other value gives an
		// empty name, so the date line then starts with a space.
		switch (day) {
		case Calendar.MONDAY:
			dayName = ServiceRegistry.getLanguageResources().getItemName(
					229);
			break;
		case Calendar.TUESDAY:
			dayName = ServiceRegistry.getLanguageResources().getItemName(
					230);
			break;
		case Calendar.WEDNESDAY:
			dayName = ServiceRegistry.getLanguageResources().getItemName(
					231);
			break;
		case Calendar.THURSDAY:
			dayName = ServiceRegistry.getLanguageResources().getItemName(
					232);
			break;
		case Calendar.FRIDAY:
			dayName = ServiceRegistry.getLanguageResources().getItemName(
					233);
			break;
		case Calendar.SATURDAY:
			dayName = ServiceRegistry.getLanguageResources().getItemName(
					234);
			break;
		case Calendar.SUNDAY:
			dayName = ServiceRegistry.getLanguageResources().getItemName(
					235);
			break;
		default:
			dayName = "";
		}

		return dayName;
	}

	public void setAlarmOn(boolean alarmOn) {
		this.showAlarm = alarmOn;
	}

	public void dispose() {
		NorbeLiaFactory.getInstance().removeAlarmListener(this);
	}

}
