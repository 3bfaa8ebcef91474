package app.login;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * Compares dates by calendar day, ignoring the time of day.
 */
public class Accumulator implements Serializable {

    /** @return a negative number, zero or a positive number as a's day is before, on or after b's */
    public int compare(Date a, Date b) {
        return Long.compare(dayOf(a), dayOf(b));
    }

    /** As {@link #compare(Date, Date)}, for calendars. */
    public int compare(Calendar a, Calendar b) {
        return compare(a.getTime(), b.getTime());
    }

    private static long dayOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR) * 1000L + calendar.get(Calendar.DAY_OF_YEAR);
    }
}
