package sdk.core.ui.alerts.delivery;

import android.os.Bundle;

import com.google.android.material.textfield.TextInputEditText;

import app.base.fragment.BaseActivity;
import app.core.service.strings.AppStrings;

/**
 * Base of the screens that configure where alerts are delivered (push, SMS, email). The current
 * primary and secondary destinations come in the extras named after the screen class followed by
 * "primary_value" and "secondary_value". Subclasses build their views in initViews and hear call
 * results in onActivityResult(int, int, Bundle).
 */
public class DeliveryOptionActivity extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        initViews(savedInstanceState);
    }

    public void initViews(Bundle savedInstanceState) {
    }

    public String getPrimaryValue() {
        return getIntent().getStringExtra(getClass().getCanonicalName() + "primary_value");
    }

    public String getSecondaryValue() {
        return getIntent().getStringExtra(getClass().getCanonicalName() + "secondary_value");
    }

    /** Gives the field its description as hint and the configured text colour, when set. */
    public void styleField(AppStrings strings, TextInputEditText field, String description, int colorRes) {
        field.setHint(description);
        Integer color = strings.getIntegerOrNull(colorRes);
        if (color != null) {
            field.setTextColor(color);
        }
    }

    @Override
    public void onBundleResult(int requestId, int resultCode, Bundle result) {
        super.onBundleResult(requestId, resultCode, result);
        onActivityResult(requestId, resultCode, result);
    }

    /** Every call result, with its request id, result code and data. */
    public void onActivityResult(int requestCode, int resultCode, Bundle data) {
    }
}
