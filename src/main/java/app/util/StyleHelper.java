package app.util;

import android.view.View;
import android.widget.TextView;

import app.core.service.strings.AppStrings;

/**
 * Puts the app's alias colours and texts on views: text colour on text views, background colour
 * on other views.
 */
public class StyleHelper {

    public static void applyStyle(AppStrings strings, int colorRes, TextView view) {
        StringUtils.applyTextColor(strings, colorRes, view);
    }

    public static void applyStyle(AppStrings strings, int colorRes, View view) {
        StringUtils.applyBackgroundColor(strings, colorRes, view);
    }

    /** Sets the alias text as the label and returns the container's view of the id. */
    public static View applyStyleAndFind(AppStrings strings, int textRes, TextView label, View container, int id) {
        return StringUtils.addField(strings, textRes, label, container, id);
    }
}
