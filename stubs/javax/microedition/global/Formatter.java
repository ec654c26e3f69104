/*
 * Stand-in for javax.microedition.global.Formatter (JSR 238, Mobile Internationalization API):
 * formatDateTime hands on to the JDK's java.text.DateFormat for the locale ("en-US" form, or the
 * microedition.locale property when none is given).
 */
package javax.microedition.global;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Formatter {

	private static final int DATE_SHORT = 0;
	private static final int DATE_LONG = 1;
	private static final int TIME_SHORT = 2;
	private static final int TIME_LONG = 3;
	private static final int DATETIME_SHORT = 4;
	private static final int DATETIME_LONG = 5;

	private Locale locale;

	public Formatter() {
		this(System.getProperty("microedition.locale"));
	}

	public Formatter(String locale) {
		if (locale == null || locale.length() == 0) {
			this.locale = Locale.getDefault();
		} else {
			int dash = locale.indexOf('-');
			this.locale = dash < 0 ? new Locale(locale)
					: new Locale(locale.substring(0, dash), locale.substring(dash + 1));
		}
	}

	public String formatDateTime(Calendar dateTime, int style) {
		DateFormat format;
		switch (style) {
		case DATE_SHORT:
			format = DateFormat.getDateInstance(DateFormat.SHORT, locale);
			break;
		case DATE_LONG:
			format = DateFormat.getDateInstance(DateFormat.LONG, locale);
			break;
		case TIME_SHORT:
			format = DateFormat.getTimeInstance(DateFormat.SHORT, locale);
			break;
		case TIME_LONG:
			format = DateFormat.getTimeInstance(DateFormat.LONG, locale);
			break;
		case DATETIME_SHORT:
			format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale);
			break;
		case DATETIME_LONG:
			format = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, locale);
			break;
		default:
			throw new IllegalArgumentException("style " + style);
		}
		format.setTimeZone(dateTime.getTimeZone());
		return format.format(dateTime.getTime());
	}
}
