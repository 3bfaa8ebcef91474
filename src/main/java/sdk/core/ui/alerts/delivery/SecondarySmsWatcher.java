package sdk.core.ui.alerts.delivery;

import android.text.Editable;
import android.text.TextWatcher;

import com.dortevik.app.alerts.activity.ConfigureSmsActivity;

/**
 * Marks the secondary SMS number of the screen as edited once the user changes it.
 */
public class SecondarySmsWatcher implements TextWatcher {

    public final ConfigureSmsActivity activity;

    public SecondarySmsWatcher(final ConfigureSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        activity.secondaryEdited = true;
    }

    @Override
    public void afterTextChanged(final Editable s) {
    }
}
