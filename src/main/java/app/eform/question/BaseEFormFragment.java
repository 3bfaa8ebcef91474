/*
 * Base for e-form question fragments: it keeps the question and a form version in the fragment's
 * arguments Bundle, while subclasses build the widget and supply getValue and setValue. On save
 * the current value goes into the outgoing state under "eform_value", and after the view hierarchy
 * is restored it is written back through setValue, so a subclass's widget must exist by then. The
 * default validator accepts everything, and there is no error view or label.
 */
package app.eform.question;

import android.os.Bundle;
import android.view.View;

import app.core.model.data.eform.EFormQuestion;
import app.core.model.data.eform.EFormQuestion.EFormQuestionType;
import app.calronex.rows.FormField.FieldValidator;
import app.calronex.rows.FormFieldFragment;

import java.io.Serializable;

public abstract class BaseEFormFragment<T extends Serializable, DataView extends View> extends FormFieldFragment<T, DataView> {

    /**
     * Default Constructor
     */
    public BaseEFormFragment() {
        // Creating the Bundle here lets every getter and setter below call getArguments() without
        // a null check.
        if (null == getArguments()) {
            setArguments(new Bundle());
        }
    }

    public EFormQuestion getQuestion() {
        return (EFormQuestion) getArguments().getSerializable("eform_question");
    }

    public String getQuestionId() {
        // Null when no question has been stored with setQuestion.
        return (getQuestion() == null) ? null
            : getQuestion().getId();
    }

    public int getVersion() {
        // Reads 0 when setVersion was never called, since Bundle.getInt defaults to 0.
        return getArguments().getInt("eform_version");
    }

    /**
     * Returns false only for a visible, editable, rule-free text question whose value is blank.
     */
    public boolean needsAnswer() {
        final EFormQuestion question = getQuestion();
        boolean needsAns = true;
        if (null != question && !question.isHidden() && !question.isCalculated() &&
            question.isEditable() && question.getAnswers().size() <= 1 &&
            question.getRule() == null) {
            // Inside the gate, any type other than these four text and number types always counts
            // as needing an answer; e.g. a visible, editable STRING question whose value trims to
            // empty returns false, while one holding "12" returns true.
            if (!question.getType().equals(EFormQuestionType.STRING) &&
                !question.getType().equals(EFormQuestionType.INTEGER) &&
                !question.getType().equals(EFormQuestionType.DECIMAL) &&
                !question.getType().equals(EFormQuestionType.STRINGAREA)) {
                return true;
            }
            final T value = getValue();
            if (value == null || value.toString().trim().length() <= 0) {
                needsAns = false;
            }
        }
        return needsAns;
    }

    public void setQuestion(final EFormQuestion question) {
        getArguments().putSerializable("eform_question", question);
    }

    public void setVersion(final int version) {
        getArguments().putInt("eform_version", version);
    }

    @Override
    public String getDefaultLabel() {
        return "";
    }

    @Override
    public DataView getErrorView() {
        return null;
    }

    @Override
    public FieldValidator<T, DataView> getValidator() {
        // Never reports a violation or invalid state and shows nothing, so fields pass validation
        // unless a subclass overrides this.
        return new FieldValidator<T, DataView>() {

            @Override
            public boolean isViolatedBy(final T value) {
                return false;
            }

            @Override
            public boolean isInvalid() {
                return false;
            }

            @Override
            public void showError(final DataView errorToShow) {
            }

        };
    }

    @Override
    public void onSaveInstanceState(final Bundle outstate) {
        final T value = getValue();
        outstate.putSerializable("eform_value", value);
        super.onSaveInstanceState(outstate);
    }

    @Override
    public void onViewStateRestored(final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Runs after super so the stored value overwrites whatever the view hierarchy restored; a
        // null or missing value leaves the widget as onCreateView built it.
        @SuppressWarnings("unchecked") final T value = savedInstanceState == null ? null : (T) savedInstanceState
                .getSerializable("eform_value");
        if (value != null) {
            setValue(value);
        }
    }

}
