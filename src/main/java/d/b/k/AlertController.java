package d.b.k;

import android.content.DialogInterface;
import android.view.View;

/**
 * Project holder for the part of appcompat's package-private AlertController that the callers reach:
 * b_2 is its AlertParams under the shrunk field names. d.b.k.j_2.a_2 turns these into a real AlertDialog.
 */
public final class AlertController {

    private AlertController() {
    }

    /** AlertController.AlertParams. */
    public static final class b_2 {

        /** Icon resource id. */
        public int c;
        /** Title. */
        public CharSequence f;
        /** Message. */
        public CharSequence h;
        /** Positive button text and listener. */
        public CharSequence i;
        public DialogInterface.OnClickListener k;
        /** Negative button text and listener. */
        public CharSequence l;
        public DialogInterface.OnClickListener n;
        /** Neutral button text and listener. */
        public CharSequence o;
        public DialogInterface.OnClickListener q;
        /** Cancelable, cancel listener. */
        public boolean r = true;
        public DialogInterface.OnCancelListener s;
        /** Custom view layout id, custom view, and whether view spacing was given. */
        public int y;
        public View z;
        public boolean E;
    }
}
