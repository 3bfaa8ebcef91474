/*
 * Shows an e-form date question in a spinner-style DatePicker and exchanges its value as a
 * year-month-day string. onCreateView picks a layout by the version in the arguments: versions 1
 * and 2 differ in layout and label color, version 2 also tags the root view with the question, and
 * any other version yields no view. getValue and setValue use the same zero-padded "yyyy-MM-dd"
 * shape, so a value saved by the base class round-trips.
 */
package app.eform.question;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.dortevik.DH21377.R;

import app.core.model.data.eform.EFormQuestion;
import app.core.domain.banking.support.view.utils.Analytics;

import static app.core.service.strings.AppStrings.StringResources;

import java.util.Calendar;

/**
 * DatePickerQuestionFragment shows an EFormQuestion with an Android DatePicker widget.
 */
public class DatePickerQuestionFragment extends BaseEFormFragment<String, DatePicker> {
    public DatePicker datePicker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return (getVersion() == 1) ? onCreateView_V1(inflater, container, savedInstanceState)
            : (getVersion() == 2) ? onCreateView_v2(inflater, container, savedInstanceState) : null;
    }

    private View onCreateView_V1(final LayoutInflater inflater, final ViewGroup container,
                                 final Bundle savedInstanceState) {
        final EFormQuestion question = getQuestion();

        if (null == question) {
            return null;
        }

        View frag = inflater.inflate(R.layout.eform_question_date_picker, container, false);

        final TextView questionLabel = (TextView) frag.findViewById(R.id.question);
        questionLabel.setTextColor(StringResources.getColor(R.string.alias_global_eformlabeltextcolor_txt));
        questionLabel.setText(question.getText());

        datePicker = (DatePicker) frag.findViewById(R.id.answer);
        // Blocking descendant focus keeps the picker's inner fields from taking focus; only
        // spinners are shown, and the picker's own state saving is off so the base class restores
        // the value.
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        datePicker.setCalendarViewShown(false);
        datePicker.setSpinnersShown(true);
        datePicker.setSaveEnabled(false);
        datePicker.setEnabled(question.isEditable());

        if (!question.getAnswers().isEmpty()) {
            // The first answer must be a Calendar; its MONTH is already zero-based, which is what
            // updateDate expects, so it is passed unchanged.
            datePicker.updateDate(((Calendar) question.getAnswers().get(0)).get(Calendar.YEAR),
                ((Calendar) question.getAnswers().get(0)).get(Calendar.MONTH) - 0,
                ((Calendar) question.getAnswers().get(0)).get(Calendar.DAY_OF_MONTH));
        }

        setBackgroundColor2(StringResources.getColor(R.string.alias_global_eformbackgroundcolor_txt));

        return frag;
    }

    private View onCreateView_v2(final LayoutInflater inflater, final ViewGroup container,
                                 final Bundle savedInstanceState) {

        final EFormQuestion question = getQuestion();
        if (question == null) {
            return null;
        }

        final View frag = inflater.inflate(R.layout.eform_question_date_picker_v2, container, false);
        final TextView questionLabel = (TextView) frag.findViewById(R.id.question);
        questionLabel.setTextColor(StringResources.getColor(R.string.alias_global_v2eformlabeltextcolor_txt));
        questionLabel.setText(question.getText());
        datePicker = (DatePicker) frag.findViewById(R.id.answer);
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        datePicker.setCalendarViewShown(false);
        datePicker.setSpinnersShown(true);
        datePicker.setSaveEnabled(false);
        datePicker.setEnabled(question.isEditable());
        if (!question.getAnswers().isEmpty()) {
            datePicker.updateDate(((Calendar) question.getAnswers().get(0)).get(Calendar.YEAR),
                ((Calendar) question.getAnswers().get(0)).get(Calendar.MONTH) - 0,
                ((Calendar) question.getAnswers().get(0)).get(Calendar.DAY_OF_MONTH));
        }

        // Unlike version 1, the root view carries the question as its tag.
        frag.setTag(question);
        setBackgroundColor2(StringResources.getColor(R.string.alias_global_eformbackgroundcolor_txt));
        return frag;
    }

    @Override
    public void setValue(final String value) {
        final Calendar date = Calendar.getInstance();
        // Expects at least three dash-separated numeric parts; a month part of 03 becomes
        // Calendar.MONTH 2. The lenient default Calendar normalizes out-of-range fields, so day 31
        // in a 30-day month moves to the first of the next month.
        String[] parts = value.split("-");
        date.set(Calendar.YEAR, Integer.valueOf(parts[0]));
        date.set(Calendar.MONTH, Integer.valueOf(parts[1]) - 1);
        date.set(Calendar.DAY_OF_MONTH, Integer.valueOf(parts[2]));
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH),
            date.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public String getValue() {
        // Adds 1 back to the zero-based month and pads each field: month index 0 and day 4 give
        // "-01-04" after the four-digit year.
        return String.format(Analytics.getLocale(), "%04d-%02d-%02d", datePicker.getYear(),
            (datePicker.getMonth() + 1), datePicker.getDayOfMonth());
    }
}
