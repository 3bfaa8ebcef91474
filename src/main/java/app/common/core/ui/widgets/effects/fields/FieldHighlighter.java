package app.common.core.ui.widgets.effects.fields;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import app.common.ioform.style.FieldState;

/**
 * Marks form fields as normal or in error: an error draws a red outline around the field and can
 * flash the field and show the message on it.
 */
public class FieldHighlighter {

    public static final int ERROR_COLOR = Color.rgb(0xD3, 0x2F, 0x2F);

    /** Outlines the view in red for {@link FieldState#ERROR}, removes the outline otherwise. */
    public static void applyState(Context context, FieldState state, View view) {
        if (state == FieldState.ERROR) {
            GradientDrawable outline = new GradientDrawable();
            outline.setColor(Color.TRANSPARENT);
            outline.setStroke(Math.round(2 * context.getResources().getDisplayMetrics().density), ERROR_COLOR);
            view.setBackground(outline);
        } else {
            view.setBackground(null);
        }
    }

    /** Flashes the spinner for the duration and shows the message on its selected item. */
    public static void highlightError(Spinner spinner, String message, long durationMs) {
        spinner.animate().alpha(0.4f).setDuration(durationMs / 2).withEndAction(
                () -> spinner.animate().alpha(1f).setDuration(durationMs / 2).start()).start();
        View selected = spinner.getSelectedView();
        if (selected instanceof TextView) {
            ((TextView) selected).setError(message);
        }
    }
}
