package app.core.util;

import android.content.Context;

import app.core.service.strings.AppStrings;
import app.core.util.data.convert.TextConverter;

/**
 * Turns a label into display text: a label naming an alias string resource gives that alias's
 * text, any other label is shown as it is.
 */
public class TextFormatter implements TextConverter {

    @Override
    public CharSequence convert(Object input) {
        if (input == null) {
            return null;
        }
        String label = input.toString();
        Context context = AppStrings.instance.getContext();
        int resId = context.getResources().getIdentifier(label, "string", context.getPackageName());
        return resId == 0 ? label : AppStrings.instance.getString(resId);
    }
}
