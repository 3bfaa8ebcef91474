package e.a.a.a;

import android.view.View;
import android.widget.TextView;

import app.core.resources.StringResources;

/**
 * Shared view-binding steps (outlined by the shrinker): colours a text view with an alias colour,
 * and optionally looks up the next view of the cell.
 */
public final class a_2 {

    private a_2() {
    }

    /** Colours textView with the alias colour, then returns the view with viewId in cellView. */
    public static View a(StringResources strings, int colorAlias, TextView textView, View cellView, int viewId) {
        a(strings, colorAlias, textView);
        return cellView.findViewById(viewId);
    }

    /** Colours textView with the alias colour. */
    public static void a(StringResources strings, int colorAlias, TextView textView) {
        textView.setTextColor(strings.getColor(colorAlias));
    }
}
