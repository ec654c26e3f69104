package app.norbelia;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.global.Formatter;

/**
 * Formats dates with the MIDP global Formatter. Style 2 is a short time and style 0 a short
 * date (JSR 238 TIME_SHORT and DATE_SHORT).
 */
public class DateTimeFormatter {
	protected Formatter formatter = new Formatter();

	/**
	 * Replaces the formatter, so later calls use the new locale.
	 */
	public void setLocale(String locale_) {
		formatter = new Formatter(locale_);
	}

	public String formatTime(long dateTime_) {
		// A fresh Calendar is built on each call, so nothing is shared between calls.
		Calendar calendar_ = Calendar.getInstance();
		calendar_.setTime(new Date(dateTime_));
		return formatter.formatDateTime(calendar_, 2);
	}

	public String formatShortDate(long numDate_) {
		Calendar calendar_ = Calendar.getInstance();
		calendar_.setTime(new Date(numDate_));
		return formatter.formatDateTime(calendar_, 0);	
	}

	protected int getDayOfWeek() {
		Calendar calendar_ = Calendar.getInstance();
		calendar_.setTime(new Date());
		// Calendar numbers the days from SUNDAY (1) to SATURDAY (7).
		return calendar_.get(Calendar.DAY_OF_WEEK);
	}

	protected String getCurrentTime() {
		Calendar calendar_ = Calendar.getInstance();
		calendar_.setTime(new Date());
		return formatter.formatDateTime(calendar_, 2);
	}

	protected String getCurrentShortDate() {
		Calendar calendar_ = Calendar.getInstance();
		calendar_.setTime(new Date());
		return formatter.formatDateTime(calendar_, 0);		
	}

	// Dates falling on the current day are shown as a time instead.
	protected String formatDate(Date date_) {
		// A null date yields an empty string rather than an exception.
		if (date_ == null) {
			return "";
		}
		Calendar calendar_ = Calendar.getInstance();
		calendar_.setTime(date_);
		String textDate = formatter.formatDateTime(calendar_, 0);
		// Today is detected by comparing the short-style text with the current short date. Any
		// date whose short text matches today's is rendered in style 2.
		if (textDate.equals(getCurrentShortDate())) {
			textDate = formatter.formatDateTime(calendar_, 2);		
		}
		return textDate;
	}
}
