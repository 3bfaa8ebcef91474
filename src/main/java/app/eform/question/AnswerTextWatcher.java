package app.eform.question;

import android.text.Editable;
import android.widget.CheckBox;

import app.calronex.text.TextChangeWatcher;

/**
 * Keeps the answered indicator of an eform text question in step with its text: checked while the
 * field holds any text. Once the question has been answered, the fragment validates it again on
 * every change, so an error shown earlier goes away as the user corrects the answer.
 */
public class AnswerTextWatcher extends TextChangeWatcher {

    public final EditTextQuestionFragment fragment;
    public final CheckBox indicator;

    public AnswerTextWatcher(final EditTextQuestionFragment fragment, final CheckBox indicator) {
        this.fragment = fragment;
        this.indicator = indicator;
    }

    @Override
    public void afterTextChanged(final Editable s) {
        final boolean answered = s.length() > 0;
        indicator.setChecked(answered);
        if (answered) {
            fragment.validate();
        }
    }
}
