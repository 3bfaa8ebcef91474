/*
 * Lets the user choose a date filter inside a switchable row and keeps the choice in one shared
 * DateCriteria. The choices are last 7 days, last 14 days, month to date, a single date or a
 * custom range. onCreateView inflates its own layout and wires each row's click handler; the
 * handler writes preset, modifiedDate as the start and endDate into value, then calls
 * refreshSelection to tick the matching checkbox and show the single-date or range views. The
 * single date and the range ends come from a DatePickerDialog opened by showDatePicker. value is
 * saved to the instance state bundle and read back in onViewStateRestored, which falls back to the
 * last seven days when there is no saved state.
 */
package app.calronex.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dortevik.DH21377.R;

import app.dialog.DatePickerDialog;
import app.ledger.filter.DateCriteria;
import app.ledger.filter.TransactionFilter;
import app.core.model.picker.DatePickerArgs;
import app.core.domain.banking.support.view.utils.Analytics;
import app.mobile.util.format.DateFormatter;
import app.core.service.strings.AppStrings;
import app.util.StyleHelper;

import java.util.Calendar;
import java.util.Date;

/**
 * Instances need the label argument that newInstance puts in, because bindMainSwitch reads it
 * whenever it has to build a new switch.
 */
public class DateFilterWidget
        extends FilterWidget<DateCriteria, View> {
    /**
     * Counts back whole 24-hour spans from the current instant, so the result keeps the current
     * time of day. The multiplication is done in long: 30 days is 2,592,000,000 ms, which is more
     * than an int can hold.
     */
    public final Date daysAgo(int days) {
        return new Date(Calendar.getInstance().getTime().getTime() - (long) days * 86400000L);
    }

    /**
     * Calendar field 5 is DAY_OF_MONTH, so this is 1 on the first of the month and at most 31.
     */
    public final int getDayOfMonth() {
        return Calendar.getInstance().get(5);
    }

    /**
     * Stores the switch label under the label key, which bindMainSwitch reads when no restored
     * switch exists.
     */
    public static DateFilterWidget newInstance(String s) {
        Bundle bundle = new Bundle();
        bundle.putString("label", s);
        DateFilterWidget dateFilterWidget = new DateFilterWidget();
        dateFilterWidget.setArguments(bundle);
        return dateFilterWidget;
    }

    public static void openPicker(DateFilterWidget dateFilterWidget, int dialogId) {
        dateFilterWidget.showDatePicker(dialogId);
    }

    /** 401 picks the specific date, 402 the start and 403 the end of the range. */
    public final void showDatePicker(int dialogId) {
        // Field 1 is YEAR, so the earliest date that can be picked is today's month and day in
        // 2015, and the latest is the current moment.
        java.util.Calendar calendar = Calendar.getInstance();
        calendar.set(1, 2015);
        DatePickerArgs datePickerArgs = new DatePickerArgs();
        datePickerArgs.setMinDate(calendar.getTime());
        datePickerArgs.setMaxDate(Calendar.getInstance().getTime());
        DatePickerDialog datePickerDialog = new DatePickerDialog();
        DatePickerDialog.DateSetListener listener;
        switch (dialogId) {
            // Any id other than 401, 402 or 403 returns here, before a listener is set or a dialog
            // is shown.
            default: {
                return;
            }
            // Picks the range end: it clears the error on the end label, stores endDate and shows
            // it in dateHiView, leaving preset unchanged.
            case 403: {
                datePickerDialog.setArguments(datePickerArgs.toBundle());
                listener = new DatePickerDialog.DateSetListener(){

                    @Override
                    public void onDateSet(Date date) {
                        Analytics.getInstance().trackEvent(1764);
                        DateFilterWidget.this.dateHiLabel.setError(null);
                        DateFilterWidget.this.value.endDate = date;
                        DateFilterWidget.this.value.modifiedDate = DateFilterWidget.this.value.modifiedDate;
                        DateFilterWidget.this.dateHiView.setText(DateFormatter.format(date));
                    }
                };
                break;
            }
            // Picks the range start, which is kept in modifiedDate and shown in dateLoView; like
            // the end pick, it clears the error on the end label and leaves preset alone. In this
            // class both range pickers are opened only from rows inside dateRangeDetails, which
            // refreshSelection makes visible only for DATE_RANGE.
            case 402: {
                datePickerDialog.setArguments(datePickerArgs.toBundle());
                listener = new DatePickerDialog.DateSetListener(){

                    @Override
                    public void onDateSet(Date date) {
                        Analytics.getInstance().trackEvent(1763);
                        DateFilterWidget.this.dateHiLabel.setError(null);
                        DateFilterWidget.this.value.endDate = DateFilterWidget.this.value.endDate;
                        DateFilterWidget.this.value.modifiedDate = date;
                        DateFilterWidget.this.dateLoView.setText(DateFormatter.format(date));
                    }
                };
                break;
            }
            // A specific-date pick sets the checkboxes and rows by hand instead of through
            // refreshSelection; the pick itself sets preset to SPECIFIC_DATE.
            case 401: {
                datePickerDialog.setArguments(datePickerArgs.toBundle());
                listener = new DatePickerDialog.DateSetListener(){

                    @Override
                    public void onDateSet(Date date) {
                        Analytics.getInstance().trackEvent(1761);
                        DateFilterWidget.this.value.startDate = date;
                        DateFilterWidget.this.value.preset = TransactionFilter.DatePreset.SPECIFIC_DATE;
                        DateFilterWidget.this.lastSevenCheckbox.setChecked(false);
                        DateFilterWidget.this.lastFourteenCheckbox.setChecked(false);
                        DateFilterWidget.this.monthToDateCheckbox.setChecked(false);
                        DateFilterWidget.this.specificDateView.setVisibility(View.VISIBLE);
                        DateFilterWidget.this.dateRangeCheckbox.setChecked(false);
                        DateFilterWidget.this.dateRangeDetails.setVisibility(View.GONE);
                        DateFilterWidget.this.specificDateView.setText(DateFormatter.format(date));
                    }
                };
                break;
            }
        }
        // Each of the three cases assigns listener, since the default case has already returned;
        // the dialog is shown through the fragment manager under DatePickerDialog.TAG.
        datePickerDialog.setOnDateSetListener(listener);
        datePickerDialog.show(this.getFragmentManager(), DatePickerDialog.TAG);
    }

    /**
     * Colours a divider from a colour resource and sets its height to divider_height. It edits the
     * view's existing layout params, so the view must already have them, as views inflated inside
     * a layout do.
     */
    public final void styleDivider(View view) {
        view.setBackgroundColor(AppStrings.StringResources.getColor(R.string.alias_filter_cellseparatorcolor_txt));
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = this.getResources().getDimensionPixelSize(R.dimen.divider_height);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Each call returns a new View that is not attached to any layout, so it has no place on
     * screen.
     */
    @Override
    public View getErrorView() {
        return new View(this.getActivity());
    }

    @Override
    public View findContentView(View view) {
        return view.findViewById(R.id.main_content);
    }

    @Override
    public DateCriteria getValue() {
        // Returns the live instance that the row handlers and pickers edit, not a copy.
        return this.value;
    }

    @Override
    public void setValue(DateCriteria dateCriteria) {
        // Copies the four fields into the widget's own value instead of keeping the argument, then
        // redraws. refreshSelection touches the checkboxes, so this must run only after
        // onCreateView has bound them.
        Date date = dateCriteria.modifiedDate;
        this.value.endDate = dateCriteria.endDate;
        this.value.modifiedDate = date;
        this.value.startDate = dateCriteria.startDate;
        this.value.preset = dateCriteria.preset;
        this.refreshSelection();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // The whole DateCriteria is stored as a Serializable under filter, the key that
        // onViewStateRestored reads.
        super.onSaveInstanceState(bundle);
        bundle.putSerializable("filter", this.getValue());
    }

    @Override
    public void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);
        // With saved state, the stored criteria are copied back. On a fresh start the widget
        // defaults to the last seven days, ending now and starting seven 24-hour spans earlier.
        if (bundle != null) {
            DateCriteria dateCriteria = (DateCriteria) bundle.getSerializable("filter");
            this.setValue(dateCriteria);
        } else {
            DateCriteria dateCriteria = this.value;
            Date date = this.daysAgo(7);
            dateCriteria.endDate = Calendar.getInstance().getTime();
            dateCriteria.modifiedDate = date;
            this.value.preset = TransactionFilter.DatePreset.LAST_07_DAYS;
        }
        this.refreshSelection();
    }

    /**
     * Left empty because this class's onCreateView replaces the base one and builds every row
     * itself, so nothing here calls createWidgets.
     */
    @Override
    public void createWidgets() {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // Does not call the base onCreateView. It inflates the date layout, binds the switch,
        // styles the four dividers and wires each row, so the base's entryContainer and firstStart
        // are never set here.
        View view;
        view = layoutInflater.inflate(R.layout.io_form_widget_date_filter, container, false);
        this.bindMainSwitch(view);
        this.styleDivider(view.findViewById(R.id.gen_divider_sub_a));
        this.styleDivider(view.findViewById(R.id.gen_divider_sub_b));
        this.styleDivider(view.findViewById(R.id.gen_divider_sub_c));
        this.styleDivider(view.findViewById(R.id.gen_divider_sub_d));
        ViewGroup viewGroup = (ViewGroup) view.findViewById(R.id.grp_last_seven);
        // Each preset row sets preset, sets modifiedDate as the start and endDate as now, then
        // calls refreshSelection to redraw; for the last seven days the start is now minus
        // 604,800,000 ms.
        viewGroup.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                Analytics.getInstance().trackEvent(1757);
                DateCriteria dateCriteria = DateFilterWidget.this.value;
                Date date = DateFilterWidget.this.daysAgo(7);
                dateCriteria.endDate = Calendar.getInstance().getTime();
                dateCriteria.modifiedDate = date;
                DateFilterWidget.this.value.preset = TransactionFilter.DatePreset.LAST_07_DAYS;
                DateFilterWidget.this.refreshSelection();
            }
        });
        TextView textView2 = (TextView) viewGroup.findViewById(R.id.txt_last_seven_label);
        StyleHelper.applyStyle(AppStrings.StringResources, R.string.alias_filter_labeltextcolor_txt, textView2);
        // The found view is cast to CheckBox, so last_seven_checkbox must be a CheckBox in this
        // row; the same holds for the other checkbox rows.
        this.lastSevenCheckbox = (CheckBox) StyleHelper.applyStyleAndFind(AppStrings.StringResources, R.string.alias_filter_title_date_one_week_txt, textView2, viewGroup, R.id.last_seven_checkbox);
        ViewGroup viewGroup2 = (ViewGroup) view.findViewById(R.id.grp_last_fourteen);
        viewGroup2.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                Analytics.getInstance().trackEvent(1758);
                DateCriteria dateCriteria = DateFilterWidget.this.value;
                dateCriteria.preset = TransactionFilter.DatePreset.LAST_14_DAYS;
                Date date = DateFilterWidget.this.daysAgo(14);
                dateCriteria.endDate = Calendar.getInstance().getTime();
                dateCriteria.modifiedDate = date;
                DateFilterWidget.this.refreshSelection();
            }
        });
        TextView textView3 = (TextView) viewGroup2.findViewById(R.id.txt_last_fourteen_label);
        StyleHelper.applyStyle(AppStrings.StringResources, R.string.alias_filter_labeltextcolor_txt, textView3);
        this.lastFourteenCheckbox = (CheckBox) StyleHelper.applyStyleAndFind(AppStrings.StringResources, R.string.alias_filter_title_date_two_week_txt, textView3, viewGroup2, R.id.last_fourteen_checkbox);
        ViewGroup viewGroup3 = (ViewGroup) view.findViewById(R.id.grp_month_to_date);
        viewGroup3.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                Analytics.getInstance().trackEvent(1759);
                DateCriteria dateCriteria = DateFilterWidget.this.value;
                dateCriteria.preset = TransactionFilter.DatePreset.MONTH_TO_DATE;
                // The start goes back as many 24-hour spans as today's day of month. On the 10th
                // that is 10 spans, which reaches the previous month's last day at the current
                // time.
                Date date = DateFilterWidget.this.daysAgo(DateFilterWidget.this.getDayOfMonth());
                dateCriteria.endDate = Calendar.getInstance().getTime();
                dateCriteria.modifiedDate = date;
                DateFilterWidget.this.refreshSelection();
            }
        });
        TextView textView4 = (TextView) viewGroup3.findViewById(R.id.txt_month_to_date_label);
        StyleHelper.applyStyle(AppStrings.StringResources, R.string.alias_filter_labeltextcolor_txt, textView4);
        this.monthToDateCheckbox = (CheckBox) StyleHelper.applyStyleAndFind(AppStrings.StringResources, R.string.alias_filter_title_date_month_txt, textView4, viewGroup3, R.id.month_to_date_checkbox);
        ViewGroup viewGroup4 = (ViewGroup) view.findViewById(R.id.grp_specific_date);
        // The single-date row leaves value unchanged until a date is picked; the 401 listener then
        // sets startDate and the preset.
        viewGroup4.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                Analytics.getInstance().trackEvent(1760);
                DateFilterWidget.this.showDatePicker(401);
            }
        });
        TextView textView5 = (TextView) viewGroup4.findViewById(R.id.txt_specific_date_label);
        StyleHelper.applyStyle(AppStrings.StringResources, R.string.alias_filter_labeltextcolor_txt, textView5);
        this.specificDateView = (TextView) StyleHelper.applyStyleAndFind(AppStrings.StringResources, R.string.alias_filter_title_date_single_txt, textView5, viewGroup4, R.id.txt_specific_date_value);
        TextView textView6 = this.specificDateView;
        // The date-range row is found from the root view in the same call that styles the
        // specific-date value text.
        ViewGroup viewGroup5 = (ViewGroup) StyleHelper.applyStyleAndFind(AppStrings.StringResources, R.string.alias_filter_valuetextcolor_txt, textView6, view, R.id.grp_date_range);
        viewGroup5.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                Analytics.getInstance().trackEvent(1762);
                // Choosing the range row starts with a default span from 21 days ago to now; the
                // two range pickers then adjust its ends.
                DateFilterWidget.this.value.preset = TransactionFilter.DatePreset.DATE_RANGE;
                java.util.Calendar calendar = Calendar.getInstance();
                java.util.Calendar calendar2 = Calendar.getInstance();
                calendar2.setTime(DateFilterWidget.this.daysAgo(21));
                DateCriteria dateCriteria = DateFilterWidget.this.value;
                Date date = calendar2.getTime();
                dateCriteria.endDate = calendar.getTime();
                dateCriteria.modifiedDate = date;
                DateFilterWidget.this.refreshSelection();
            }
        });
        TextView textView7 = (TextView) viewGroup5.findViewById(R.id.txt_date_range_label);
        StyleHelper.applyStyle(AppStrings.StringResources, R.string.alias_filter_labeltextcolor_txt, textView7);
        this.dateRangeCheckbox = (CheckBox) StyleHelper.applyStyleAndFind(AppStrings.StringResources, R.string.alias_filter_title_date_range_txt, textView7, viewGroup5, R.id.date_range_checkbox);
        // dateRangeDetails holds the start and end rows; refreshSelection shows it for DATE_RANGE
        // and hides it with GONE for the other four presets.
        this.dateRangeDetails = (ViewGroup) view.findViewById(R.id.grp_date_range_details);
        this.styleDivider(this.dateRangeDetails.findViewById(R.id.gen_divider_sub_e));
        ViewGroup viewGroup6 = (ViewGroup) this.dateRangeDetails.findViewById(R.id.grp_date_range_lo);
        viewGroup6.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                DateFilterWidget.openPicker(DateFilterWidget.this, 402);
            }
        });
        TextView textView8 = (TextView) viewGroup6.findViewById(R.id.txt_date_lo_label);
        StyleHelper.applyStyle(AppStrings.StringResources, R.string.alias_filter_labeltextcolor_txt, textView8);
        this.dateLoView = (TextView) StyleHelper.applyStyleAndFind(AppStrings.StringResources, R.string.alias_filter_label_date_lo_txt, textView8, viewGroup6, R.id.txt_date_lo_value);
        TextView textView9 = this.dateLoView;
        StyleHelper.applyStyle(AppStrings.StringResources, R.string.alias_filter_valuetextcolor_txt, textView9);
        ViewGroup viewGroup7 = (ViewGroup) this.dateRangeDetails.findViewById(R.id.grp_date_range_hi);
        viewGroup7.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                DateFilterWidget.openPicker(DateFilterWidget.this, 403);
            }
        });
        this.dateHiLabel = (TextView) viewGroup7.findViewById(R.id.txt_date_hi_label);
        StyleHelper.applyStyle(AppStrings.StringResources, R.string.alias_filter_labeltextcolor_txt, this.dateHiLabel);
        // Both range pickers clear this label's error when a date is picked.
        this.dateHiLabel.setText(AppStrings.StringResources.getString(R.string.alias_filter_label_date_hi_txt) + "  ");
        this.dateHiView = (TextView) viewGroup7.findViewById(R.id.txt_date_hivalue);
        // l_separator is looked up from the root view and may be absent, hence the null check.
        View separator = StyleHelper.applyStyleAndFind(AppStrings.StringResources, R.string.alias_filter_valuetextcolor_txt, this.dateHiView, view, R.id.l_separator);
        if (separator != null) {
            StyleHelper.applyStyle(AppStrings.StringResources, R.string.alias_io_form_separator_color_txt, separator);
        }
        return view;
    }

    /**
     * Left empty: this widget seeds its views in onViewStateRestored instead. It always receives
     * false here, because its onCreateView never sets firstStart.
     */
    @Override
    public void onSwitchChanged(boolean firstStart) {
    }

    /**
     * Redraws from value.preset. Each of the three relative presets and DATE_RANGE ticks only its
     * own checkbox, while SPECIFIC_DATE ticks none and shows the date text. Only SPECIFIC_DATE and
     * DATE_RANGE write date text, and any preset without a case leaves the views as they are.
     */
    public final void refreshSelection() {
        switch (this.value.preset) {
            default: {
                break;
            }
            case DATE_RANGE: {
                this.lastSevenCheckbox.setChecked(false);
                this.lastFourteenCheckbox.setChecked(false);
                this.monthToDateCheckbox.setChecked(false);
                this.specificDateView.setVisibility(View.INVISIBLE);
                this.dateRangeCheckbox.setChecked(true);
                this.dateRangeDetails.setVisibility(View.VISIBLE);
                this.dateLoView.setText(DateFormatter.format(this.value.modifiedDate));
                this.dateHiView.setText(DateFormatter.format(this.value.endDate));
                break;
            }
            case SPECIFIC_DATE: {
                this.lastSevenCheckbox.setChecked(false);
                this.lastFourteenCheckbox.setChecked(false);
                this.monthToDateCheckbox.setChecked(false);
                this.specificDateView.setVisibility(View.VISIBLE);
                this.dateRangeCheckbox.setChecked(false);
                this.dateRangeDetails.setVisibility(View.GONE);
                this.specificDateView.setText(DateFormatter.format(this.value.startDate));
                break;
            }
            case MONTH_TO_DATE: {
                this.lastSevenCheckbox.setChecked(false);
                this.lastFourteenCheckbox.setChecked(false);
                this.monthToDateCheckbox.setChecked(true);
                this.specificDateView.setVisibility(View.INVISIBLE);
                this.dateRangeCheckbox.setChecked(false);
                this.dateRangeDetails.setVisibility(View.GONE);
                break;
            }
            case LAST_14_DAYS: {
                this.lastSevenCheckbox.setChecked(false);
                this.lastFourteenCheckbox.setChecked(true);
                this.monthToDateCheckbox.setChecked(false);
                this.specificDateView.setVisibility(View.INVISIBLE);
                this.dateRangeCheckbox.setChecked(false);
                this.dateRangeDetails.setVisibility(View.GONE);
                break;
            }
            case LAST_07_DAYS: {
                this.lastSevenCheckbox.setChecked(true);
                this.lastFourteenCheckbox.setChecked(false);
                this.monthToDateCheckbox.setChecked(false);
                this.specificDateView.setVisibility(View.INVISIBLE);
                this.dateRangeCheckbox.setChecked(false);
                this.dateRangeDetails.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shared criteria edited in place: preset picks the mode, modifiedDate is the start of every
     * relative or range choice, endDate is its end, and startDate is shown only for SPECIFIC_DATE.
     */
    public final DateCriteria value;
    /**
     * These views are bound in onCreateView and stay null before it, so refreshSelection and the
     * pickers have to run after it.
     */
    public TextView specificDateView;
    public CheckBox dateRangeCheckbox;
    public ViewGroup dateRangeDetails;
    public TextView dateLoView;
    public TextView dateHiLabel;
    public TextView dateHiView;
    public CheckBox lastSevenCheckbox;
    public CheckBox lastFourteenCheckbox;
    public CheckBox monthToDateCheckbox;

    public DateFilterWidget() {
        this.value = new DateCriteria();
    }
}
