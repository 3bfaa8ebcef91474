package app.tax.payment.date;

import android.view.View;
import android.widget.TextView;

import app.core.domain.banking.support.view.utils.Analytics;
import ui.spinner.BaseSpinnerItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Shows a single date component (year or month) as a spinner item.
 */
public class DateComponentAdapter extends BaseSpinnerItem {

    /**
     * The {@link Calendar} field that is displayed.
     */
    public final int component;

    /**
     * Caches the calendar so it can be re-used.
     */
    public final Calendar calendar;

    /**
     * Formats the displayed component.
     */
    public final DateFormat format;

    /**
     * Only Calendar.YEAR and Calendar.MONTH are accepted; any other field throws
     * IllegalArgumentException.
     */
    public DateComponentAdapter(final int component) {
        super();
        this.component = component;

        final Locale locale = Analytics.getLocale();
        calendar = Calendar.getInstance(locale);
        // Pin the day so that setting a month never rolls over into the next one.
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        switch (component) {
            case Calendar.YEAR:
                format = new SimpleDateFormat("yyyy", locale);
                break;
            case Calendar.MONTH:
                format = new SimpleDateFormat("MMMM", locale);
                break;
            default:
                throw new IllegalArgumentException(component + " is not a valid date component");
        }
    }

    @Override
    public void bindView(final Object itemValue, final View componentView) {
        // Each item value must be an Integer; a null value throws when it is unboxed.
        final Integer value = (Integer) itemValue;
        final TextView itemTextView = (TextView) componentView;

        // The shared calendar is changed on every bind, but only this field is set. Every other
        // field keeps the value it had at construction. Month values are zero-based.
        calendar.set(component, value);
        itemTextView.setText(format.format(calendar.getTime()));
    }
}
