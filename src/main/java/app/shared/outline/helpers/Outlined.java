package app.shared.outline.helpers;

import app.dialog.DialogBuilder;
import app.util.StringUtils;

/**
 * Fills a dialog's message and button texts from aliases.
 */
public class Outlined {

    public static void setMessageAndButtons(DialogBuilder builder, int messageRes, int positiveRes, int negativeRes) {
        StringUtils.setDialogTexts(builder, messageRes, positiveRes, negativeRes);
    }
}
