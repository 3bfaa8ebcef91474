/*
 * Builds the view for a free-text question from the EFormQuestion returned by getQuestion,
 * choosing one of two layouts by getVersion; any other version yields a null view. Both versions
 * copy the label, input type, enabled state, password masking, first stored value, hidden flag and
 * hint onto the EditText. Version 2 also adds a read-only checkbox indicator, which an
 * AnswerTextWatcher keeps in step with the typed text. getValue and setValue read and write the
 * EditText directly, so they work only after onCreateView has assigned editText.
 */
package app.eform.question;

import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dortevik.DH21377.R;

import app.core.service.strings.AppStrings;
import app.core.theme.drawables.ButtonStyler;
import app.core.model.data.eform.EFormQuestion;

import java.util.Arrays;

public class EditTextQuestionFragment extends BaseEFormFragment<String, EditText> {

  /**
   * Used only by version 2, to give the indicator checkbox a separate icon for the checked and
   * unchecked states.
   */
  public final ButtonStyler binder = new ButtonStyler();
  public EditText editText;
  /**
   * Position of this question, used to build the EditText tag; onCreateView reads it back through
   * getIndex, so set it with setIndex before the view is created.
   */
  public int index;

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState) {

    final View v;
    final EFormQuestion question;

    switch (getVersion()) {
      case 1:
        index = getIndex();
        question = getQuestion();
        // A missing question produces no view, and here the check runs before the layout is
        // inflated.
        if (question == null) {
          return null;
        }

        v = inflater.inflate(R.layout.eform_question_edittext, container, false);

        final TextView questionView = v.findViewById(R.id.question);
        // EditText
        editText = v.findViewById(R.id.answer);
        // The tag lets the field be found by position: index 3 gives the tag "EditText3".
        editText.setTag("EditText" + index);
        // With saving off, the framework does not restore old text over the value copied from the
        // question when the view is recreated.
        editText.setSaveEnabled(false);
        // Question type ordinal 10 is shown in the error text color
        questionView.setTextColor(question.getType().ordinal() != 10
            ? AppStrings.StringResources.getColor(R.string.alias_global_eformlabeltextcolor_txt)
            : AppStrings.StringResources.getColor(R.string.alias_global_eformerrortextcolor_txt));
        questionView.setText(question.getQuestionText());

        // Only ordinals 2 and 3 change the keyboard: 2 gives digits only, 3 gives digits with a
        // decimal point. Every other type keeps the layout's own input type.
        switch (question.getType().ordinal()) {
          case 2:
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            break;
          case 3:
            editText.setInputType(InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            break;
        }

        editText.setEnabled(question.isEnabled());
        if (question.isPassword()) {
          editText.setTransformationMethod(new PasswordTransformationMethod());
        }

        // Only the first stored value is shown; an empty list or a null first entry leaves the
        // field with the layout's default text.
        if (!question.getValues().isEmpty() && question.getValues().get(0) != null) {
          editText.setText(question.getValues().get(0).toString());
        }

        // Only the answer field is hidden; the question label stays visible.
        if (question.isHidden()) {
          editText.setVisibility(View.GONE);
        }

        if (question.getHint() != null) {
          editText.setHint(question.getHint());
        }

        setBackgroundColor2(
            AppStrings.StringResources.getColor(R.string.alias_global_eformbackgroundcolor_txt));
        break;
      case 2:
        index = getIndex();
        // Version 2 inflates the layout before the null check, so the inflated view is discarded
        // when there is no question.
        v = inflater.inflate(R.layout.eform_question_edittext_v2, container, false);

        question = getQuestion();
        if (question == null) {
          return null;
        }

        final TextView editTextQuestionView = v.findViewById(R.id.question);
        // EditText
        editText = v.findViewById(R.id.answer);

        // EditText
        editText.setSaveEnabled(false);
        editText.setTag("EditText" + index);

        // CheckBox
        final CheckBox editTextIndicatorCheckBox = v.findViewById(R.id.indicator);
        // The indicator's checked state is not restored by the framework either; it is always
        // recomputed from the text further down.
        editTextIndicatorCheckBox.setSaveEnabled(false);

        // Question type ordinal 10 is shown in the error text color
        editTextQuestionView.setTextColor(question.getType().ordinal() != 10
            ? AppStrings.StringResources.getColor(R.string.alias_global_v2eformlabeltextcolor_txt)
            : AppStrings.StringResources.getColor(R.string.alias_global_v2eformerrortextcolor_txt));
        editTextQuestionView.setText(question.getQuestionText());

        switch (question.getType().ordinal()) {
          case 2:
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            break;
          case 3:
            editText.setInputType(InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            break;
          // Ordinal 11 allows multi-line input; it is the last case, so no break is needed.
          case 11:
            editText.setSingleLine(false);
        }

        editText.setEnabled(question.isEnabled());
        if (question.isPassword()) {
          editText.setTransformationMethod(new PasswordTransformationMethod());
        }

        if (!question.getValues().isEmpty() && question.getValues().get(0) != null) {
          editText.setText(question.getValues().get(0).toString());
        }

        if (question.isHidden()) {
          editText.setVisibility(View.GONE);
        }

        if (question.getHint() != null) {
          editText.setHint(question.getHint());
        }

        editText.setTextColor(AppStrings.StringResources.getColor(
            R.string.alias_global_v2eformlabeltextcolor_txt));
        // The two state sets are paired in order with the two icons: the checked state takes the
        // checked icon, and the wildcard matches any other state and takes the unchecked icon. The
        // callback receives the resolved drawable, and a null drawable means there is no icon to
        // show.
        binder.bindStateDrawable(editTextIndicatorCheckBox,
            (drawable, view) -> {
              editTextIndicatorCheckBox.setButtonDrawable(drawable);
              // Hide whole indicator layout
              if (drawable == null) {
                // Hiding the checkbox's parent removes the space the indicator column took, so the
                // label and the answer field are moved in by margin_medium to line up with the
                // edge.
                final ViewGroup indicatorLayout = (ViewGroup) view.getParent();
                indicatorLayout.setVisibility(View.GONE);
                final ViewGroup.MarginLayoutParams editTextQuestionParams =
                    (ViewGroup.MarginLayoutParams) editTextQuestionView.getLayoutParams();
                editTextQuestionParams.leftMargin =
                    getResources().getDimensionPixelSize(R.dimen.margin_medium);
                editTextQuestionView.setLayoutParams(
                    editTextQuestionParams);
                final ViewGroup.MarginLayoutParams editTextParams =
                    (ViewGroup.MarginLayoutParams) editText.getLayoutParams();
                editTextParams.leftMargin =
                    getResources().getDimensionPixelSize(R.dimen.margin_medium);
                editText.setLayoutParams(editTextParams);
              }
            },
            new int[][]{{android.R.attr.state_checked}, StateSet.WILD_CARD},
            Arrays.asList(question.getCheckedIcon(), question.getUncheckedIcon()));

        // The starting state comes from the prefilled text: a stored value of "42" shows as
        // checked, and an empty field shows as unchecked.
        editTextIndicatorCheckBox.setChecked(editText.getText().length() > 0);
        // Disabled so the user cannot toggle it; only the text watcher changes it as the text
        // changes.
        editTextIndicatorCheckBox.setEnabled(false);

        editText.addTextChangedListener(
            new AnswerTextWatcher(EditTextQuestionFragment.this, editTextIndicatorCheckBox));
        // Version 2 tags the root view with its question; version 1 does not.
        v.setTag(question);

        setBackgroundColor2(AppStrings.StringResources.getColor(
            R.string.alias_global_eformbackgroundcolor_txt));

        break;
      default:
        v = null;
    }

    return v;

  }

  public int getIndex() {
    return index;
  }

  public EditText getEditText() {
    return editText;
  }

  @Override
  public void setValue(final String value) {
    // setText fires the attached TextWatcher, so in version 2 setting a value also updates the
    // indicator.
    getEditText().setText(value);
  }

  public void setIndex(final int index) {
    this.index = index;
  }

  @Override
  public String getValue() {
    // Returns the text exactly as typed, which is an empty string when the field is blank, never
    // null.
    String value = getEditText().getText().toString();
    return value;
  }
}
