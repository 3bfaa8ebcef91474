/*
 * onCreateDialog seeds the platform picker from the argument bundle, and onDatePicked rebuilds the
 * chosen day. isBlocked then checks that day against the weekday flags and date arrays in the same
 * bundle, and only after that are the listeners called. The two listener slots are plain fields
 * the host sets before showing; either may be null, and each one that is set is told.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;

import java.util.Calendar;
import java.util.Date;

import app.core.model.entities.delivery.DeliveryOption;

import d.l.d.c_2;

/**
 * Calendar dialog opened with the arguments of a DatePickerArgs bundle: the picked day starts at
 * the selected date and stays within the min and max dates. A picked day that is a holiday, a
 * blackout or blocked date, or a disabled weekday is not reported. The picked day is reported at
 * midnight to the listeners that were set.
 */
public class DatePickerDialog extends c_2 {

    public static final String TAG = DatePickerDialog.class.getCanonicalName();

    /** Told the picked date and the delivery option the dialog was opened with. */
    public interface OnDateSetListener {
        void onDateSet(Date date, DeliveryOption deliveryOption);
    }

    /** Told the picked date. */
    public interface DateSetListener {
        void onDateSet(Date date);
    }

    public OnDateSetListener onDateSetListener;
    public DateSetListener dateSetListener;

    /**
     * The overloads and aliases below all write one of the two fields, chosen by the listener
     * type. Setting one kind never clears the other, and a later call for the same kind replaces
     * the earlier listener.
     */
    public void setOnDateSetListener(OnDateSetListener listener) {
        onDateSetListener = listener;
    }

    public void setOnDateSetListener(DateSetListener listener) {
        dateSetListener = listener;
    }

    public void setOnDateSelectedListener(OnDateSetListener listener) {
        onDateSetListener = listener;
    }

    public void setOnDateSelectedListener(DateSetListener listener) {
        dateSetListener = listener;
    }

    public void setDateSetListener(DateSetListener listener) {
        dateSetListener = listener;
    }

    public void setDateListener(DateSetListener listener) {
        dateSetListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Missing arguments count as an empty bundle, so the picker opens on today with no bounds
        // and isBlocked later lets every day through.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        Calendar start = Calendar.getInstance();
        // selectedDate wins over initialDate, and both are epoch milliseconds; with neither, the
        // calendar keeps the current time.
        if (args.containsKey("selectedDate")) {
            start.setTimeInMillis(args.getLong("selectedDate"));
        } else if (args.containsKey("initialDate")) {
            start.setTimeInMillis(args.getLong("initialDate"));
        }
        android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(getActivity(),
                (view, year, month, dayOfMonth) -> onDatePicked(year, month, dayOfMonth),
                start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        // Each bound applies only when its key is present, and the picker itself then keeps days
        // outside it from being chosen.
        if (args.containsKey("minDate")) {
            dialog.getDatePicker().setMinDate(args.getLong("minDate"));
        }
        if (args.containsKey("maxDate")) {
            dialog.getDatePicker().setMaxDate(args.getLong("maxDate"));
        }
        return dialog;
    }

    private void onDatePicked(int year, int month, int dayOfMonth) {
        Calendar picked = Calendar.getInstance();
        // clear() zeroes every field first, so the reported Date is midnight in the default time
        // zone, with no hours or milliseconds carried over from now.
        picked.clear();
        picked.set(year, month, dayOfMonth);
        // A blocked day is dropped: neither listener is called.
        if (isBlocked(picked)) {
            return;
        }
        Date date = picked.getTime();
        if (onDateSetListener != null) {
            Bundle args = getArguments();
            // A delivery option stored in the arguments is passed on as it is; otherwise one is
            // built from the options JSON, so this listener never receives null.
            Object option = args == null ? null : args.getSerializable("deliveryOption");
            onDateSetListener.onDateSet(date,
                    option instanceof DeliveryOption ? (DeliveryOption) option : firstOption(args));
        }
        if (dateSetListener != null) {
            dateSetListener.onDateSet(date);
        }
    }

    /** @return the first of the delivery options the dialog was given (the calendar's JSON list), or an empty one */
    private static DeliveryOption firstOption(Bundle args) {
        // Starts empty so that every path returns an object. Only a String beginning with '[' is
        // parsed, an empty array yields no first object, and malformed JSON is caught, leaving the
        // empty option. A missing detail falls back to the description.
        final DeliveryOption option = new DeliveryOption();
        try {
            final Object options = args == null ? null : args.getSerializable("options");
            final org.json.JSONObject first = options instanceof String && ((String) options).trim().startsWith("[")
                    ? new org.json.JSONArray((String) options).optJSONObject(0) : null;
            if (first != null) {
                option.id = first.optString("id", null);
                option.name = first.optString("name", null);
                option.description = first.optString("description", null);
                option.detail = first.optString("detail", option.description);
            }
        } catch (org.json.JSONException e) {
            // no options: the empty one
        }
        return option;
    }

    private boolean isBlocked(Calendar day) {
        Bundle args = getArguments();
        if (args == null) {
            return false;
        }
        // Weekday numbers follow Calendar, with Sunday as 1 and Saturday as 7, so disabledDays
        // holding 2 and 6 blocks Mondays and Fridays.
        int weekday = day.get(Calendar.DAY_OF_WEEK);
        if ((args.getBoolean("skipSaturday") && weekday == Calendar.SATURDAY)
                || (args.getBoolean("skipSunday") && weekday == Calendar.SUNDAY)) {
            return true;
        }
        if (args.getIntegerArrayList("disabledDays") != null && args.getIntegerArrayList("disabledDays").contains(weekday)) {
            return true;
        }
        // Each array holds epoch milliseconds, and a match in any one of the four blocks the day.
        for (String key : new String[] {"holidays", "blackoutDates", "blockedDates", "excludedDates"}) {
            if (contains(args.getLongArray(key), day)) {
                return true;
            }
        }
        // When present, selectableDates is an allow-list: a day not in it is blocked, and an empty
        // array blocks every day. Without it, every day that passed the checks above is allowed.
        long[] selectable = args.getLongArray("selectableDates");
        return selectable != null && !contains(selectable, day);
    }

    private static boolean contains(long[] times, Calendar day) {
        if (times == null) {
            return false;
        }
        // Matches on year and day of year in the default time zone, so any time on the same
        // calendar day counts: a stamp at 23:30 agrees with the picked midnight.
        Calendar other = Calendar.getInstance();
        for (long time : times) {
            other.setTimeInMillis(time);
            if (other.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                    && other.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) {
                return true;
            }
        }
        return false;
    }
}
