package outline.support.dialog.helper;

import app.dialog.DialogBuilder;

/**
 * Shared set-up of a confirm dialog: its title and its confirm and cancel buttons.
 */
public final class ConfirmDialogs {

    private ConfirmDialogs() {
    }

    public static void configure(DialogBuilder builder, int titleId, int confirmId, int cancelId) {
        builder.setTitle(titleId);
        builder.setPositive(confirmId);
        builder.setNegative(cancelId);
    }
}
