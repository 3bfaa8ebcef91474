/*
 * Shows a message prompt whose texts are kept in the fragment's arguments Bundle, so they survive
 * the fragment being recreated. newInstance attaches that Bundle and every setter writes into it;
 * onCreateDialog then reads each key and adds only the buttons whose text was set. Presses and
 * cancellation go to the host activity when it implements MessageDialogListener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import app.core.service.strings.AppStrings;

import com.dortevik.DH21377.R;

import d.l.d.c_2;

/**
 * Message dialog with a title and up to three buttons, set up by chained setters. The host
 * activity, when it implements MessageDialogListener, hears which button was pressed; the dialog's
 * tag tells the prompts apart.
 */
public class MessageDialog extends c_2 {

    /**
     * Button callbacks. The two families of names mean the same buttons: positive, neutral and
     * negative or cancel. Implement either family.
     */
    public interface MessageDialogListener {

        /**
         * Each prompt-family default hands off to its onZeroAccounts counterpart, so a listener
         * that overrides only the onZeroAccounts methods still hears every press.
         */
        default void onPromptResult(MessageDialog dialog) {
            onZeroAccountsDialogConfirm(dialog);
        }

        default void onDiscardDialogResult(MessageDialog dialog) {
            onZeroAccountsDialogNeutral(dialog);
        }

        default void onPromptCancelled(MessageDialog dialog) {
            onZeroAccountsDialogCancel(dialog);
        }

        default void onZeroAccountsDialogConfirm(MessageDialog dialog) {
        }

        default void onZeroAccountsDialogNeutral(MessageDialog dialog) {
        }

        default void onZeroAccountsDialogCancel(MessageDialog dialog) {
        }
    }

    /**
     * Creating the dialog here is required because every setter writes through getArguments(),
     * which holds no Bundle on a dialog built with the plain constructor.
     */
    public static MessageDialog newInstance() {
        MessageDialog dialog = new MessageDialog();
        dialog.setArguments(new Bundle());
        return dialog;
    }

    /**
     * Adds the cancel button that a confirmation prompt needs.
     */
    public MessageDialog asConfirmation() {
        return setNegativeButton(AppStrings.instance.getString(R.string.alias_global_usermsgbuttoncancel_txt));
    }

    public MessageDialog setDefaults() {
        return asConfirmation();
    }

    public MessageDialog setTitle(String title) {
        getArguments().putString("title", title);
        return this;
    }

    public MessageDialog setMessage(String message) {
        getArguments().putString("message", message);
        return this;
    }

    public MessageDialog setPositiveButton(String text) {
        getArguments().putString("positive", text);
        return this;
    }

    public MessageDialog setNegativeButton(String text) {
        getArguments().putString("negative", text);
        return this;
    }

    public MessageDialog setNeutralButton(String text) {
        getArguments().putString("neutral", text);
        return this;
    }

    /**
     * Returns the same instance; the setters have already stored everything in the arguments, so
     * nothing is done here.
     */
    public MessageDialog build() {
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        d.b.k.j_2.a_2 builder = new d.b.k.j_2.a_2(getActivity());
        // The title is set only when one was given, but the message is assigned even when it is
        // null.
        if (args.getString("title") != null) {
            builder.a.f = args.getString("title");
        }
        builder.a.h = args.getString("message");
        if (args.getString("positive") != null) {
            builder.c(args.getString("positive"), (dialog, which) -> {
                if (listener() != null) listener().onPromptResult(this);
            });
        }
        if (args.getString("negative") != null) {
            builder.a(args.getString("negative"), (dialog, which) -> {
                if (listener() != null) listener().onPromptCancelled(this);
            });
        }
        // The neutral button is put on the dialog returned by builder.a() through setButton, not
        // on the builder.
        d.b.k.j_2 dialog = builder.a();
        if (args.getString("neutral") != null) {
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, args.getString("neutral"), (d, which) -> {
                if (listener() != null) listener().onDiscardDialogResult(this);
            });
        }
        return dialog;
    }

    /**
     * Cancelling the dialog, for example with back, calls onPromptCancelled, the same callback as
     * the negative button, so a listener cannot tell the two apart.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener() != null) {
            listener().onPromptCancelled(this);
        }
    }

    /**
     * Resolved on every call instead of stored, so a recreated host is picked up; it is null while
     * detached or when the host does not implement the interface.
     */
    private MessageDialogListener listener() {
        return getActivity() instanceof MessageDialogListener ? (MessageDialogListener) getActivity() : null;
    }
}
