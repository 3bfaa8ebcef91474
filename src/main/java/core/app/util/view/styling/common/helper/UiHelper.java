package core.app.util.view.styling.common.helper;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;

import com.dortevik.DH21377.R;
import com.google.android.material.textfield.TextInputLayout;

import app.core.domain.banking.support.view.utils.Analytics;
import app.core.service.strings.AppStrings;
import app.dialog.DialogBuilder;

/**
 * Helpers of the login screen: field errors, input layout styling, status bar colours, button
 * colours, accessibility announcements, link checks and the event tracker.
 */
public class UiHelper {

    /** @return the tracker the login screen's events go to */
    public static Analytics.EventTracker getTracker() {
        return Analytics.getTracker();
    }

    /** @return the text input layout around the field, or null when it has none */
    public static TextInputLayout getInputLayout(View field) {
        ViewParent parent = field.getParent();
        while (parent != null && !(parent instanceof TextInputLayout)) {
            parent = parent.getParent();
        }
        return (TextInputLayout) parent;
    }

    /** Shows the alias text as the field's error. */
    public static void showFieldError(View field, int messageRes) {
        TextInputLayout layout = getInputLayout(field);
        if (layout != null) {
            layout.setError(AppStrings.instance.getString(messageRes));
        }
    }

    /** Shows the message as the field's error; null clears it. */
    public static void clearError(View field, CharSequence message) {
        TextInputLayout layout = getInputLayout(field);
        if (layout != null) {
            layout.setError(message);
            layout.setErrorEnabled(message != null);
        }
    }

    /** Colours the layout's hint and its box outline, each when asked. */
    public static void styleLayout(TextInputLayout layout, int hintColor, boolean applyHint, int tintColor, boolean applyTint) {
        if (applyHint) {
            layout.setDefaultHintTextColor(ColorStateList.valueOf(hintColor));
        }
        if (applyTint) {
            layout.setBoxStrokeColor(tintColor);
        }
    }

    /** Reads the text out to accessibility services after the delay. */
    public static void announceDelayed(final View view, final CharSequence text, long delayMs) {
        view.postDelayed(() -> view.announceForAccessibility(text), delayMs);
    }

    public static void applyButtonColors(Button button, String text, int backgroundColor, int textColor) {
        button.setText(text);
        button.setBackgroundColor(backgroundColor);
        button.setTextColor(textColor);
    }

    public static void setStatusBarColor(Activity activity, int backgroundAlias) {
        new app.core.theme.drawables.ButtonStyler().applyStyle(activity.getWindow().getDecorView(), backgroundAlias);
    }

    /** Puts the style's loaded image behind the view; without one, the given background alias is used. */
    public static void applyStatusBarStyle(Activity activity, int backgroundAlias, Drawable drawable, View view) {
        if (drawable != null) {
            view.setBackground(drawable);
        } else {
            setStatusBarColor(activity, backgroundAlias);
        }
    }

    /** @return true for a web link (http or https with a host) */
    public static boolean isSafeUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme)) && uri.getHost() != null;
    }

    /** @return the dialog telling the user fingerprint login is now on */
    public static DialogBuilder createFingerprintEnrolledDialog() {
        DialogBuilder builder = new DialogBuilder();
        builder.cancelable = false;
        builder.message = AppStrings.instance.getString(R.string.alias_login_enabled_fingerprint_alert_txt);
        builder.positiveText = AppStrings.instance.getString(R.string.alias_global_usermsgbuttonacknowledge_txt);
        return builder;
    }
}
