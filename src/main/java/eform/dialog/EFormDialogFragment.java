/*
 * Builds a form dialog from a serialized FormModel passed in the fragment arguments, using the
 * legacy layout for version 1 and the newer layout for any other version. Each question becomes a
 * child fragment tagged with its question key, and fieldTags records those keys. Validation,
 * answer collection, image release and form replacement all look fields up again through these
 * tags, so the fragments must exist whenever those methods run. onCreate must read the arguments
 * before onCreateView uses the form. Clicks on footer buttons go to the listener, which must also
 * be an EFormActionHandler.
 */
package eform.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.button.MaterialButton;
import com.dortevik.DH21377.R;

import app.util.StringUtils;
import app.core.model.data.eform.EFormQuestion;
import app.core.data.model.eform.FormButton;
import app.core.data.model.eform.FormModel;
import app.core.domain.banking.support.view.utils.Analytics;
import app.core.feature.eform.action.EFormActionHandler;
import eform.dialog.host.DialogHost;
import app.core.feature.eform.listener.EFormListener;
import app.core.theme.drawables.ButtonStyler;
import app.core.service.strings.AppStrings;
import app.eform.question.BaseEFormFragment;
import app.eform.question.CheckBoxQuestionFragment;
import app.eform.question.DatePickerQuestionFragment;
import app.eform.question.EditTextQuestionFragment;
import app.eform.question.ImageQuestionFragment;
import app.eform.question.Pdf417QuestionFragment;
import app.eform.question.PdfPreviewFragment;
import app.eform.question.SpinnerQuestionFragment;
import app.eform.question.WebViewQuestionFragment;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EFormDialogFragment extends DialogFragment implements View.OnClickListener {


    /**
     * The argument keys below all start with this prefix and differ only by their suffix.
     */
    public static final String EXTRA_PREFIX = StringUtils.appendClassName(EFormDialogFragment.class, StringUtils.newBuilder("com.dortevik.intent.extra."), ".");
    public static final String EFORM_KEY_ARG = StringUtils.appendAll(new StringBuilder(), EXTRA_PREFIX, "EFORM_KEY");

    public FormModel getForm() {
        return form;
    }
    public String getSessionKey() {
        return sessionKey;
    }
    public int getOriginalRequestCode() {
        // Integer.MIN_VALUE signals that updateForm has never stored a request code.
        return getArguments().getInt(ORIGINAL_REQUEST_CODE_ARG, Integer.MIN_VALUE);
    }


    public static final String SESSION_KEY_ARG = StringUtils.appendAll(new StringBuilder(), EXTRA_PREFIX, "SESSION_KEY");
    public static final String ORIGINAL_REQUEST_CODE_ARG = StringUtils.appendAll(new StringBuilder(), EXTRA_PREFIX, "ORIGINAL_REQUEST_CODE_KEY");

    public FormModel form;
    public LayoutInflater inflater;
    public ViewGroup rootGroup;
    public ViewGroup titleGroup;
    public TextView titleText;
    public ImageView titleImage;
    public ScrollView scrollView;
    public ViewGroup questionsGroup;
    public LinearLayout buttonsGroup;
    public String sessionKey;
    public EFormDialogFragment() {}

    public EFormListener listener;
    /**
     * A key is held once even if two questions share it, and addQuestion then reuses the first
     * fragment instead of adding a second.
     */
    public Set<String> fieldTags  = new HashSet<>();

    /**
     * Picks a fragment class from the ordinal of the question type, and reuses a child fragment
     * already registered under the question key, such as one restored after recreation. Otherwise
     * it creates the fragment, adds it to the parent container and commits. Running the pending
     * transactions at once makes the new fragment findable by tag right away, which later lookups
     * rely on. Only the spinner, date-picker and edit-text fields receive the version, and only
     * spinner and edit-text receive the index.
     */
    public final void addQuestion(EFormQuestion question, ViewGroup parent, int version, int index) {
        // Question types are matched by the ordinal of their type
        switch (question.getType().ordinal()) {

            case 11:
                PdfPreviewFragment pvt = (PdfPreviewFragment) getChildFragmentManager().findFragmentByTag(question.getKey());
                fieldTags.add(question.getKey());
                if (pvt == null) {
                    pvt = new PdfPreviewFragment();
                    pvt.setQuestion(question);
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    ft.add(parent.getId(), pvt, question.getKey());
                    ft.commit();
                    // Without this, the fragment would be added later, and an immediate
                    // allAnswersValid or collectAnswers call would look it up and get null.
                    getChildFragmentManager().executePendingTransactions();
                }
                break;
            case 7:
            case 13:
                SpinnerQuestionFragment sqt = (SpinnerQuestionFragment) getChildFragmentManager().findFragmentByTag(question.getKey());
                fieldTags.add(question.getKey());
                if (sqt == null) {
                    sqt = new SpinnerQuestionFragment();
                    sqt.setQuestion(question);
                    sqt.setVersion(version);
                    sqt.setIndex(index);
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    ft.add(parent.getId(), sqt, question.getKey());
                    ft.commit();
                    getChildFragmentManager().executePendingTransactions();
                }
                break;

            case 5: case 6:
                ImageQuestionFragment iqt = (ImageQuestionFragment) getChildFragmentManager().findFragmentByTag(question.getKey());
                fieldTags.add(question.getKey());
                if (iqt == null) {
                    iqt = new ImageQuestionFragment();
                    iqt.setQuestion(question);
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    ft.add(parent.getId(), iqt, question.getKey());
                    ft.commit();
                    getChildFragmentManager().executePendingTransactions();
                }
                break;

            case 4:
                CheckBoxQuestionFragment ckt = (CheckBoxQuestionFragment) getChildFragmentManager().findFragmentByTag(question.getKey());
                fieldTags.add(question.getKey());
                if (ckt == null) {
                    ckt = new CheckBoxQuestionFragment();
                    ckt.setQuestion(question);
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    ft.add(parent.getId(), ckt, question.getKey());
                    ft.commit();
                    getChildFragmentManager().executePendingTransactions();
                }
                break;

            case 1:
                DatePickerQuestionFragment dpt = (DatePickerQuestionFragment) getChildFragmentManager().findFragmentByTag(question.getKey());
                fieldTags.add(question.getKey());
                if (dpt == null) {
                    dpt = new DatePickerQuestionFragment();
                    dpt.setQuestion(question);
                    dpt.setVersion(version);
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    ft.add(parent.getId(), dpt, question.getKey());
                    ft.commit();
                    getChildFragmentManager().executePendingTransactions();
                }
                break;

            case 12:
                Pdf417QuestionFragment pqt = (Pdf417QuestionFragment) getChildFragmentManager().findFragmentByTag(question.getKey());
                fieldTags.add(question.getKey());
                if (pqt == null) {
                    pqt = new Pdf417QuestionFragment();
                    pqt.setQuestion(question);
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    ft.add(parent.getId(), pqt, question.getKey());
                    ft.commit();
                    getChildFragmentManager().executePendingTransactions();
                }
                break;

            case 8:
            case 9:
                WebViewQuestionFragment rbt = (WebViewQuestionFragment) getChildFragmentManager().findFragmentByTag(question.getKey());
                fieldTags.add(question.getKey());
                if (rbt == null) {
                    rbt = new WebViewQuestionFragment();
                    rbt.setQuestion(question);
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    ft.add(parent.getId(), rbt, question.getKey());
                    ft.commit();
                    getChildFragmentManager().executePendingTransactions();
                }
                break;

            // Any ordinal not matched above, for example 0, 2, 3 or 10, falls back to a text
            // field.
            default:
                EditTextQuestionFragment tqt = (EditTextQuestionFragment) getChildFragmentManager().findFragmentByTag(question.getKey());
                fieldTags.add(question.getKey());
                if (tqt == null) {
                    tqt = new EditTextQuestionFragment();
                    tqt.setQuestion(question);
                    tqt.setVersion(version);
                    tqt.setIndex(index);
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    ft.add(parent.getId(), tqt, question.getKey());
                    ft.commit();
                    getChildFragmentManager().executePendingTransactions();
                }
                break;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // The host is told only when the activity implements DialogHost, so other activities just
        // get the normal cancel.
        if (getActivity() instanceof DialogHost) {
            ((DialogHost) getActivity()).onDialogCancelled(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must contain a FormModel, because the next lines read its fields directly.
        form = (FormModel) getArguments().getSerializable(EFORM_KEY_ARG);
        sessionKey = getArguments().getString(SESSION_KEY_ARG);

        setCancelable(form.cancelable);
        // Any positive frameStyle gives the same frameless style with the application theme; zero
        // or negative keeps the default dialog frame.
        if (form.frameStyle > 0) {
            setStyle(DialogFragment.STYLE_NO_FRAME, getActivity().getApplicationInfo().theme);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so updateForm can rebuild the content without a new onCreateView.
        this.inflater = inflater;
        this.rootGroup = container;
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // The keyboard starts hidden, and the window pans instead of resizing when it opens.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            // A window feature can only be requested before the dialog's content is set, which
            // happens after onCreateView returns.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        // Version 1 forms use the legacy layout
        if (form.version != 1)
            return createV2View(this.inflater, rootGroup);
        else
            return createV1View(this.inflater, rootGroup);
    }

    /**
     * Uses one acknowledge button wired to this fragment, with no FormButton tag, so onClick gets
     * a null button for it. The containers are looked up only while still null. On a rebuild from
     * updateForm, questions are therefore added to the containers already on screen, not to the
     * new layout returned here.
     */
    public View createV1View(LayoutInflater inflater, ViewGroup parent) {
        View v = inflater.inflate(R.layout.eform_dialog_v1, parent, false);
        v.setBackgroundColor(AppStrings.instance.getColor(R.string.alias_global_eformbackgroundcolor_txt));

        MaterialButton msb = v.findViewById(R.id.b_submit);
        msb.setOnClickListener(this);
        msb.setText(AppStrings.instance.getString(R.string.alias_global_usermsgbuttonacknowledge_txt));
        msb.setBackgroundColor(AppStrings.instance.getColor(R.string.alias_global_v2eformbuttonbackground1color_txt));
        msb.setTextColor(AppStrings.instance.getColor(R.string.alias_global_v2eformbuttontext1color_txt).intValue());

        if (questionsGroup == null) {
            questionsGroup = v.findViewById(R.id.grp_questions);
        }
        if (scrollView == null) {
            scrollView = v.findViewById(R.id.scroll_view);
        }

        List<EFormQuestion> questionList = form.questions;
        for (int i = 0; i < questionList.size(); i++) {
            EFormQuestion t = questionList.get(i);
            addQuestion(t, questionsGroup, 1, i);
        }

        if (titleText == null)
            titleText = v.findViewById(R.id.txt_title);

        View divider = v.findViewById(R.id.gen_divider);
        // A null or empty title hides both the title and its divider.
        if (form.title == null || form.title.length() <= 0) {
            titleText.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        else {
            titleText.setBackgroundColor(AppStrings.instance.getColor(R.string.alias_global_eformtitlebackgroundcolor_txt));
            StringUtils.applyTextColor(AppStrings.instance, R.string.alias_global_eformtitletextcolor_txt, titleText);
            titleText.setText(form.title);
            StringUtils.applyBackgroundColor(AppStrings.instance, R.string.alias_global_eformseparatorcolor_txt, divider);
        }

        return v;
    }

    /**
     * Shows the title as an image when a URL is given and as text otherwise, and adds a subtitle,
     * the questions and one footer button per FormButton. As in createV1View, cached containers
     * are reused on a rebuild.
     */
    public View createV2View(LayoutInflater inflater, ViewGroup parent) {
        View v = inflater.inflate(R.layout.eform_dialog_v2, parent, false);
        StringUtils.applyBackgroundColor(AppStrings.instance, R.string.alias_global_v2eformbackgroundcolor_txt, v);

        if (titleGroup == null)
            titleGroup = v.findViewById(R.id.grp_title);

        // The title row shows if either a text title or an image URL is non-empty, and the divider
        // copies that visibility.
        titleGroup.setVisibility((form.title != null && form.title.length() > 0) || (form.titleImageUrl != null && form.titleImageUrl.length() > 0) ? View.VISIBLE : View.GONE);
        // The divider and subtitle come from the view already on screen when there is one.
        final View shown = getView() != null ? getView() : v;
        final View divider = shown.findViewById(R.id.gen_divider);
        divider.setVisibility(titleGroup.getVisibility());

        final Integer tbgc = AppStrings.instance.getColor(R.string.alias_global_v2eformtitlebackgroundcolor_txt);
        titleGroup.setBackgroundColor(tbgc);
        StringUtils.applyBackgroundColor(AppStrings.instance, R.string.alias_global_v2eformseparatorcolor_txt, divider);

        if (titleText == null)
            titleText = titleGroup.findViewById(R.id.txt_title);
        if (titleImage == null)
            titleImage = titleGroup.findViewById(R.id.img_title);

        // An image URL takes precedence: the text title is hidden even when set and is used only
        // as the image's content description.
        if (form.titleImageUrl != null && form.titleImageUrl.length() > 0) {
            titleText.setVisibility(View.GONE);
            titleImage.setVisibility(View.VISIBLE);
            new ButtonStyler().load(titleImage, (d, i) -> {
                // In portrait, scale the title image to the full screen width
                if (d != null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    ViewGroup.LayoutParams params = i.getLayoutParams();
                    int w = getResources().getDisplayMetrics().widthPixels;
                    // Keeps the drawable's aspect ratio at screen width, for example 1080 * 100 /
                    // 400 = 270 for a 400x100 image. Multiplying first keeps integer division from
                    // losing precision, and a zero intrinsic width would make this throw.
                    int h = w * d.getIntrinsicHeight() / d.getIntrinsicWidth();
                    params.height = h;
                    titleImage.setLayoutParams(params);
                }
                titleImage.setImageDrawable(d);
            }, form.titleImageUrl);
            titleImage.setContentDescription(form.title);
        }
        else {
            StringUtils.applyTextColor(AppStrings.instance, R.string.alias_global_v2eformtitletextcolor_txt, titleText);
            titleText.setText(form.title);
            titleText.setVisibility(View.VISIBLE);
            titleImage.setVisibility(View.GONE);
        }

        TextView subtitleText = shown.findViewById(R.id.txt_subtitle);
        if (form.subtitle == null || form.subtitle.length() <= 0)
            subtitleText.setVisibility(View.GONE);
        else {
            StringUtils.applyTextColor(AppStrings.instance, R.string.alias_global_v2eformsubtitletextcolor_txt, subtitleText);
            subtitleText.setText(form.subtitle);
            subtitleText.setVisibility(View.VISIBLE);
        }

        if (questionsGroup == null) {
            questionsGroup = v.findViewById(R.id.grp_questions);
        }
        if (scrollView == null) {
            scrollView = v.findViewById(R.id.scroll_view);
        }

        List<EFormQuestion> questionList = form.questions;
        for (int i = 0; i < questionList.size(); i++) {
            EFormQuestion t = questionList.get(i);
            addQuestion(t, questionsGroup, 2, i);
        }

        if (buttonsGroup == null) {
            buttonsGroup = v.findViewById(R.id.grp_buttons);
        }

        for (FormButton btn :
                form.buttons) {
            MaterialButton button = (MaterialButton) inflater.inflate(R.layout.io_form_footer_button, buttonsGroup, false);
            // Width 0 with weight 1 shares the row equally among all buttons.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            button.setLayoutParams(lp);
            int c1;
            int c2;
            // Action codes 3 and 5 get the second background, the other listed codes get the
            // third, and any other code gets the dashboard header colors.
            switch (btn.getAction()) {
                case 1:
                case 2:
                case 4:
                case 6:
                case 7:
                case 8:
                case 9:
                    c1 = AppStrings.instance.getColor(R.string.alias_global_v2eformbuttonbackground3color_txt);
                    c2 = AppStrings.instance.getColor(R.string.alias_global_v2eformbuttontext1color_txt);
                    break;
                case 3:
                case 5:
                    c1 = AppStrings.instance.getColor(R.string.alias_global_v2eformbuttonbackground2color_txt);
                    c2 = AppStrings.instance.getColor(R.string.alias_global_v2eformbuttontext1color_txt);
                    break;
                default:
                    c1 = AppStrings.instance.getColor(R.string.alias_dashboard_headerbackgroundcolor_txt);
                    c2 = AppStrings.instance.getColor(R.string.alias_dashboard_headerfontcolor_txt);
                    break;
            }
            Analytics.styleButton(button, btn.getLabel(), c1, c2);
            button.setOnClickListener(this);
            // The untagged slot holds the action code, while the keyed tag holds the FormButton
            // that onClick reads back.
            button.setTag(btn.getAction());
            button.setTag(R.id.eform_button_tag, btn);
            buttonsGroup.addView(button);
        }

        return v;
    }

    /**
     * Forwards the click to the listener when the button skips validation or every field passes
     * allAnswersValid. The V1 acknowledge button has a null button and so always needs valid
     * answers, and the listener then receives a null button. In every other case a single-button
     * alert reports unanswered questions and the form stays open.
     */
    @Override
    public void onClick(View v) {
        Analytics.getTracker().track(1752);
        FormButton button = (FormButton) v.getTag(R.id.eform_button_tag);
        AlertDialog.Builder adb;
        if (button == null || button.skipsValidation() || allAnswersValid()) {
            if (button != null || allAnswersValid()) {
                if (getListener() != null) {
                    ((EFormActionHandler) getListener()).onButtonClicked(this, button);
                }

                return;
            }
            adb = new AlertDialog.Builder(getActivity());
            adb.setMessage(AppStrings.instance.getString(R.string.alias_eform_questionanswererror_txt));
        } else {
            adb = new AlertDialog.Builder(getActivity());
            adb.setMessage(AppStrings.instance.getString(R.string.alias_eform_questionanswererror_txt));
        }
        // The alert's button only dismisses it, with no further action.
        adb.setPositiveButton(AppStrings.instance.getString(R.string.alias_global_usermsgbuttonacknowledge_txt), null);
        adb.show();
    }

    /**
     * Swaps in the form from the bundle and writes it, together with the request code, back into
     * the arguments, so a recreated fragment reads the new form. The method then clears the old
     * views and fields and rebuilds. If the bundle has no form, everything is cleared and nothing
     * is rebuilt.
     */
    public void updateForm(int requestCode, Bundle b) {
        FormModel f = (FormModel) b.getSerializable(EFORM_KEY_ARG);
        form = f;
        Bundle args = getArguments();
        if (args != null) {
            args.putSerializable(EFORM_KEY_ARG, form);
            args.putInt(ORIGINAL_REQUEST_CODE_ARG, requestCode);
        }

        if (questionsGroup != null)
            questionsGroup.removeAllViews();
        if (scrollView != null)
            scrollView.fullScroll(ScrollView.FOCUS_UP);
        if (buttonsGroup != null)
            buttonsGroup.removeAllViews();
        // This must run before the fragments are removed and fieldTags is cleared, because it finds
        // image fields only through those tags.
        releaseImageFields();
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // This is the same set as fieldTags, not a copy, so it is iterated fully before the clear
        // below empties it.
        Set<String> staleTags = fieldTags;
        for (String tag : staleTags) {
            Fragment q = fragmentManager.findFragmentByTag(tag);
            if (q != null) {
                ft.remove(q);
            }
        }
        ft.commit();
        // The old fragments must be gone before the rebuild, or addQuestion would reuse one that
        // has the same key.
        fragmentManager.executePendingTransactions();
        fieldTags.clear();
        // The rebuilt view is not kept: questions and buttons go into the cached containers
        // cleared above.
        if (form != null) {
            if (form.version != 1)
                createV2View(this.inflater, rootGroup);
            else
                createV1View(this.inflater, rootGroup);
        }
    }

    public void setListener(EFormListener l) {
        listener = l;
    }


    /**
     * Releases the value held by each image field. Tags with no fragment yield null, which fails
     * the instanceof check and is skipped.
     */
    public final void releaseImageFields() {
        Set<String> staleTags = fieldTags;
        for (String tag : staleTags) {
            BaseEFormFragment field = (BaseEFormFragment) getChildFragmentManager().findFragmentByTag(tag);
            if (field instanceof ImageQuestionFragment) {
                ImageQuestionFragment imageField = (ImageQuestionFragment) field;
                if (imageField.getValue() != null) {
                    imageField.getValue().release();
                }
            }
        }
    }

    /**
     * Maps question id to value for every field that has a non-hidden question and a non-null
     * value. Every tag must still resolve to a fragment, because a null result would throw here.
     */
    public HashMap<String, Object> collectAnswers() {
        HashMap<String, Object> answers = new HashMap<>();
        Set<String> responseTags = fieldTags;
        for (String tag : responseTags) {
            BaseEFormFragment f = (BaseEFormFragment) getChildFragmentManager().findFragmentByTag(tag);
            if (f.getQuestion() == null || f.getQuestion().isHidden())
                continue;
            else if (f.getValue() != null)
                answers.put(f.getQuestionId(), f.getValue());
        }
        return answers;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Images are released only when the activity is gone or finishing, so a rotation keeps
        // captured images.
        if (getActivity() == null || getActivity().isFinishing()) {
            releaseImageFields();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A dismissal caused by a configuration change keeps the images, and any other dismissal
        // releases them.
        if (getActivity() != null && !getActivity().isChangingConfigurations()) {
            releaseImageFields();
        }
        // A listener that is a Fragment gets onResume called directly, since dismissing a dialog
        // does not trigger that callback itself.
        if (listener instanceof Fragment)
            ((Fragment)listener).onResume();
    }

    public EFormListener getListener() {
        return listener;
    }

    /**
     * Returns false at the first field whose needsAnswer() is false, and true when every field
     * returns true or when no fields exist.
     */
    public final boolean allAnswersValid() {
        for (String name : fieldTags) {
            BaseEFormFragment o = (BaseEFormFragment) getChildFragmentManager().findFragmentByTag(name);
            if (!o.needsAnswer())
                return false;
        }
        return true;
    }
}
