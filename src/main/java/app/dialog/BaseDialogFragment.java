package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import java.io.Serializable;

import app.core.service.strings.AppStrings;
import app.mobile.common.dialog.DialogContent;

/**
 * Dialog built from the DialogBuilder stored in its arguments under
 * "com.dortevik.intent.extra.configuration". Button presses arrive at onClick(DialogInterface, int);
 * a click on one of the content's clickable views arrives there too, with the view id as button.
 */
public class BaseDialogFragment extends app.base.fragment.BaseDialogFragment
        implements DialogInterface.OnClickListener {

    public DialogBuilder getConfiguration() {
        DialogBuilder configuration = getArguments() == null ? null
                : (DialogBuilder) getArguments().getParcelable("com.dortevik.intent.extra.configuration");
        return configuration != null ? configuration : new DialogBuilder();
    }

    /** The DialogBuilder kept in the arguments itself, so changes to it show when the dialog is built. */
    public DialogBuilder getBuilder() {
        return (DialogBuilder) getArguments().getParcelable("com.dortevik.intent.extra.configuration");
    }

    /** Same as {@link #getBuilder()}: the options the dialog is built from, changeable before it shows. */
    public DialogBuilder getOptions() {
        return getBuilder();
    }

    /** Same as {@link #getBuilder()}, for prompt dialogs whose texts are set just before showing. */
    public DialogBuilder getPromptConfig() {
        return getBuilder();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super is used so that subclasses refusing setCancelable still get the configured value.
        super.setCancelable(getConfiguration().cancelable);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogBuilder configuration = getConfiguration();
        d.b.k.j_2.a_2 builder = new d.b.k.j_2.a_2(getActivity());
        String title = text(configuration.titleId, configuration.title);
        if (title != null) {
            builder.a.f = title;
        }
        if (configuration.content != null) {
            Object payload = getArguments().get("com.dortevik.intent.extra.payload");
            View contentView = configuration.content.createView(createInflater(),
                    payload instanceof Serializable ? (Serializable) payload : null);
            for (View clickable : configuration.content.getClickableViews(contentView)) {
                if (clickable != null) {
                    clickable.setOnClickListener(this::onClick);
                }
            }
            builder.a(contentView);
        } else {
            builder.a.h = text(configuration.messageId, configuration.message);
        }
        if (configuration.iconType == 1) {
            builder.a(android.R.attr.alertDialogIcon);
        }
        String positive = text(configuration.positiveId,
                configuration.positiveText != null ? configuration.positiveText : configuration.positiveButtonText);
        if (positive != null) {
            builder.c(positive, this);
        }
        String negative = text(configuration.negativeId,
                configuration.negativeText != null ? configuration.negativeText : configuration.negativeButtonText);
        if (negative != null) {
            builder.a(negative, this);
        }
        d.b.k.j_2 dialog = builder.a();
        String neutral = text(configuration.neutralId, configuration.neutralButtonText);
        if (neutral != null) {
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, neutral, this);
        }
        dialog.setCanceledOnTouchOutside(configuration.cancelable && !configuration.modal);
        return dialog;
    }

    /**
     * A click on a clickable content view is reported with the view id in place of a button;
     * then the dialog closes, as it does on a button.
     */
    public void onClick(View view) {
        onClick(getDialog(), view.getId());
        dismiss();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    private static String text(int resId, String fallback) {
        return resId != 0 ? AppStrings.instance.getString(resId) : fallback;
    }
}
