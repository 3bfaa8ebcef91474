package app.mobile.util.format;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats dates for display ("MM/dd/yyyy"), parses the server's dates ("yyyy-MM-dd") and compares
 * and shifts dates by calendar day.
 */
public class DateFormatter {

    public static final String DISPLAY_PATTERN = "MM/dd/yyyy";
    public static final String SERVER_PATTERN = "yyyy-MM-dd";

    private static final DateFormat DISPLAY_FORMAT = new SimpleDateFormat(DISPLAY_PATTERN, Locale.US);

    /** @return a new display format */
    public static DateFormat create() {
        return new SimpleDateFormat(DISPLAY_PATTERN, Locale.US);
    }

    public static DateFormat getDateFormat() {
        return create();
    }

    public static DateFormat getDisplayFormat() {
        return create();
    }

    /** Makes the shared display format follow the device's current time zone. */
    public static void init() {
        synchronized (DISPLAY_FORMAT) {
            DISPLAY_FORMAT.setTimeZone(TimeZone.getDefault());
        }
    }

    public static void prepare() {
        init();
    }

    /** @return the date for display, "" for null */
    public static String format(Date date) {
        if (date == null) {
            return "";
        }
        synchronized (DISPLAY_FORMAT) {
            return DISPLAY_FORMAT.format(date);
        }
    }

    /** @return the server date for display; text that is no server date is shown as it is */
    public static String format(String serverDate) {
        if (serverDate == null) {
            return "";
        }
        Date date = parse(serverDate);
        return date == null ? serverDate : format(date);
    }

    public static String format(Calendar calendar) {
        return calendar == null ? "" : format(calendar.getTime());
    }

    public static String formatDate(Date date) {
        return format(date);
    }

    public static String formatDate(String serverDate) {
        return format(serverDate);
    }

    public static String formatDate(Calendar calendar) {
        return format(calendar);
    }

    /** @return the server date, or null when it is not one */
    public static Date parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(SERVER_PATTERN, Locale.US).parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** @return true when both dates fall on the same calendar day */
    public static boolean isSameDay(Date a, Date b) {
        if (a == null || b == null) {
            return false;
        }
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        Calendar cb = Calendar.getInstance();
        cb.setTime(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    /** @return true when the date falls on the day of the reference or later */
    public static boolean isSameOrAfter(Date reference, Date date) {
        return isSameDay(reference, date) || date.after(reference);
    }

    /** @return the date moved by the number of calendar days */
    public static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }
}
