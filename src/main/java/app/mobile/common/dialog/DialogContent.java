package app.mobile.common.dialog;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import java.io.Serializable;
import java.util.List;

/**
 * Custom content of a dialog described by a DialogBuilder. Implemented by enums, so that it can
 * travel inside the builder's parcel.
 */
public interface DialogContent extends Serializable {

    View createView(LayoutInflater inflater, Serializable payload);

    /** Views whose clicks are reported by the dialog, by view id. */
    List<View> getClickableViews(View contentView);

    Serializable getPayload(Dialog dialog);
}
