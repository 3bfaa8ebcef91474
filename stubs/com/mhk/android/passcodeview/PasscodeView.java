// Stand-in for com.mhk.android.passcodeview.PasscodeView (PasscodeView library, not served by a
// registry): a row of digit boxes fed by a hidden numeric input; a full PIN goes to the listener.
package com.mhk.android.passcodeview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * PIN entry view. a() clears the entered digits, b() focuses the view and shows the keyboard;
 * once digitLength digits are entered the listener (b_2) receives the PIN.
 */
public class PasscodeView extends LinearLayout {

    /** Receives a complete PIN. */
    public interface b_2 {
        void a(String passcode);
    }

    public final int digitLength = 4;
    public final EditText input;
    public final TextView[] digits = new TextView[digitLength];
    public b_2 listener;

    public PasscodeView(Context context) {
        this(context, null);
    }

    public PasscodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < digitLength; i++) {
            TextView digit = new TextView(context);
            digit.setGravity(Gravity.CENTER);
            digit.setTextSize(24);
            digit.setText("\u25CB");
            LayoutParams params = new LayoutParams((int) (40 * density), (int) (48 * density));
            params.setMargins((int) (4 * density), 0, (int) (4 * density), 0);
            addView(digit, params);
            digits[i] = digit;
        }
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        input.setFilters(new InputFilter[] {new InputFilter.LengthFilter(digitLength)});
        input.setCursorVisible(false);
        input.setAlpha(0f);
        addView(input, new LayoutParams(1, 1));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showDigits(s.length());
                if (s.length() == digitLength && listener != null) {
                    listener.a(s.toString());
                }
            }
        });
        setOnClickListener(v -> b());
    }

    void showDigits(int entered) {
        for (int i = 0; i < digitLength; i++) {
            digits[i].setText(i < entered ? "\u25CF" : "\u25CB");
        }
    }

    public void setPasscodeEntryListener(b_2 listener) {
        this.listener = listener;
    }

    /** Clears the entered digits. */
    public void a() {
        input.setText("");
    }

    /** Focuses the entry and shows the soft keyboard. */
    public void b() {
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
