package d.l.d;

import androidx.fragment.app.DialogFragment;

/**
 * androidx.fragment.app.DialogFragment under its shrunk name.
 */
public class c_2 extends DialogFragment {
}
