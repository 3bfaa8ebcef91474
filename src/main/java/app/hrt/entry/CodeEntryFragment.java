/*
 * Builds a one-field code entry page on top of FormPageFragment and turns its two footer buttons
 * into TaggedValue events tagged with the subclass's getAction(). onCreateView lets the base class
 * inflate the shared layout, then adds the security code field and a footer with close and submit
 * buttons. getFormResult wraps the field's text in a CodeSubmission, and populate writes a saved
 * one back. The field exists only after onCreateView, so populate, getFormResult and onStart all
 * need the view to have been created first.
 */
package app.hrt.entry;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortevik.DH21377.R;

import app.core.resources.StringResources;
import app.core.domain.banking.support.view.utils.Analytics;
import app.hrt.model.CodeSubmission;
import app.calronex.rows.FormRowManager;
import app.calronex.rows.RowType;
import app.calronex.rows.TaggedValue;
import ui.form.widget.FormField;
import app.ui.buttons.ButtonBar.ButtonBarBuilder;
import app.ui.buttons.ButtonBar.ButtonBarType;
import app.ui.footer.FooterAdapter;

import j.e_2;
import j.v.c_2;

import java.util.Objects;

/**
 * The page of the HRT flow where the user enters a security code, with
 * buttons to close the flow or submit the code.
 */
public abstract class CodeEntryFragment extends FormPageFragment<CodeSubmission> {
    /**
     * Emits the close and submit events of the page
     */
    public final c_2<TaggedValue> submissionEvents = c_2.n();
    /**
     * Builds the rows of the form
     */
    public FormRowManager formBuilder;
    /**
     * The code entry field
     */
    public FormField securityCodeField;

    /**
     * @return the action sent with the events of this page
     */
    public abstract String getAction();

    /**
     * Null data is ignored, so the field keeps what it already shows. Otherwise data.code is
     * written into the field made in onCreateView.
     */
    @Override
    public void populate(CodeSubmission data) {
        if (data == null) {
            return;
        }

        securityCodeField.setText(data.code);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // The base class inflates the shared layout and fills the sub header, instructions and
        // support footer. That view holds the entry_rows and footer containers used below.
        View view = Objects.requireNonNull(super.onCreateView(inflater, container, savedInstanceState));

        // A new row manager and field are made on each view creation, replacing any from an
        // earlier view.
        formBuilder = new FormRowManager(getChildFragmentManager());
        securityCodeField = formBuilder.addTextField(Objects.requireNonNull(StringResources.instance.getString(R.string.alias_hrt_security_code_label_txt)),
                                       "security_code",
                                       RowType.NONE,
                                       R.id.entry_rows);
        FooterAdapter footer = new FooterAdapter(getChildFragmentManager());

        ViewGroup footerContainer = (ViewGroup) view.findViewById(R.id.footer);
        footerContainer.addView(footer.createView(inflater, footerContainer));

        ButtonBarBuilder builder = new ButtonBarBuilder();
        builder.setType(ButtonBarType.DELETE);
        builder.text = StringResources.instance.getString(R.string.alias_hrt_dialog_close_btn_txt);
        // Close sends the tag value 2 with a null payload and skips validation, so it works even
        // when the field is empty or invalid.
        builder.onClick = v -> {
            //Track to analytics
            Analytics.getInstance().logEvent(2259);

            //Send the close event
            TaggedValue p = new TaggedValue(getAction(),
                                            2,
                                            null);
            submissionEvents.b.b(p);
        };

        footer.addButton(builder.build(), 1);

        builder = new ButtonBarBuilder();
        builder.setType(ButtonBarType.CONFIRM);
        builder.setTextRes(R.string.alias_global_submitbutton_txt);
        builder.onClick = v -> {
            //Track to analytics
            Analytics.getInstance().logEvent(2260);

            // The submission is sent only when validate() returns an empty result; otherwise the
            // click sends nothing.
            if (formBuilder.validate().isEmpty()) {
                //Send the submit event with the entered code
                TaggedValue p = new TaggedValue(getAction(),
                                                1,
                                                getFormResult());
                submissionEvents.b.b(p);
            }
        };

        footer.addButton(builder.build(), 2);

        return view;
    }

    /**
     * Returns the same final instance on every call, so anything reading it keeps getting events
     * after the view is recreated.
     */
    @Override
    public e_2<TaggedValue> getItems() {
        return submissionEvents;
    }

    /**
     * Builds a fresh CodeSubmission from the field's current value on each call.
     * HrtFlowFragment.showPage also calls it to save this page's data when leaving it.
     */
    @Override
    public CodeSubmission getFormResult() {
        CodeSubmission submission = new CodeSubmission(securityCodeField.getValue());
        return submission;
    }

    /**
     * @return The code entry field
     */
    public FormField getSecurityCodeField() {
        return securityCodeField;
    }

    @Override
    public String getTitle() {
        return StringResources.instance.getString(R.string.alias_hrt_screentitle_submit_txt);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start after onCreateView, so the field exists, and subclasses calling
        // super.onStart get a field that is already set up.
        securityCodeField.setUp();
        securityCodeField.applyStyle();
    }
}
