package app.util;

import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.calronex.rows.FormFieldFragment;
import app.core.service.strings.AppStrings;
import app.dialog.DialogBuilder;

/**
 * Helpers that build strings and put the app's alias strings and colours on views and dialogs.
 */
public class StringUtils {

    // ---- string building ----

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder newStringBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder wrap(String start) {
        return new StringBuilder(start);
    }

    /** @return the builder's text followed by the parts */
    public static String appendAll(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    /** @return the builder's text, the class name and the suffix */
    public static String appendClassName(Class<?> type, StringBuilder builder, String suffix) {
        return builder.append(type.getName()).append(suffix).toString();
    }

    /** @return the builder's text, the class name and the suffix */
    public static String concat(Class<?> type, StringBuilder builder, String suffix) {
        return builder.append(type.getName()).append(suffix).toString();
    }

    /** @return the text with the addition and the separator after it */
    public static String concat(String text, String addition, String separator) {
        return text + addition + separator;
    }

    /** Appends the alias string and the separator. */
    public static StringBuilder appendString(AppStrings strings, int resId, StringBuilder builder, String separator) {
        return builder.append(strings.getString(resId)).append(separator);
    }

    public static StringBuilder appendText(AppStrings strings, int resId, StringBuilder builder, String separator) {
        return appendString(strings, resId, builder, separator);
    }

    public static StringBuilder appendLabel(AppStrings strings, int resId, StringBuilder builder, String separator) {
        return appendString(strings, resId, builder, separator);
    }

    public static StringBuilder appendLocalized(AppStrings strings, int resId, StringBuilder builder, String separator) {
        return appendString(strings, resId, builder, separator);
    }

    // ---- colours and texts on views ----

    /** Sets the alias colour as the text colour. */
    public static void applyTextColor(AppStrings strings, int colorRes, TextView view) {
        view.setTextColor(strings.getColor(colorRes));
    }

    public static void setTextColor(AppStrings strings, int colorRes, TextView view) {
        applyTextColor(strings, colorRes, view);
    }

    /** Colours a form row the same way, for rows that are no plain text view. */
    public static void applyTextColor(AppStrings strings, int colorRes, FormFieldFragment<?, ?> field) {
        applyColor(strings, colorRes, field);
    }

    /** Sets the alias colour as the background of the form field's row. */
    public static void applyColor(AppStrings strings, int colorRes, FormFieldFragment<?, ?> field) {
        field.setBackgroundColor2(strings.getColor(colorRes));
    }

    public static void applyWidgetTextColor(AppStrings strings, int colorRes, FormFieldFragment<?, ?> field) {
        applyColor(strings, colorRes, field);
    }

    public static void setFieldTextColor(AppStrings strings, int colorRes, FormFieldFragment<?, ?> field) {
        applyColor(strings, colorRes, field);
    }

    public static void setTextFromStrings(AppStrings strings, int colorRes, TextView view) {
        applyTextColor(strings, colorRes, view);
    }

    /** Sets the alias colour as the background colour. */
    public static void applyBackgroundColor(AppStrings strings, int colorRes, View view) {
        view.setBackgroundColor(strings.getColor(colorRes));
    }

    public static void applyColorResource(AppStrings strings, int colorRes, View view) {
        applyBackgroundColor(strings, colorRes, view);
    }

    /** Sets the alias text as the label and returns the container's view of the id. */
    public static View addField(AppStrings strings, int textRes, TextView label, View container, int id) {
        label.setText(strings.getString(textRes));
        return container.findViewById(id);
    }

    public static View setTextAndFindView(AppStrings strings, int textRes, TextView label, View container, int id) {
        return addField(strings, textRes, label, container, id);
    }

    /** Sets the alias colour as the text colour and returns the container's view of the id. */
    public static View applyTextColorAndFind(AppStrings strings, int colorRes, TextView view, View container, int id) {
        applyTextColor(strings, colorRes, view);
        return container.findViewById(id);
    }

    /**
     * Puts the alias value on the text view: a colour ("#...") as its text colour, anything else
     * as its text. Returns the container's view of the id.
     */
    public static View bindAndFindView(AppStrings strings, int res, TextView view, View container, int id) {
        String value = strings.getString(res);
        if (value.trim().startsWith("#")) {
            view.setTextColor(strings.getColor(res));
        } else {
            view.setText(value);
        }
        return container.findViewById(id);
    }

    // ---- dialogs ----

    /** Sets the dialog's message and its positive and negative button texts from aliases. */
    public static void setDialogTexts(DialogBuilder builder, int messageRes, int positiveRes, int negativeRes) {
        AppStrings strings = AppStrings.instance;
        builder.message = strings.getString(messageRes);
        builder.positiveText = strings.getString(positiveRes);
        builder.negativeText = strings.getString(negativeRes);
    }

    public static void setDialogText(DialogBuilder builder, int messageRes, int positiveRes, int negativeRes) {
        setDialogTexts(builder, messageRes, positiveRes, negativeRes);
    }

    public static void applyDialogTexts(DialogBuilder builder, int messageRes, int positiveRes, int negativeRes) {
        setDialogTexts(builder, messageRes, positiveRes, negativeRes);
    }

    public static void setTexts(DialogBuilder builder, int messageRes, int positiveRes, int negativeRes) {
        setDialogTexts(builder, messageRes, positiveRes, negativeRes);
    }

    public static void configureDialog(DialogBuilder builder, int messageRes, int positiveRes, int negativeRes) {
        setDialogTexts(builder, messageRes, positiveRes, negativeRes);
    }

    // ---- views ----

    /** @return the display's size in pixels */
    public static Point getDisplaySize(Display display) {
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /** @return the layout inflated with the context of the view */
    public static View inflate(View contextView, int layoutRes, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(contextView.getContext()).inflate(layoutRes, root, attachToRoot);
    }
}
