/*
 * Stand-in for javax.microedition.global.Formatter (JSR 238, Mobile Internationalization API):
 * formatDateTime hands on to the JDK's java.text.DateFormat (short date or short time) for the
 * locale ("en-US" form, or the
 * microedition.locale property when none is given).
 */
package javax.microedition.global;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Formatter {

	/** The JSR 238 styles the callers use: 0 a short date, 2 a short time. */
	private static final int DATE_SHORT = 0;
	private static final int TIME_SHORT = 2;

	private Locale locale;

	public Formatter() {
		this(System.getProperty("microedition.locale"));
	}

	/**
	 * A locale string with more than one dash keeps everything after the first dash as the
	 * country. Before that, JSR 238 also checks the locale's form, which this stub does not.
	 */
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
		// Only the short date and short time styles are accepted here. JSR 238 also formats its
		// long and date-time styles, which this stub rejects.
		if (style != DATE_SHORT && style != TIME_SHORT) {
			throw new IllegalArgumentException("style " + style);
		}
		DateFormat format = style == TIME_SHORT ? DateFormat.getTimeInstance(DateFormat.SHORT, locale)
				: DateFormat.getDateInstance(DateFormat.SHORT, locale);
		format.setTimeZone(dateTime.getTimeZone());
		return format.format(dateTime.getTime());
	}
}
