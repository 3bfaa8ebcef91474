/*
 * Checks the transfer note against the length limit in its FieldSettings, and treats an empty note
 * on a same-day transfer from an editable account as a separate case.
 */
package app.loans.create;

import com.dortevik.app.loans.activity.LoansCreateActivity;

import app.loans.model.FieldSettings;
import app.mobile.util.format.DateFormatter;
import app.calronex.rows.FormField;

import java.util.Date;

public class NoteLengthRule extends FormField.Validator {
    public final LoansCreateActivity activity;
    public final FieldSettings settings;

    @Override
    public boolean validate(Object o) {
        String note = (String) o;

        boolean empty = note == null || note.trim().isEmpty();
        boolean todayBalancePayoffInvalid = DateFormatter.isSameDay(LoansCreateActivity.sendDateFieldOf(activity).getValue(), new Date())
                && activity.transferLive.getValue().account.editable && empty;

        // A maxLength of zero or less means no limit. For example, with maxLength 10 a
        // 12-character note gives true, unless the same-day empty-note case applies.
        return !todayBalancePayoffInvalid &&
                (empty || (settings.maxLength > 0 && note.length() > settings.maxLength));
    }

    public NoteLengthRule(LoansCreateActivity activity, FieldSettings settings) {
        this.activity = activity;
        this.settings = settings;
    }
}
