/*
 * Builds and runs a dialog that edits a TransactionFilter through four optional sections: amount
 * range, date, status and type. onCreateView picks the filter from saved state, then the
 * arguments, then a new default. It wires every control so that its listener writes straight into
 * that one shared filter. applyFilterState pushes the filter back into the views and needs every
 * visible section's fields to be assigned first. On apply, the amount and date ranges are checked
 * and matching items are counted. The filter then goes back to the target fragment, or an error
 * snackbar or a no-match alert is shown instead.
 */
package app.ui.filter;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.widgets.CurrencyEditText;

import app.core.service.strings.AppStrings;
import app.core.domain.banking.support.view.utils.Analytics;
import app.ledger.filter.TransactionFilter;
import app.ledger.filter.Transactional;
import app.core.model.picker.DatePickerArgs;
import app.base.fragment.BaseActivity;
import app.login.PopupHelper;
import app.mobile.util.format.DateFormatter;
import app.dialog.DatePickerDialog;
import app.util.StringUtils;

import d.b.k.j_2;
import d.l.d.c_2;

import java.text.DateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything rests on the filter field. The toggle, checkbox, text watcher and date picker
 * listeners all change it directly, and onSaveInstanceState saves it for the next creation.
 */
public class FilterDialogFragment extends c_2 {
    /**
     * Formats every date label (single date, from and to), so the labels all read in the same
     * form.
     */
    public final DateFormat dateFormat = DateFormatter.create();
    public View rootView;
    /**
     * Each section holds a header with a toggle, and its matching details group appears only while
     * that toggle is on. A section set to GONE in onCreateView leaves its other fields null, which
     * is why later code tests the section's visibility before it touches them.
     */
    public ViewGroup dateSection, dateDetails, amountSection, amountDetails, statusSection, statusDetails,
                      typeSection, typeDetails, dateRangeDetails;
    /**
     * Each toggle keeps its own OnCheckedChangeListener in its view tag, so setCheckedSilently can
     * detach the listener and then attach the same one again.
     */
    public CompoundButton amountToggle, dateToggle, statusToggle, typeToggle;
    public TextView singleDateValue, dateHiValue, dateLoValue;
    /**
     * The date preset click handlers and the specific-date picker keep these in step. After any of
     * them runs, at most one of the four is checked.
     */
    public CheckBox dateRangeCheck, oneWeekCheck, twoWeekCheck, monthCheck;
    public CurrencyEditText amountHiField, amountLoField;
    /**
     * The one mutable filter state, shared by every listener in this class. It is saved under the
     * same key it is read from when the view is created.
     */
    public TransactionFilter filter;
    /**
     * Read once per view creation. It feeds the match count on apply and the status and type rows.
     * When it is empty, the status and type sections are hidden and the no-match alert is skipped.
     */
    public List<? extends Transactional> filterItems;

    /**
     * Colors the divider from the AppStrings colour alias and sets its height from the
     * divider_height dimension. The view must already have layout params. They are changed in
     * place and then set again, so the new height is applied through setLayoutParams.
     */
    public final void styleDivider(View v) {
        v.setBackgroundColor(AppStrings.instance.getColor(R.string.alias_filter_cellseparatorcolor_txt));
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        lp.height = getResources().getDimensionPixelSize(R.dimen.divider_height);
        v.setLayoutParams(lp);
    }

    /**
     * Copies the filter into the controls of every visible section. It is called at the end of
     * onCreateView on first creation and from onViewStateRestored. Both run after the views are
     * looked up, so any visible section's fields are non-null by then.
     */
    public final void applyFilterState() {
        if (amountSection.getVisibility() != View.GONE) {
            // The toggle is set silently so that its listener does not run. Running it would send
            // an analytics event and write the flag back into the filter.
            setCheckedSilently(amountToggle, filter.amountFilterEnabled);
            // The listener is skipped, so the details group's visibility has to be set here to
            // match the flag.
            amountDetails.setVisibility(
                  filter.amountFilterEnabled ?
                  View.VISIBLE : View.GONE);
            amountLoField.setAmount(filter.minAmount);
            amountHiField.setAmount(filter.maxAmount);
        }
        if (dateSection.getVisibility() != View.GONE) {
            setCheckedSilently(dateToggle, filter.dateFilterEnabled);
            dateDetails.setVisibility(
                  filter.dateFilterEnabled ?
                  View.VISIBLE : View.GONE);
            // Each case sets the checkboxes the same way as the matching click handler or picker
            // listener in onCreateView. A preset not listed here leaves the date controls as they
            // are, because the switch has no default.
            switch (filter.datePreset) {
                case LAST_07_DAYS:
                    oneWeekCheck.setChecked(true);
                    twoWeekCheck.setChecked(false);
                    monthCheck.setChecked(false);
                    singleDateValue.setVisibility(View.INVISIBLE);
                    dateRangeCheck.setChecked(false);
                    dateRangeDetails.setVisibility(View.GONE);
                    break;
                case LAST_14_DAYS:
                    oneWeekCheck.setChecked(false);
                    twoWeekCheck.setChecked(true);
                    monthCheck.setChecked(false);
                    singleDateValue.setVisibility(View.INVISIBLE);
                    dateRangeCheck.setChecked(false);
                    dateRangeDetails.setVisibility(View.GONE);
                    break;
                case MONTH_TO_DATE:
                    oneWeekCheck.setChecked(false);
                    twoWeekCheck.setChecked(false);
                    monthCheck.setChecked(true);
                    singleDateValue.setVisibility(View.INVISIBLE);
                    dateRangeCheck.setChecked(false);
                    dateRangeDetails.setVisibility(View.GONE);
                    break;
                // The specific-date picker stores the chosen day in both fromDate and toDate, so
                // showing toDate shows that day.
                case SPECIFIC_DATE:
                    oneWeekCheck.setChecked(false);
                    twoWeekCheck.setChecked(false);
                    monthCheck.setChecked(false);
                    singleDateValue.setVisibility(View.VISIBLE);
                    dateRangeCheck.setChecked(false);
                    dateRangeDetails.setVisibility(View.GONE);
                    singleDateValue.setText(dateFormat.format(
                          filter.toDate.getTime()));
                    break;
                // Only the explicit range shows both bounds. The presets hide the range rows and
                // leave their labels unchanged.
                case DATE_RANGE:
                    oneWeekCheck.setChecked(false);
                    twoWeekCheck.setChecked(false);
                    monthCheck.setChecked(false);
                    singleDateValue.setVisibility(View.INVISIBLE);
                    dateRangeCheck.setChecked(true);
                    dateRangeDetails.setVisibility(View.VISIBLE);
                    dateLoValue.setText(
                          dateFormat.format(filter.fromDate.getTime()));
                    dateHiValue.setText(
                          dateFormat.format(filter.toDate.getTime()));
            }
        }
        if (statusSection.getVisibility() != View.GONE) {
            setCheckedSilently(statusToggle, filter.statusFilterEnabled);
            statusDetails.setVisibility(
                  filter.statusFilterEnabled ?
                  View.VISIBLE : View.GONE);
            // The children are the rows built in onCreateView, and each row's tag is a status key.
            // A row is checked exactly when filter.statuses contains that key, so a restored
            // filter's choices show again on the rebuilt rows.
            for (int i = 0; i < statusDetails.getChildCount(); i++) {
                View child = statusDetails.getChildAt(i);
                CheckBox img = child.findViewById(R.id.img_status);
                img.setChecked(filter.statuses.contains(child.getTag()));
            }
        }
        if (typeSection.getVisibility() != View.GONE) {
            setCheckedSilently(typeToggle, filter.typeFilterEnabled);
            typeDetails.setVisibility(
                  filter.typeFilterEnabled ?
                  View.VISIBLE : View.GONE);
            // Works the same way for the type rows, matching each row's tag against filter.types.
            // The type rows use the same img_status checkbox id.
            for (int i = 0; i < typeDetails.getChildCount(); i++) {
                View child = typeDetails.getChildAt(i);
                CheckBox img = child.findViewById(R.id.img_status);
                img.setChecked(filter.types.contains(child.getTag()));
            }
        }
    }

    /**
     * Returns the transactions of the current ledger from the app configuration. The list is only
     * read here and is not changed.
     */
    public List<? extends Transactional> loadFilterItems() {
        return App.instance.getConfig().ledger.current.transactions;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.filter_dialog, parent);
        // Loaded before the sections are built, because the status and type sections are shown
        // only when this list is non-empty.
        filterItems = loadFilterItems();
        // Hide the dialog title
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Initialize the filter
        Bundle args = getArguments();
        // Saved state comes first so that edits made before a rotation survive. When there is no
        // saved state, getArguments() must be non-null, because containsKey is called on it here
        // and getBoolean is called on it below.
        if (savedInstanceState != null && savedInstanceState.getSerializable(
              "com.dortevik.extra.FILTER") != null) {
            filter = (TransactionFilter) savedInstanceState.getSerializable(
                  "com.dortevik.extra.FILTER");
        } else if (args.containsKey("com.dortevik.extra.FILTER")) {
            filter = (TransactionFilter) args.getSerializable("com.dortevik.extra.FILTER");
        } else {
            filter = new TransactionFilter();
        }
        // Action button styling
        TextView actionButton = rootView.findViewById(R.id.action_button);
        StringUtils.applyTextColor(AppStrings.instance, R.string.alias_filter_applybuttoncolor_txt,
              actionButton);
        actionButton.setText(
              AppStrings.instance.getText(R.string.alias_filter_applybutton_txt));
        // When apply is tapped, the input is checked first, then items are counted, and then
        // either the filter is returned or the no-match alert is shown.
        actionButton.setOnClickListener((v) -> {
            Analytics.getInstance().track(1769);
            // A range is checked only where it takes part in filtering. The amount range is
            // checked only when the amount filter is on. The date range is checked only when the
            // date filter is on and the preset is DATE_RANGE, because the other presets set their
            // own dates. Example: with the amount filter on, min 50 and max 20 make validInput
            // false.
            boolean validInput =
                  !filter.amountFilterEnabled || isAmountRangeValid();
            validInput &= !filter.dateFilterEnabled || filter.datePreset !=
                                                       TransactionFilter.DatePreset.DATE_RANGE || isDateRangeValid();
            if (validInput) {
                // Every item is counted with filter.matches, so the whole list is scanned even
                // after the first match.
                int matchingItemCount = 0;
                for (Transactional item : filterItems) {
                    if (filter.matches(item)) {
                        matchingItemCount++;
                    }
                }
                // Zero matches out of a non-empty list opens alert 400 and keeps this dialog open.
                // An empty item list skips this check, so the filter is returned even though
                // nothing can match.
                if (matchingItemCount <= 0 && !filterItems.isEmpty()) {
                    createDialog(400);
                } else {
                    // Send the filter back to the host
                    Intent i = new Intent();
                    // The filter goes into the Intent under the same key read from arguments and
                    // saved state, so the host can hand it back the next time it opens the dialog.
                    i.putExtra("com.dortevik.extra.FILTER", filter);
                    // The result goes straight to the target fragment with RESULT_OK. Without
                    // a target fragment, getTargetFragment() returns null and this call throws.
                    getTargetFragment().onActivityResult(
                          getTargetRequestCode(), android.app.Activity.RESULT_OK, i);
                    PopupHelper.showAt(getDialog(), rootView, false, PopupHelper.PopupCorner.TOP_RIGHT_CORNER);
                }
            } else {
                // This branch is taken only when both range checks fail. It then shows the
                // combined amount-and-date message and flags both upper-bound views.
                if (filter.amountFilterEnabled && !isAmountRangeValid() &&
                    filter.dateFilterEnabled && filter.datePreset ==
                                                TransactionFilter.DatePreset.DATE_RANGE && !isDateRangeValid()) {
                    if (!isAmountRangeValid() && !isDateRangeValid()) {
                        StringBuilder message = new StringBuilder();
                        StringUtils.appendText(AppStrings.instance,
                                R.string.alias_global_filter_invalid_input_title_txt, message, ": ");
                        showSnackbar(message
                                           .append(AppStrings.instance.getText(R.string
                                                         .alias_global_filter_change_amount_and_date_txt))
                                           .toString());
                        // Errors are placed on the upper-bound views, amountHiField and
                        // dateHiValue, and never on the lower ones.
                        amountHiField.setError("");
                        dateHiValue.setError("");
                    } else if (!isAmountRangeValid()) {
                        StringBuilder message = new StringBuilder();
                        StringUtils.appendText(AppStrings.instance,
                                R.string.alias_global_filter_invalid_input_title_txt, message, ": ");
                        showSnackbar(message
                                           .append(AppStrings.instance.getText(R.string
                                                         .alias_global_filter_change_amount_txt))
                                           .toString());
                        amountHiField.setError("");
                    } else {
                        StringBuilder message = new StringBuilder();
                        StringUtils.appendText(AppStrings.instance,
                                R.string.alias_global_filter_invalid_input_title_txt, message, ": ");
                        showSnackbar(message
                                           .append(AppStrings.instance.getText(R.string
                                                         .alias_global_filter_change_date_txt))
                                           .toString());
                        dateHiValue.setError("");
                    }
                } else if (!filter.amountFilterEnabled || isAmountRangeValid()) {
                    StringBuilder message = new StringBuilder();
                    StringUtils.appendText(AppStrings.instance,
                            R.string.alias_global_filter_invalid_input_title_txt, message, ": ");
                    showSnackbar(message
                                       .append(AppStrings.instance.getText(R.string
                                                     .alias_global_filter_change_date_txt))
                                       .toString());
                    dateHiValue.setError("");
                } else {
                    StringBuilder message = new StringBuilder();
                    StringUtils.appendText(AppStrings.instance,
                            R.string.alias_global_filter_invalid_input_title_txt, message, ": ");
                    showSnackbar(message
                                       .append(AppStrings.instance.getText(R.string
                                                     .alias_global_filter_change_amount_txt))
                                       .toString());
                    amountHiField.setError("");
                }
            }
        });

        final Bundle arguments = getArguments();
        // Configure the amount (if applicable)
        amountSection = rootView.findViewById(R.id.grp_amount_range);
        // Each SECTION_ flag defaults to true when it is missing, so a section is hidden only when
        // its flag is explicitly set to false.
        if (arguments.getBoolean("com.dortevik.extra.SECTION_AMOUNT", true)) {
            amountSection.setBackgroundColor(
                  AppStrings.instance.getColor(R.string.alias_filter_cellbackgroundcolor_txt));
            styleDivider(amountSection.findViewById(R.id.gen_divider_top));
            TextView title = amountSection.findViewById(R.id.txt_title);
            StringUtils.applyTextColor(AppStrings.instance, R.string.alias_filter_labeltextcolor_txt, title);
            title.setText(
                  AppStrings.instance.getText(R.string.alias_filter_title_amount_txt));
            amountToggle = amountSection.findViewById(
                  R.id.btn_checkbox_or_switch);
            // The listener is put in the tag first and then attached from the tag. That makes the
            // attached listener and the one setCheckedSilently attaches again the same instance.
            amountToggle.setTag((CompoundButton.OnCheckedChangeListener) (v, isChecked) -> {
                Analytics.getInstance().track(1753);
                filter.amountFilterEnabled = isChecked;
                // GONE rather than INVISIBLE, so the collapsed details take no space in the
                // dialog.
                amountDetails.setVisibility(
                      isChecked ? View.VISIBLE : View.GONE);
            });
            amountToggle.setOnCheckedChangeListener(
                  (CompoundButton.OnCheckedChangeListener) amountToggle
                        .getTag());
            amountDetails = amountSection.findViewById(R.id.grp_details);
            styleDivider(amountDetails.findViewById(R.id.gen_divider_sub_a));
            // Minimum field
            ViewGroup lo = amountDetails.findViewById(R.id.grp_amount_lo);
            title = lo.findViewById(R.id.txt_label);
            StringUtils.applyTextColor(AppStrings.instance, R.string.alias_filter_labeltextcolor_txt, title);
            // addField labels the row and returns its R.id.txt_value view. The cast needs that
            // view in grp_amount_lo to be a CurrencyEditText, or a ClassCastException is thrown.
            amountLoField = (CurrencyEditText) StringUtils.addField(AppStrings.instance,
                  R.string.alias_filter_label_amount_lo_txt, title, lo, R.id.txt_value);
            amountLoField
                  .setTextColor(AppStrings.instance.getColor(R.string.alias_filter_valuetextcolor_txt));
            // Only afterTextChanged does any work. It runs once per edit, after the text has
            // settled.
            amountLoField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(final CharSequence s, final int start,
                                              final int count, final int after) {
                }

                @Override
                public void onTextChanged(final CharSequence s, final int start,
                                          final int before, final int count) {
                }

                @Override
                public void afterTextChanged(final Editable s) {
                    // only if the value changed
                    if(!filter.minAmount.equals(amountLoField.getAmount())) {
                        Analytics.getInstance().track(1754);
                    }
                    // The value is stored after the comparison, so the comparison always sees the
                    // old value. It is stored on every edit, even when the amount did not change.
                    filter.minAmount = amountLoField.getAmount();
                }
            });
            // Maximum field
            ViewGroup hi = amountDetails.findViewById(R.id.grp_amount_hi);
            title = hi.findViewById(R.id.txt_label);
            StringUtils.applyTextColor(AppStrings.instance, R.string.alias_filter_labeltextcolor_txt, title);
            amountHiField = (CurrencyEditText) StringUtils.addField(AppStrings.instance,
                  R.string.alias_filter_label_amount_hi_txt, title, hi, R.id.txt_value);
            amountHiField
                  .setTextColor(AppStrings.instance.getColor(R.string.alias_filter_valuetextcolor_txt));
            amountHiField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(final CharSequence s, final int start,
                                              final int count, final int after) {
                }

                @Override
                public void onTextChanged(final CharSequence s, final int start,
                                          final int before, final int count) {
                }

                @Override
                public void afterTextChanged(final Editable s) {
                    // only if the value changed
                    if(!filter.maxAmount.equals(amountHiField.getAmount())) {
                        Analytics.getInstance().track(1755);
                    }
                    filter.maxAmount = amountHiField.getAmount();
                }
            });
        } else {
            // A hidden section leaves its toggle, details and fields null. Every later use of them
            // is guarded by this section's visibility.
            amountSection.setVisibility(View.GONE);
        }

        // Configure the date (if applicable)
        dateSection = rootView.findViewById(R.id.grp_date_range);
        if (arguments.getBoolean("com.dortevik.extra.SECTION_DATE", true)) {
            dateSection.setBackgroundColor(
                  AppStrings.instance.getColor(R.string.alias_filter_cellbackgroundcolor_txt));
            styleDivider(dateSection.findViewById(R.id.gen_divider_top));
            TextView title = dateSection.findViewById(R.id.txt_title);
            StringUtils.applyTextColor(AppStrings.instance, R.string.alias_filter_labeltextcolor_txt, title);
            title.setText(
                  AppStrings.instance.getText(R.string.alias_filter_title_date_txt));
            dateToggle = dateSection.findViewById(R.id.btn_checkbox_or_switch);
            dateToggle.setTag((CompoundButton.OnCheckedChangeListener) (v, isChecked) -> {
                Analytics.getInstance().track(1756);
                filter.dateFilterEnabled = isChecked;
                dateDetails.setVisibility(
                      isChecked ? View.VISIBLE : View.GONE);
            });
            dateToggle.setOnCheckedChangeListener(
                  (CompoundButton.OnCheckedChangeListener) dateToggle.getTag());
            // The date details hold four sub-dividers, one between each pair of neighbouring rows,
            // and each is styled the same way.
            dateDetails = dateSection.findViewById(R.id.grp_details);
            styleDivider(dateDetails.findViewById(R.id.gen_divider_sub_a));
            styleDivider(dateDetails.findViewById(R.id.gen_divider_sub_b));
            styleDivider(dateDetails.findViewById(R.id.gen_divider_sub_c));
            styleDivider(dateDetails.findViewById(R.id.gen_divider_sub_d));
            // 7 day date preset
            ViewGroup container = dateDetails.findViewById(R.id.grp_last_seven);
            // Picking the 7-day preset sets the preset and recomputes the filter's dates through
            // resetToLast07Days. It then checks only this box, hides the single-date value and
            // collapses the range rows.
            container.setOnClickListener((v) -> {
                Analytics.getInstance().track(1757);
                filter.datePreset = TransactionFilter.DatePreset.LAST_07_DAYS;
                filter.resetToLast07Days();
                oneWeekCheck.setChecked(true);
                twoWeekCheck.setChecked(false);
                monthCheck.setChecked(false);
                singleDateValue.setVisibility(View.INVISIBLE);
                dateRangeCheck.setChecked(false);
                dateRangeDetails.setVisibility(View.GONE);
            });
            title = container.findViewById(R.id.txt_label);
            StringUtils.applyTextColor(AppStrings.instance, R.string.alias_filter_labeltextcolor_txt, title);
            oneWeekCheck =
                  (CheckBox) StringUtils.addField(AppStrings.instance, R.string.alias_filter_title_date_one_week_txt,
                        title, container, R.id.img_status);
            // This is the starting state before the filter is applied. On first creation
            // applyFilterState corrects all four boxes at the end of onCreateView, and after a
            // restore it does so from onViewStateRestored.
            oneWeekCheck.setChecked(true);

            // 14 day date preset
            container = dateDetails.findViewById(R.id.grp_last_fourteen);
            // Works the same as the 7-day row, but uses resetToLast14Days and the LAST_14_DAYS
            // preset.
            container.setOnClickListener((v) -> {
                Analytics.getInstance().track(1758);
                filter.datePreset = TransactionFilter.DatePreset.LAST_14_DAYS;
                filter.resetToLast14Days();
                oneWeekCheck.setChecked(false);
                twoWeekCheck.setChecked(true);
                monthCheck.setChecked(false);
                singleDateValue.setVisibility(View.INVISIBLE);
                dateRangeCheck.setChecked(false);
                dateRangeDetails.setVisibility(View.GONE);
            });
            title = container.findViewById(R.id.txt_label);
            StringUtils.applyTextColor(AppStrings.instance, R.string.alias_filter_labeltextcolor_txt, title);
            twoWeekCheck = (CheckBox) StringUtils.addField(AppStrings.instance,
                  R.string.alias_filter_title_date_two_week_txt, title, container, R.id.img_status);
            twoWeekCheck.setChecked(true);

            // Month to date
            container = dateDetails.findViewById(R.id.grp_month_to_date);
            // Works the same for month to date. resetToMonthToDate recomputes the dates before the
            // checkboxes are updated.
            container.setOnClickListener((v) -> {
                Analytics.getInstance().track(1759);
                filter.datePreset = TransactionFilter.DatePreset.MONTH_TO_DATE;
                filter.resetToMonthToDate();
                oneWeekCheck.setChecked(false);
                twoWeekCheck.setChecked(false);
                monthCheck.setChecked(true);
                singleDateValue.setVisibility(View.INVISIBLE);
                dateRangeCheck.setChecked(false);
                dateRangeDetails.setVisibility(View.GONE);
            });
            title = container.findViewById(R.id.txt_label);
            StringUtils.applyTextColor(AppStrings.instance, R.string.alias_filter_labeltextcolor_txt, title);
            monthCheck = (CheckBox) StringUtils.addField(AppStrings.instance,
                  R.string.alias_filter_title_date_month_txt, title, container, R.id.img_status);
            monthCheck.setChecked(true);

            // Specific date
            container = dateDetails.findViewById(R.id.grp_specific_date);
            // Opens picker 401 and changes nothing else yet. The preset becomes SPECIFIC_DATE only
            // inside the picker's date-set listener, so closing the picker without choosing a date
            // leaves the filter as it was.
            container.setOnClickListener((v) -> {
                Analytics.getInstance().track(1760);
                createDialog(401);
            });
            title = container.findViewById(R.id.txt_label);
            StringUtils.applyTextColor(AppStrings.instance, R.string.alias_filter_labeltextcolor_txt, title);
            singleDateValue = (TextView) StringUtils.addField(AppStrings.instance,
                  R.string.alias_filter_title_date_single_txt, title, container, R.id.txt_value);
            StringUtils.applyTextColor(AppStrings.instance, R.string.alias_filter_valuetextcolor_txt,
                                  singleDateValue);

            // Explicit (fromDate+toDate) date range
            container = dateDetails.findViewById(R.id.grp_date_range);
            // Switching to the explicit range does not reset the dates. It shows the current
            // fromDate and toDate as they are, so an inverted range can appear here and is caught
            // only when apply runs isDateRangeValid.
            container.setOnClickListener((v) -> {
                Analytics.getInstance().track(1762);
                filter.datePreset = TransactionFilter.DatePreset.DATE_RANGE;
                oneWeekCheck.setChecked(false);
                twoWeekCheck.setChecked(false);
                monthCheck.setChecked(false);
                singleDateValue.setVisibility(View.INVISIBLE);
                dateRangeCheck.setChecked(true);
                dateRangeDetails.setVisibility(View.VISIBLE);
                dateLoValue.setText(
                      dateFormat.format(filter.fromDate.getTime()));
                dateHiValue.setText(
                      dateFormat.format(filter.toDate.getTime()));
            });
            title = container.findViewById(R.id.txt_label);
            StringUtils.applyTextColor(AppStrings.instance, R.string.alias_filter_labeltextcolor_txt, title);
            dateRangeCheck =
                  (CheckBox) StringUtils.addField(AppStrings.instance, R.string.alias_filter_title_date_range_txt,
                        title, container, R.id.img_status);
            dateRangeCheck.setChecked(true);
            // The from and to rows live inside this group. It is shown only while the DATE_RANGE
            // preset is selected.
            dateRangeDetails = dateDetails.findViewById(
                  R.id.grp_date_range_details);
            styleDivider(dateRangeDetails.findViewById(R.id.gen_divider_sub_a));
            // From
            container = dateRangeDetails.findViewById(R.id.grp_date_range_lo);
            // The from row opens picker 402 and the to row opens picker 403. Each of those pickers
            // changes only its own bound.
            container.setOnClickListener(
                  (v) -> createDialog(402));
            title = container.findViewById(R.id.txt_label);
            StringUtils.applyTextColor(AppStrings.instance, R.string.alias_filter_labeltextcolor_txt, title);
            dateLoValue =
                  (TextView) StringUtils.addField(AppStrings.instance, R.string.alias_filter_label_date_lo_txt,
                        title, container, R.id.txt_value);
            StringUtils.applyTextColor(AppStrings.instance, R.string.alias_filter_valuetextcolor_txt,
                                  dateLoValue);
            // To
            container = dateRangeDetails.findViewById(R.id.grp_date_range_hi);
            container.setOnClickListener(
                  (v) -> createDialog(403));
            title = container.findViewById(R.id.txt_label);
            StringUtils.applyTextColor(AppStrings.instance, R.string.alias_filter_labeltextcolor_txt, title);
            dateHiValue =
                  (TextView) StringUtils.addField(AppStrings.instance, R.string.alias_filter_label_date_hi_txt,
                        title, container, R.id.txt_value);
            StringUtils.applyTextColor(AppStrings.instance, R.string.alias_filter_valuetextcolor_txt,
                                  dateHiValue);
        } else {
            dateSection.setVisibility(View.GONE);
        }

        // Configure checklist items (status)
        statusSection = rootView.findViewById(R.id.grp_status);
        // The section needs both its flag and at least one item. With no items there would be no
        // status rows, and the first-row divider lookup below would have no child to read.
        if (arguments.getBoolean("com.dortevik.extra.SECTION_STATUS", true) &&
            !filterItems.isEmpty()) {
            statusSection.setBackgroundColor(
                  AppStrings.instance.getColor(R.string.alias_filter_cellbackgroundcolor_txt));
            styleDivider(statusSection.findViewById(R.id.gen_divider_top));
            TextView title = statusSection.findViewById(R.id.txt_title);
            StringUtils.applyTextColor(AppStrings.instance, R.string.alias_filter_labeltextcolor_txt, title);
            title.setText(
                  AppStrings.instance.getText(R.string.alias_filter_title_status_txt));
            statusToggle = statusSection.findViewById(
                  R.id.btn_checkbox_or_switch);
            // Same pattern as the amount toggle: the listener is kept in the tag, flips
            // statusFilterEnabled, and shows or hides the details.
            statusToggle.setTag((CompoundButton.OnCheckedChangeListener) (v, isChecked) -> {
                Analytics.getInstance().track(1765);
                filter.statusFilterEnabled = isChecked;
                statusDetails.setVisibility(
                      isChecked ? View.VISIBLE : View.GONE);
            });
            statusToggle.setOnCheckedChangeListener(
                  (CompoundButton.OnCheckedChangeListener) statusToggle
                        .getTag());
            statusDetails = statusSection.findViewById(R.id.grp_details);
        } else {
            statusSection.setVisibility(View.GONE);
        }

        // Same conditions as the status section, with its own SECTION_TYPE flag.
        typeSection = rootView.findViewById(R.id.grp_type);
        if (arguments.getBoolean("com.dortevik.extra.SECTION_TYPE", true) &&
            !filterItems.isEmpty()) {
            typeSection.setBackgroundColor(
                  AppStrings.instance.getColor(R.string.alias_filter_cellbackgroundcolor_txt));
            styleDivider(typeSection.findViewById(R.id.gen_divider_top));
            final TextView title = typeSection.findViewById(R.id.txt_title);
            StringUtils.applyTextColor(AppStrings.instance, R.string.alias_filter_labeltextcolor_txt, title);
            title.setText(
                  AppStrings.instance.getText(R.string.alias_filter_title_type_txt));
            typeToggle = typeSection.findViewById(R.id.btn_checkbox_or_switch);
            typeToggle.setTag((CompoundButton.OnCheckedChangeListener) (v, isChecked) -> {
                Analytics.getInstance().track(1767);
                filter.typeFilterEnabled = isChecked;
                typeDetails.setVisibility(
                      isChecked ? View.VISIBLE : View.GONE);
            });
            typeToggle.setOnCheckedChangeListener(
                  (CompoundButton.OnCheckedChangeListener) typeToggle
                        .getTag());
            typeDetails = typeSection.findViewById(R.id.grp_details);
        } else {
            typeSection.setVisibility(View.GONE);
        }

        // statusDetails is non-null only when the section stayed visible, so the rows are built
        // only in that case.
        if (statusSection.getVisibility() != View.GONE) {
            // Build a unique set of statuses available to filter by
            Map<Object, String> uniqueStatuses = new HashMap<>();
            for (Transactional item : filterItems) {
                uniqueStatuses
                      .put(item.getStatus(), item.getStatus().toString());
            }

            // Add the status checklist items
            for (Map.Entry<Object, String> status : uniqueStatuses
                  .entrySet()) {
                // Each row is inflated without a parent and added to statusDetails further down.
                ViewGroup container = (ViewGroup) getInflater()
                                                        .inflate(R.layout
                                                                       .list_item_filter,
                                                              null);
                // The status key stored in the tag is what the click handler and applyFilterState
                // look up in filter.statuses.
                container.setTag(status.getKey());
                TextView title = container
                                       .findViewById(R.id.txt_description);
                title.setTextColor(AppStrings.instance
                                         .getColor(R.string.alias_filter_labeltextcolor_txt));
                title.setText(status.getValue());
                final CheckBox box = container.findViewById(R.id.img_status);
                // A tap toggles membership of the row's key in filter.statuses and sets the box to
                // match, so the set and the box always change together.
                container.setOnClickListener((v) -> {
                    Analytics.getInstance().track(1766);
                    if (filter.statuses.contains(v.getTag())) {
                        filter.statuses.remove(v.getTag());
                        box.setChecked(false);

                    } else {
                        filter.statuses.add(v.getTag());
                        box.setChecked(true);
                    }
                });
                styleDivider(container.findViewById(R.id.gen_divider));
                statusDetails.addView(container);
            }

            // Hides the divider of the first row so the list does not start with a line. A row
            // always exists here, because the section is shown only when filterItems is non-empty,
            // and each item adds one key.
            statusDetails.getChildAt(0).findViewById(R.id.gen_divider)
                  .setVisibility(View.GONE);
        }

        if (typeSection.getVisibility() != View.GONE) {
            // Build a unique set of types available to filter by
            Map<Object, String> uniqueTypes = new HashMap<>();
            for (Transactional item : filterItems) {
                uniqueTypes.put(item.getType(), item.getType().toString());
            }

            // Add the type checklist items
            for (Map.Entry<Object, String> type : uniqueTypes.entrySet()) {
                ViewGroup container = (ViewGroup) getInflater()
                                                        .inflate(R.layout
                                                                       .list_item_filter,
                                                              null);
                container.setTag(type.getKey());
                TextView title = container
                                       .findViewById(R.id.txt_description);
                title.setTextColor(AppStrings.instance
                                         .getColor(R.string.alias_filter_labeltextcolor_txt));
                title.setText(type.getValue());
                final CheckBox box = container.findViewById(R.id.img_status);
                // New type boxes start checked. applyFilterState then sets them from filter.types,
                // at the end of this method on first creation and from onViewStateRestored after a
                // restore.
                box.setChecked(true);
                // Tapping toggles the row's type key in filter.types and sets the checkbox to
                // match.
                container.setOnClickListener((v) -> {
                    Analytics.getInstance().track(1768);
                    if (filter.types.contains(v.getTag())) {
                        filter.types.remove(v.getTag());
                        box.setChecked(false);
                    } else {
                        filter.types.add(v.getTag());
                        box.setVisibility(View.VISIBLE);
                        box.setChecked(true);
                    }
                });
                styleDivider(container.findViewById(R.id.gen_divider));
                typeDetails.addView(container);
            }
            // As with the statuses, the first type row loses its divider. The row exists because
            // the items are non-empty.
            typeDetails.getChildAt(0).findViewById(R.id.gen_divider)
                  .setVisibility(View.GONE);
        }
        // Only one top divider is hidden: the one on the first still-visible section in the order
        // type, status, date, amount. When every section is hidden, none is changed.
        if (typeSection.getVisibility() != View.GONE) {
            typeSection.findViewById(R.id.gen_divider_top)
                  .setVisibility(View.GONE);
        } else if (statusSection.getVisibility() != View.GONE) {
            statusSection.findViewById(R.id.gen_divider_top)
                  .setVisibility(View.GONE);
        } else if (dateSection.getVisibility() != View.GONE) {
            dateSection.findViewById(R.id.gen_divider_top)
                  .setVisibility(View.GONE);
        } else if (amountSection.getVisibility() != View.GONE) {
            amountSection.findViewById(R.id.gen_divider_top)
                  .setVisibility(View.GONE);
        }
        // On a restore, applyFilterState is left to onViewStateRestored, which runs after the
        // framework has restored the widgets. The filter's values are therefore applied last. On
        // first creation it runs here and again from onViewStateRestored.
        if (savedInstanceState != null) return rootView;
        applyFilterState();
        return rootView;
    }

    /**
     * The range is valid unless compareTo returns exactly 1, meaning the minimum is above the
     * maximum. Equal bounds pass. Example: min 10, max 10 gives 0 and is valid; min 30, max 20
     * gives 1 and is invalid.
     */
    public final boolean isAmountRangeValid() {
        return filter.minAmount.compareTo(filter.maxAmount) != 1;
    }

    /**
     * The check is inclusive and compares milliseconds. A from and to at the same instant, as the
     * specific-date picker sets them, counts as valid.
     */
    public final boolean isDateRangeValid() {
        return filter.fromDate.getTimeInMillis() <=
               filter.toDate.getTimeInMillis();
    }

    /**
     * Opens the window for an id. 401 picks the single date, 402 the range start, 403 the range
     * end, and 400 shows the no-match alert. Any other id opens nothing and returns null. The
     * pickers are shown through the fragment manager, while the alert is shown directly.
     */
    public final Dialog createDialog(int id) {
        DatePickerArgs pickerArgs = new DatePickerArgs();
        DatePickerDialog picker = new DatePickerDialog();
        switch (id) {
            case 401:
                // The picker opens on the filter's current toDate, the day this row shows.
                pickerArgs.setDate(filter.toDate.getTime());
                picker.setArguments(pickerArgs.toBundle());
                picker.setOnDateSetListener((date) -> {
                    Analytics.getInstance().track(1761);
                    // The chosen day is written into both bounds, so the filter covers exactly
                    // that one day. The preset and checkboxes are then set the same way
                    // applyFilterState does for SPECIFIC_DATE.
                    filter.toDate.setTime(date);
                    filter.fromDate.setTime(date);
                    filter.datePreset =
                          TransactionFilter.DatePreset.SPECIFIC_DATE;
                    oneWeekCheck.setChecked(false);
                    twoWeekCheck.setChecked(false);
                    monthCheck.setChecked(false);
                    singleDateValue.setVisibility(View.VISIBLE);
                    dateRangeCheck.setChecked(false);
                    dateRangeDetails.setVisibility(View.GONE);
                    singleDateValue.setText(dateFormat.format(
                          filter.toDate.getTime()));
                });
                picker.show(getFragmentManager(),
                      DatePickerDialog.TAG);
                return picker.getDialog();
            case 402:
                // The picker opens on the current start date. Only fromDate and its label change,
                // and the preset stays DATE_RANGE.
                pickerArgs.setDate(filter.fromDate.getTime());
                picker.setArguments(pickerArgs.toBundle());
                picker.setOnDateSetListener((date) -> {
                    Analytics.getInstance().track(1763);
                    // No range check runs here, so a start after the end is accepted until apply
                    // calls isDateRangeValid.
                    filter.fromDate.setTime(date);
                    dateLoValue.setText(
                          dateFormat.format(filter.fromDate.getTime()));
                });
                picker.show(getFragmentManager(),
                      DatePickerDialog.TAG);
                return picker.getDialog();
            case 403:
                pickerArgs.setDate(filter.toDate.getTime());
                picker.setArguments(pickerArgs.toBundle());
                picker.setOnDateSetListener((date) -> {
                    Analytics.getInstance().track(1764);
                    // Only the end bound changes, and its label shows the new toDate.
                    filter.toDate.setTime(date);
                    dateHiValue.setText(
                          dateFormat.format(filter.toDate.getTime()));
                });
                picker.show(getFragmentManager(),
                      DatePickerDialog.TAG);
                return picker.getDialog();
            case 400:
                // The alert takes its title, message and acknowledge-button text from AppStrings.
                // The button is given a null listener.
                j_2.a_2 builder = new j_2.a_2(getActivity());
                String title =
                      AppStrings.instance.getText(R.string
                                                    .alias_filter_usrmsgtitlenoitems_txt);
                builder.a.f = title;
                String message =
                      AppStrings.instance.getText(R.string
                                                    .alias_filter_usrmsgnoitems_txt);
                builder.a.h = message;
                builder.c(AppStrings.instance
                                .getText(R.string.alias_global_usermsgbuttonacknowledge_txt),
                      null);
                // The dialog is built, shown at once and returned. Unlike the pickers, it does not
                // go through the fragment manager.
                Dialog dialog = builder.a();
                dialog.show();
                return dialog;
            default:
                return null;
        }
    }

    /**
     * Used only by onActivityCreated to size the window. The cast truncates toward zero. Example:
     * 80 percent of 1081 is 864.8, which becomes 864.
     */
    public int percentOf(int pct, int max) {
        // max is multiplied before dividing by 100, so no remainder is lost. Example: pct 80 of
        // 1080 gives 864.
        return (int) ((double) max * pct / 100);
    }

    /**
     * The host activity must be a BaseActivity, or the cast throws. The Snackbar returned by
     * createSnackbar is ignored by every caller in this class.
     */
    public Snackbar showSnackbar(final String message) {
        return ((BaseActivity) getActivity()).createSnackbar(getView(), message);
    }

    /**
     * The listener that gets attached again is whatever the view's tag holds. That is the listener
     * stored in onCreateView, so this method should be used only on the four toggles set up there.
     */
    public final void setCheckedSilently(CompoundButton view, boolean checked) {
        // Detach the listener so that the programmatic change doesn't trigger it
        view.setOnCheckedChangeListener(null);
        view.setChecked(checked);
        view.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) view.getTag());
    }

    /**
     * Sizes the window to 80 percent of the display in each direction, then keeps at least 150
     * pixels free on each axis. Example: a width of 1080 gives 864, and since 864 plus 150 is
     * 1014, it stays. A height of 600 gives 480, and since 630 is more than 600, it drops to 450.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        final Point deviceSize = StringUtils
                                       .getDisplaySize(getActivity().getWindowManager()
                                                             .getDefaultDisplay());
        int width = deviceSize.x;
        int height = deviceSize.y;
        width = percentOf(80, width);
        height = percentOf(80, height);

        // The cap only ever shrinks a size. On very small displays the result can reach zero or go
        // negative before it is passed to setLayout.
        if (width + 150 > deviceSize.x) width = deviceSize.x - 150;
        if (height + 150 > deviceSize.y) height = deviceSize.y - 150;

        window.setLayout(width, height);
        // Centres the window, whatever size is left after the cap.
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key onCreateView reads first, so the filter being edited comes back
        // after a configuration change.
        outState.putSerializable("com.dortevik.extra.FILTER", filter);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // This runs on every creation after the views are restored, so the filter, not the
        // restored widget states, decides what the controls show.
        applyFilterState();
    }

    public LayoutInflater getInflater() {
        // Takes the inflater from the host activity's context and uses it to inflate the status
        // and type rows.
        return LayoutInflater.from(getActivity());
    }

}
