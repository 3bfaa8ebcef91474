/*
 * Builds a form page whose two footer buttons emit TaggedValue events on submissionEvents, which
 * getItems hands to the hosting flow. Close sends the page tag with 2 and submit sends it with 1,
 * both with a null value. The protected tag and resource fields let a subclass reuse the page with
 * other texts and another tag. The page holds no form data: getFormResult returns null and
 * populate ignores its input.
 */
package app.hrt.entry;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortevik.DH21377.R;

import java.util.Objects;

import app.calronex.rows.TaggedValue;
import app.core.resources.StringResources;
import app.ui.buttons.ButtonBar.ButtonBarBuilder;
import app.ui.buttons.ButtonBar.ButtonBarType;
import app.ui.footer.FooterAdapter;

import j.e_2;
import j.v.c_2;

/**
 * Opening page of the HRT flow: explains that a security code is needed. Continue is sent as
 * "com.dortevik.HRT_FIRST_PAGE" tagged 1, close as the same tag with 2.
 */
public class FirstPageFragment extends FormPageFragment<Object> {

    public final c_2<TaggedValue> submissionEvents = c_2.n();

    /** What this page shows and the tag its buttons send; a page of the same form sets its own. */
    protected String tag = "com.dortevik.HRT_FIRST_PAGE";
    /**
     * These ids are read when getTitle, getSubheader and onCreateView run, so a subclass must set
     * them in its constructor, before the view is built.
     */
    protected int titleRes = R.string.alias_hrt_screentitle_method_select_txt;
    protected int subheaderRes = R.string.alias_hrt_subheader_method_select_txt;
    protected int closeRes = R.string.alias_hrt_dialog_close_btn_txt;
    protected int submitRes = R.string.alias_global_submitbutton_txt;

    @Override
    public String getTitle() {
        return StringResources.instance.getString(titleRes);
    }

    @Override
    public String getSubheader() {
        return StringResources.instance.getString(subheaderRes);
    }

    @Override
    public String getInstructions() {
        return null;
    }

    @Override
    public Object getFormResult() {
        return null;
    }

    @Override
    public void populate(Object data) {
    }

    @Override
    public e_2<TaggedValue> getItems() {
        return submissionEvents;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass view must contain R.id.footer. requireNonNull throws a
        // NullPointerException right here if the superclass returns no view.
        View view = Objects.requireNonNull(super.onCreateView(inflater, container, savedInstanceState));
        FooterAdapter footer = new FooterAdapter(getChildFragmentManager());
        ViewGroup footerContainer = (ViewGroup) view.findViewById(R.id.footer);
        footerContainer.addView(footer.createView(inflater, footerContainer));

        ButtonBarBuilder builder = new ButtonBarBuilder();
        builder.setType(ButtonBarType.DELETE);
        builder.setTextRes(closeRes);
        // The tag field is read when the button is clicked, not when the listener is created.
        builder.onClick = v -> submissionEvents.b.b(new TaggedValue(tag, 2, null));
        footer.addButton(builder.build(), 1);

        builder = new ButtonBarBuilder();
        builder.setType(ButtonBarType.CONFIRM);
        builder.setTextRes(submitRes);
        builder.onClick = v -> submissionEvents.b.b(new TaggedValue(tag, 1, null));
        footer.addButton(builder.build(), 2);
        return view;
    }
}
