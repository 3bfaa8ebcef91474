package app.common.dialog.text;

import app.dialog.DialogBuilder;

/**
 * Fills the message and the two buttons of a confirmation dialog from alias string ids.
 */
public final class DialogTexts {

    private DialogTexts() {
    }

    public static void apply(DialogBuilder builder, int messageId, int positiveId, int negativeId) {
        builder.setMessage(messageId);
        builder.setPositiveButton(positiveId);
        builder.setNegativeButton(negativeId);
    }

    public static void setConfirmTexts(DialogBuilder builder, int messageId, int positiveId, int negativeId) {
        apply(builder, messageId, positiveId, negativeId);
    }
}
