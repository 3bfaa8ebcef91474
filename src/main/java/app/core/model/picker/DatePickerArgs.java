package app.core.model.picker;

import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * The settings a date picker dialog opens with: the selectable range, the preselected date and
 * the days the payment screens block or highlight. {@link #toBundle()} packs them as the
 * dialog's arguments, each under the name of its field.
 */
public class DatePickerArgs {

	public Date minDate;
	public Date maxDate;
	public Date selectedDate;
	public Date defaultDate;
	public Date initialDate;

	/** Picker look, mode and option flags taken from a merchant schedule. */
	public int style;
	public int mode;
	public int flags;

	/** When set, only these days can be picked, given as displayed (MM/dd/yyyy). */
	public Set<String> selectableDates;
	public List<Date> excludedDates;
	public List<Date> specialDates;
	public List<String> dateRules;
	public List<Date> blockedDates;
	public List<Date> holidays;
	public List<Date> blackoutDates;
	/** Days of the week ({@link Calendar#SUNDAY} ...) that cannot be picked. */
	public List<Integer> disabledDays;
	public boolean skipSaturday;
	public boolean skipSunday;

	/** Calendar data and delivery choices handed on unchanged to the picker. */
	public Object calendar;
	public Object options;
	public Object recurrence;
	public Object deliveryOption;
	public String calendarSelection;
	public String calendarValue;

	public DatePickerArgs() {
		useDefaults();
	}

	/** Today as the default selection, no bounds. */
	public void useDefaults() {
		minDate = null;
		maxDate = null;
		defaultDate = toCalendar(new Date());
	}

	/** Drops every bound, selection and blocked day. */
	public void reset() {
		useDefaults();
		selectedDate = null;
		initialDate = null;
		selectableDates = null;
		excludedDates = null;
		specialDates = null;
		dateRules = null;
		blockedDates = null;
		holidays = null;
		blackoutDates = null;
		disabledDays = null;
		skipSaturday = false;
		skipSunday = false;
	}

	public void setMinDate(Date minDate) {
		this.minDate = toCalendar(minDate);
	}

	public void setMaxDate(Date maxDate) {
		this.maxDate = toCalendar(maxDate);
	}

	public void setSelectedDate(Date date) {
		this.selectedDate = toCalendar(date);
	}

	/** Same as {@link #setSelectedDate(Date)}. */
	public void setDate(Date date) {
		setSelectedDate(date);
	}

	public void setDefaultDate(Date date) {
		this.defaultDate = toCalendar(date);
	}

	public void setInitialDate(Date date) {
		this.initialDate = toCalendar(date);
	}

	/** @return the day of the date, at midnight; null for null */
	public Date toCalendar(Date date) {
		if (date == null) {
			return null;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	/** Same as {@link #toCalendar(Date)}. */
	public Date toDateValue(Date date) {
		return toCalendar(date);
	}

	/** Same as {@link #toBundle()}. */
	public Bundle build() {
		return toBundle();
	}

	public Bundle toBundle() {
		Bundle bundle = new Bundle();
		putDate(bundle, "minDate", minDate);
		putDate(bundle, "maxDate", maxDate);
		putDate(bundle, "selectedDate", selectedDate != null ? selectedDate : defaultDate);
		putDate(bundle, "defaultDate", defaultDate);
		putDate(bundle, "initialDate", initialDate);
		bundle.putInt("style", style);
		bundle.putInt("mode", mode);
		bundle.putInt("flags", flags);
		putDates(bundle, "selectableDates", parseDisplayDates(selectableDates));
		putDates(bundle, "excludedDates", excludedDates);
		putDates(bundle, "specialDates", specialDates);
		putDates(bundle, "blockedDates", blockedDates);
		putDates(bundle, "holidays", holidays);
		putDates(bundle, "blackoutDates", blackoutDates);
		if (dateRules != null) {
			bundle.putStringArrayList("dateRules", new ArrayList<>(dateRules));
		}
		if (disabledDays != null) {
			bundle.putIntegerArrayList("disabledDays", new ArrayList<>(disabledDays));
		}
		bundle.putBoolean("skipSaturday", skipSaturday);
		bundle.putBoolean("skipSunday", skipSunday);
		putObject(bundle, "calendar", calendar);
		putObject(bundle, "options", options);
		putObject(bundle, "recurrence", recurrence);
		putObject(bundle, "deliveryOption", deliveryOption);
		bundle.putString("calendarSelection", calendarSelection);
		bundle.putString("calendarValue", calendarValue);
		return bundle;
	}

	private static void putDate(Bundle bundle, String key, Date date) {
		if (date != null) {
			bundle.putLong(key, date.getTime());
		}
	}

	/** @return the days of the displayed dates; text that is no date is left out */
	private static List<Date> parseDisplayDates(Collection<String> texts) {
		if (texts == null) {
			return null;
		}
		final List<Date> dates = new java.util.ArrayList<>();
		final java.text.DateFormat format = app.mobile.util.format.DateFormatter.getDisplayFormat();
		for (String text : texts) {
			try {
				dates.add(format.parse(text));
			} catch (java.text.ParseException e) {
				// not a date: not selectable
			}
		}
		return dates;
	}

	private static void putDates(Bundle bundle, String key, Collection<Date> dates) {
		if (dates == null) {
			return;
		}
		long[] times = new long[dates.size()];
		int i = 0;
		for (Date date : dates) {
			times[i++] = date.getTime();
		}
		bundle.putLongArray(key, times);
	}

	private static void putObject(Bundle bundle, String key, Object value) {
		if (value instanceof Serializable) {
			bundle.putSerializable(key, (Serializable) value);
		}
	}
}
