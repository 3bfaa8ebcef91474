package d.b.k;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

/**
 * androidx.appcompat.app.AlertDialog under its shrunk name. The callers fill the builder's parameters
 * (d.b.k.AlertController.b_2: f title, h message, i/k positive button, r cancelable, s cancel listener,
 * y/z custom view) directly and reach the message through c.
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

    /** AlertDialog.Builder. */
    public static class a_2 {

        public final AlertController.b_2 a = new AlertController.b_2();
        private final Context context;

        public a_2(final Context context) {
            this.context = context;
        }

        /** setPositiveButton. */
        public a_2 c(final CharSequence text, final DialogInterface.OnClickListener listener) {
            a.i = text;
            a.k = listener;
            return this;
        }

        /** setNegativeButton. */
        public a_2 a(final CharSequence text, final DialogInterface.OnClickListener listener) {
            a.l = text;
            a.n = listener;
            return this;
        }

        /** setNeutralButton. */
        public a_2 b(final CharSequence text, final DialogInterface.OnClickListener listener) {
            a.o = text;
            a.q = listener;
            return this;
        }

        /** setIconAttribute: the icon is the drawable the theme attribute names. */
        public a_2 a(final int iconAttribute) {
            final android.util.TypedValue out = new android.util.TypedValue();
            context.getTheme().resolveAttribute(iconAttribute, out, true);
            a.c = out.resourceId;
            return this;
        }

        /** setView. */
        public a_2 a(final View view) {
            a.z = view;
            return this;
        }

        /** create and show. */
        public j_2 c() {
            final j_2 dialog = a();
            dialog.show();
            return dialog;
        }

        /** create. */
        public j_2 a() {
            final j_2 dialog = new j_2(context);
            if (a.f != null) {
                dialog.setTitle(a.f);
            }
            if (a.c != 0) {
                dialog.setIcon(a.c);
            }
            if (a.h != null) {
                dialog.setMessage(a.h);
            }
            if (a.z != null) {
                dialog.setView(a.z);
            } else if (a.y != 0) {
                dialog.setView(android.view.LayoutInflater.from(context).inflate(a.y, null));
            }
            if (a.i != null) {
                dialog.setButton(BUTTON_POSITIVE, a.i, a.k);
            }
            if (a.l != null) {
                dialog.setButton(BUTTON_NEGATIVE, a.l, a.n);
            }
            if (a.o != null) {
                dialog.setButton(BUTTON_NEUTRAL, a.o, a.q);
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
