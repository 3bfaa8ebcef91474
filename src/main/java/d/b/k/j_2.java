package d.b.k;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

/**
 * androidx.appcompat.app.AlertDialog under its shrunk name. The callers fill the builder's parameters
 * directly (a.f title, a.h message, a.r cancelable, a.s cancel listener) and reach the message through c.
 */
public class j_2 extends AlertDialog {

    /** The dialog's controller: a(message) sets the message. */
    public final Controller c = new Controller();

    protected j_2(final Context context) {
        super(context);
    }

    /** getButton. */
    public Button b(final int whichButton) {
        return getButton(whichButton);
    }

    /** The part of AlertController the callers use. */
    public final class Controller {

        /** setMessage. */
        public void a(final CharSequence message) {
            setMessage(message);
        }
    }

    /** The parameters the builder collects (AlertController.AlertParams). */
    public static final class Params {

        public CharSequence f;
        public CharSequence h;
        public boolean r = true;
        public DialogInterface.OnCancelListener s;

        CharSequence positiveText;
        DialogInterface.OnClickListener positiveListener;
        CharSequence negativeText;
        DialogInterface.OnClickListener negativeListener;
        CharSequence neutralText;
        DialogInterface.OnClickListener neutralListener;
        View view;
    }

    /** AlertDialog.Builder. */
    public static class a_2 {

        public final Params a = new Params();
        private final Context context;

        public a_2(final Context context) {
            this.context = context;
        }

        /** setPositiveButton. */
        public a_2 c(final CharSequence text, final DialogInterface.OnClickListener listener) {
            a.positiveText = text;
            a.positiveListener = listener;
            return this;
        }

        /** setNegativeButton. */
        public a_2 a(final CharSequence text, final DialogInterface.OnClickListener listener) {
            a.negativeText = text;
            a.negativeListener = listener;
            return this;
        }

        /** setNeutralButton. */
        public a_2 b(final CharSequence text, final DialogInterface.OnClickListener listener) {
            a.neutralText = text;
            a.neutralListener = listener;
            return this;
        }

        /** setView. */
        public a_2 a(final View view) {
            a.view = view;
            return this;
        }

        /** create. */
        public j_2 a() {
            final j_2 dialog = new j_2(context);
            if (a.f != null) {
                dialog.setTitle(a.f);
            }
            if (a.h != null) {
                dialog.setMessage(a.h);
            }
            if (a.view != null) {
                dialog.setView(a.view);
            }
            if (a.positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, a.positiveText, a.positiveListener);
            }
            if (a.negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, a.negativeText, a.negativeListener);
            }
            if (a.neutralText != null) {
                dialog.setButton(BUTTON_NEUTRAL, a.neutralText, a.neutralListener);
            }
            dialog.setCancelable(a.r);
            if (a.r) {
                dialog.setCanceledOnTouchOutside(true);
            }
            dialog.setOnCancelListener(a.s);
            return dialog;
        }
    }
}
