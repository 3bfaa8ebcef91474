package com.dortevik.utils.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.google.android.material.textfield.TextInputEditText;

import j.e_2;
import j.v.c_2;
import j.v.d_2;

/**
 * An extension of {@link TextInputEditText} used to display partially obscured text, meant for
 * sensitive information.
 */
public class PartiallyObscuredTextView extends TextInputEditText {

    /**
     * A {@link TextWatcher} which, on the first edit after an "obscured text" state is set,
     * clears the field and signals that the obscured state has ended.
     */
    public static class ObscuredTextWatcher implements TextWatcher {

        /**
         * setObscuredText replaces this and subscribes to the new one on every masking.
         */
        public c_2<Object> clearSignal = c_2.n();

        public boolean clearPending = false;

        /**
         * Skips exactly one afterTextChanged, used for programmatic writes that must not count as
         * a user edit.
         */
        public boolean suppressNext = false;

        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //no-op
        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            //no-op
        }

        /**
         * The suppressed change is consumed first, so the masking write itself never triggers the
         * clear. Only the next edit does.
         */
        @Override public void afterTextChanged(Editable editable) {
            if (this.suppressNext) {
                this.suppressNext = false;
                return;
            }

            if (this.clearPending) {
                this.clearPending = false;
                // The finally block signals even if clearing throws, so the view still leaves the
                // obscured state.
                try {
                    editable.clear();
                } finally {
                    this.clearSignal.b.b(new Object());
                    this.clearSignal.b.a();
                }
            }
        }
    }


    public static final String OBSCURED_TEXT_KEY
            = PartiallyObscuredTextView.class.getCanonicalName() + ".KEY_OBSCURED_TEXT";

    public static final String SUPER_STATE_KEY
            = PartiallyObscuredTextView.class.getCanonicalName() + ".KEY_SUPER_STATE";

    /**
     * An {@link ObscuredTextWatcher} that clears the obscured text once the field is edited.
     */
    public final ObscuredTextWatcher watcher = new ObscuredTextWatcher();

    public final d_2<Boolean> obscuredState = d_2.d(1);

    /**
     * The text which will be "obscured" when a call to
     * {@link #setObscuredText(CharSequence)} is made.
     */
    public CharSequence obscuredText;

    /**
     * Performs creation tasks common to all constructors.
     */
    public final void init() {
        // The view starts out not obscured.
        this.obscuredState.b.b(false);
        addTextChangedListener(this.watcher);
    }

    @Override
    public void onRestoreInstanceState(Parcelable parcelable) {
        if (parcelable instanceof Bundle) {
            final Bundle bundle = (Bundle) parcelable;
            this.obscuredText = bundle.getCharSequence(OBSCURED_TEXT_KEY);

            // A recreated view must re-arm the clear for the restored obscured text.
            if (this.obscuredText != null && !this.watcher.clearPending) {
                this.obscuredState.b.b(true);
                this.watcher.clearPending = true;
                this.watcher.clearSignal = c_2.n();
                this.watcher.clearSignal.f().c(x -> {
                    this.obscuredText = null;
                    this.obscuredState.b.b(false);
                });
            }

            // With a clear pending, restoring the saved text would look like a user edit and wipe
            // the field, so that one change is skipped.
            boolean isObscuredState1 = this.watcher.clearPending && !this.watcher.suppressNext;
            // Ignore the text change caused by restoring the saved text while a clear is pending
            if (isObscuredState1) {
                this.watcher.suppressNext = true;
            }

            parcelable = bundle.getParcelable(SUPER_STATE_KEY);
        }

        super.onRestoreInstanceState(parcelable);
    }

    /**
     * An observable to move between obscured and unobscured state.
     * When true, the {@link PartiallyObscuredTextView} is in "obscured" state, when false, it's
     * no longer obscured.
     */
    public e_2<Boolean> observeObscuredState() {
        return this.obscuredState;
    }

    @Override
    public void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        super.dispatchSaveInstanceState(container);
    }

    /**
     * Retrieves the text for this field, if any.
     *
     * @return the text that was supplied to
     * {@link PartiallyObscuredTextView#setObscuredText(CharSequence)}, or, if
     * no text was provided, then the current contents of the field's editable
     */
    public CharSequence getObscuredText() {
        // Prefers the hidden full value. After the first edit clears it, this falls back to the
        // visible text.
        return this.obscuredText == null ? getText().toString() : this.obscuredText;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(SUPER_STATE_KEY, super.onSaveInstanceState());
        // The full value is saved so restoring brings back getObscuredText.
        bundle.putCharSequence(OBSCURED_TEXT_KEY, this.obscuredText);
        return bundle;
    }

    /**
     * Programmatically sets the obscured text.
     *
     * @param obscuredText
     *         the sensitive data that the caller does not want to be readable
     */
    public void setObscuredText(CharSequence obscuredText) {

        // Calls to setObscuredText should not nest
        if (this.obscuredText != null) {
            // While text is still obscured, later calls are ignored until the field is edited.
            return;
        }

        // Null just clears the visible text and leaves the obscured state unchanged.
        if (obscuredText == null) {
            setText(obscuredText);
            return;
        }

        this.obscuredText = obscuredText;

        // Example: "123456789" shows "1234*****". Four characters or fewer are shown whole, so
        // "12" shows "12*****".
        CharSequence nonObscuredPart = obscuredText.length() > 4 ? obscuredText.subSequence(0, 4)
                : obscuredText;
        String nonObscuredValue = nonObscuredPart + "*****";
        this.obscuredState.b.b(true);
        // Suppression is armed before setText so writing the mask is not taken as an edit.
        this.watcher.suppressNext = true;
        setText(nonObscuredValue);

        this.watcher.clearPending = true;
        this.watcher.clearSignal = c_2.n();
        // On the first edit the full value is dropped and the state returns to false.
        this.watcher.clearSignal.f().c(x -> {
            this.obscuredText = null;
            this.obscuredState.b.b(false);
        });
    }

    public PartiallyObscuredTextView(Context context) {
        super(context);
        init();
    }

    public PartiallyObscuredTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PartiallyObscuredTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
