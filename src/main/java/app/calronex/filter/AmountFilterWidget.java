/*
 * Edits an AmountRange through two currency entries that createWidgets adds as child fragments,
 * with value as the one shared instance that getValue refills from the entries and returns. The
 * entry tagged lo_amount carries value.max and the one tagged hi_amount carries value.min.
 * getValue, setValue and onSwitchChanged all use this same mapping, so a range that is set and
 * then read back comes out unchanged.
 */
package app.calronex.filter;

import com.google.android.material.textfield.TextInputLayout;
import com.dortevik.DH21377.R;

import app.ledger.filter.AmountRange;
import app.core.service.strings.AppStrings;
import ui.form.widget.CurrencyWidget;

public class AmountFilterWidget
        extends FilterWidget<AmountRange, TextInputLayout> {
    @Override
    public AmountRange getValue() {
        this.value.min = this.hiAmountEntry.getAmount();
        this.value.max = this.loAmountEntry.getAmount();
        return this.value;
    }

    @Override
    public TextInputLayout getErrorView() {
        // Validation errors appear on the hi_amount entry, the one that supplies value.min.
        return this.hiAmountEntry.getErrorView();
    }

    @Override
    public void createWidgets() {
        this.loAmountEntry = this.addTextEntry(AppStrings.StringResources.getString(R.string.alias_filter_label_amount_lo_txt), "lo_amount");
        this.hiAmountEntry = this.addTextEntry(AppStrings.StringResources.getString(R.string.alias_filter_label_amount_hi_txt), "hi_amount");
    }

    @Override
    public void onSwitchChanged(boolean firstStart) {
        // The entries are seeded from value only when the base onCreateView ran without saved
        // state.
        if (firstStart) {
            this.loAmountEntry.setValue(this.value.max);
            this.hiAmountEntry.setValue(this.value.min);
        }
    }

    @Override
    public void setValue(AmountRange amountRange) {
        this.value.min = amountRange.min;
        this.value.max = amountRange.max;
        this.loAmountEntry.setValue(this.value.max);
        this.hiAmountEntry.setValue(this.value.min);
    }

    public AmountFilterWidget() {
        this.value = new AmountRange();
    }

    public final AmountRange value;
    public CurrencyWidget loAmountEntry;
    public CurrencyWidget hiAmountEntry;
}
