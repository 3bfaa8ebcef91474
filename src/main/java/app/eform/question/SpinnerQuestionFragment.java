/*
 * Builds a drop-down question whose options come from the question's values through an
 * OptionAdapter, with one of two layouts chosen by getVersion; any other version yields a null
 * view. A question with one option or none gets a disabled spinner with no background. A stored
 * selected value is preselected by looking up its position in the adapter. setValue and getValue
 * convert between the spinner's selection and a String through the same adapter, so both need
 * onCreateView to have run first.
 */
package app.eform.question;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.dortevik.DH21377.R;

import app.core.service.strings.AppStrings;
import app.core.model.data.eform.EFormQuestion;
import app.eform.dialog.adapter.OptionAdapter;

public class SpinnerQuestionFragment extends BaseEFormFragment<String, Spinner>
{
    public Spinner spinner;
    /**
     * Position of this question, used in the spinner tag: index 5 gives "DropDown5". Set it with
     * setIndex before the view is created.
     */
    public int index;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        final View v;

        switch (getVersion())
        {
            case 1:
                index = getIndex();
                final EFormQuestion question = getQuestion();
                if (question == null)
                {
                    return null;
                }

                v = inflater.inflate(R.layout.eform_question_spinner, container, false);

                // Question
                final TextView questionView = v.findViewById(R.id.question);
                questionView.setTextColor(AppStrings.StringResources
                        .getColor(R.string.alias_global_eformlabeltextcolor_txt));
                questionView.setText(question.getQuestionText());

                // DropDown
                final OptionAdapter dropDownAdapter =
                        new OptionAdapter(question.getValues());
                spinner = v.findViewById(R.id.answer);
                spinner.setTag("DropDown" + index);
                spinner.setSaveEnabled(false);
                spinner.setAdapter(dropDownAdapter);
                // For example, a single option leaves nothing to choose, so the spinner is locked
                // on that option and its background, and the drop-down look with it, is cleared.
                if (question.getValues().size() <= 1)
                {
                    spinner.setEnabled(false);
                    // Clear the spinner background if there are only zero or one items to be selected
                    spinner.setBackground(null);
                }

                // The position comes from OptionAdapter.indexOf on the stored value; with no
                // stored value, the spinner keeps its default first position.
                if (question.getSelectedValue() != null)
                {
                    spinner.setSelection(dropDownAdapter.indexOf(question.getSelectedValue()));
                }

                setBackgroundColor2(AppStrings.StringResources.getColor(
                        R.string.alias_global_eformbackgroundcolor_txt));

                break;
            case 2:
                index = getIndex();
                v = inflater.inflate(R.layout.eform_question_spinner_v2, container, false);

                // Version 2 inflates before the null check, unlike version 1.
                final EFormQuestion  spinnerQuestion = getQuestion();
                if (spinnerQuestion == null)
                {
                    return null;
                }

                // Question
                final TextView spinnerQuestionView = v.findViewById(R.id.question);
                spinnerQuestionView.setTextColor(AppStrings.StringResources
                        .getColor(R.string.alias_global_v2eformlabeltextcolor_txt));
                spinnerQuestionView.setText(getQuestion().getQuestionText());

                // DropDown
                final OptionAdapter spinnerDropDownAdapter =
                        new OptionAdapter(spinnerQuestion.getValues());
                spinner = v.findViewById(R.id.answer);
                spinner.setTag("DropDown" + index);
                spinner.setSaveEnabled(false);
                spinner.setAdapter(spinnerDropDownAdapter);
                if (spinnerQuestion.getValues().size() <= 1)
                {
                    spinner.setEnabled(false);
                    // Clear the spinner background if there are only zero or one items to be selected
                    spinner.setBackground(null);
                }

                if (spinnerQuestion.getSelectedValue() != null)
                {
                    spinner.setSelection(spinnerDropDownAdapter.indexOf(spinnerQuestion.getSelectedValue()));
                }

                // Only version 2 tags the root view with its question.
                v.setTag(spinnerQuestion);

                setBackgroundColor2(AppStrings.StringResources.getColor(
                        R.string.alias_global_eformbackgroundcolor_txt));

                break;
            default:
                v = null;
        }

        return v;
    }

    public int getIndex()
    {
        return index;
    }

    @Override
    public void setValue(final String value)
    {
        // Uses the adapter installed in onCreateView to turn the text into a position before
        // selecting it.
        final OptionAdapter dropDownAdapter =
                (OptionAdapter) spinner.getAdapter();
        spinner.setSelection(dropDownAdapter.indexOf((String) value));
    }

    public void setIndex(final int index)
    {
        this.index = index;
    }

    @Override
    public String getValue()
    {
        // The cast relies on the adapter's items being Strings; with no selection, getSelectedItem
        // returns null.
        String value = (String) spinner.getSelectedItem();
        return value;
    }
}
