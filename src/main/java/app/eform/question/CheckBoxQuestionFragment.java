/*
 * Shows a yes/no e-form question as a check box, seeded from the question's first answer and read
 * back directly from the box's checked state.
 */
package app.eform.question;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dortevik.DH21377.R;

import app.core.model.data.eform.EFormQuestion;

import static app.core.service.strings.AppStrings.StringResources;

public class CheckBoxQuestionFragment extends BaseEFormFragment<Boolean, CheckBox> {

    public CheckBox answerBox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View frag = inflater.inflate(R.layout.eform_question_checkbox_v2, container, false);

        final EFormQuestion question = getQuestion();

        // With no question the inflated layout is dropped and no view is returned, leaving
        // answerBox unset.
        if (null == question) {
            return null;
        }

        final TextView questionLabel = (TextView) frag.findViewById(R.id.question);
        questionLabel.setTextColor(StringResources.getColor(R.string.alias_global_v2eformlabeltextcolor_txt));
        questionLabel.setText(question.getText());

        answerBox = (CheckBox) frag.findViewById(R.id.answer);
        // Turning off the box's own state saving leaves restoration to the base class, which
        // reapplies the saved value.
        answerBox.setSaveEnabled(false);
        // The first answer is cast to Boolean; an empty answer list starts the box unchecked.
        answerBox.setChecked(!question.getAnswers().isEmpty() ?
            (Boolean) question.getAnswers().get(0) : false);
        answerBox.setEnabled(question.isEditable());

        setBackgroundColor2(StringResources.getColor(R.string.alias_global_eformbackgroundcolor_txt));

        return frag;
    }

    @Override
    public void setValue(final Boolean value) {
        answerBox.setChecked(value);
    }

    @Override
    public Boolean getValue() {
        return answerBox.isChecked();
    }
}
