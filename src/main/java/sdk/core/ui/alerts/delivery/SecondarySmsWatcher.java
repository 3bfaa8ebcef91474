package sdk.core.ui.alerts.delivery;

import com.dortevik.app.alerts.activity.ConfigureSmsActivity;

import app.calronex.text.TextChangeWatcher;

/**
 * Marks the secondary SMS number of the screen as edited once the user changes it.
 */
public class SecondarySmsWatcher extends TextChangeWatcher {

    public final ConfigureSmsActivity activity;

    public SecondarySmsWatcher(final ConfigureSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        activity.secondaryEdited = true;
    }
}
