package app.mobile.ui.picker;

import java.util.Date;

import app.dialog.DatePickerDialog;

/**
 * Date picker whose listeners hear the picked date through onDateSelected.
 */
public class DateSelectDialog extends DatePickerDialog {

    public interface DateSetListener extends DatePickerDialog.DateSetListener {

        void onDateSelected(Date date);

        @Override
        default void onDateSet(Date date) {
            onDateSelected(date);
        }
    }
}
