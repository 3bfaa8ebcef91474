package com.dortevik.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

import app.calronex.text.TextChangeWatcher;

/**
 * Amount entry: the digits typed fill the amount from the right (with fractions, "1234" reads
 * 12.34), and the text is shown formatted as currency, or as a percentage in percentage mode.
 */
public class CurrencyEditText extends TextInputEditText {

    public boolean usePercentage;
    public boolean allowFractions = true;
    /** True while the text is being rewritten, so the watcher skips its own change. */
    public boolean formatting;

    public CurrencyEditText(final Context context) {
        super(context);
        init();
    }

    public CurrencyEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CurrencyEditText(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        addTextChangedListener(new TextChangeWatcher() {
            @Override
            public void afterTextChanged(final Editable s) {
                if (formatting) return;
                final String digits = s.toString().replaceAll("[^0-9]", "");
                showAmount(digits.isEmpty() ? null : fromDigits(digits));
            }
        });
    }

    /**
     * @return the amount shown, or zero when the field is empty
     */
    public BigDecimal getAmount() {
        final String digits = getText() == null ? "" : getText().toString().replaceAll("[^0-9]", "");
        return digits.isEmpty() ? BigDecimal.ZERO : fromDigits(digits);
    }

    /**
     * Shows the amount; null empties the field.
     */
    public void setAmount(final BigDecimal amount) {
        showAmount(amount);
    }

    public void setUsePercentage(final boolean usePercentage) {
        this.usePercentage = usePercentage;
        showAmount(getText() == null || getText().length() == 0 ? null : getAmount());
    }

    public void setAllowFractions(final boolean allowFractions) {
        final BigDecimal amount = getText() == null || getText().length() == 0 ? null : getAmount();
        this.allowFractions = allowFractions;
        showAmount(amount);
    }

    /**
     * With the soft keyboard off the field takes no focus from taps and shows no keyboard.
     */
    public void setSoftInputEnabled(final boolean enabled) {
        setShowSoftInputOnFocus(enabled);
        setFocusable(enabled);
        setFocusableInTouchMode(enabled);
    }

    private BigDecimal fromDigits(final String digits) {
        final BigDecimal value = new BigDecimal(digits);
        return allowFractions ? value.movePointLeft(2) : value;
    }

    private void showAmount(final BigDecimal amount) {
        formatting = true;
        if (amount == null) {
            setText("");
        } else {
            final int scale = allowFractions ? 2 : 0;
            final BigDecimal scaled = amount.setScale(scale, RoundingMode.HALF_UP);
            final NumberFormat format = usePercentage
                    ? NumberFormat.getNumberInstance(Locale.getDefault())
                    : NumberFormat.getCurrencyInstance(Locale.getDefault());
            format.setMinimumFractionDigits(scale);
            format.setMaximumFractionDigits(scale);
            final String text = format.format(scaled) + (usePercentage ? "%" : "");
            setText(text);
            int end = text.length();
            while (end > 0 && !Character.isDigit(text.charAt(end - 1))) end--;
            setSelection(Math.max(0, end));
        }
        formatting = false;
    }
}
