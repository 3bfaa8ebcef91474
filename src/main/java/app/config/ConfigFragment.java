package app.config;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevik.DH21377.R;
import com.dortevik.app.alerts.activity.ConfigureEmailActivity;
import com.dortevik.app.alerts.activity.ConfigurePushActivity;
import com.dortevik.app.alerts.activity.ConfigureSmsActivity;

import app.core.fragment.BaseFragment;
import app.core.service.strings.AppStrings;
import sdk.core.data.request.AlertDeliveryRequest;

/**
 * The alerts screen (FragmentTags.ALERTS): where alerts are delivered. Each row opens the screen
 * that configures one way (email, SMS, push) with the values the server holds, loaded again when
 * that screen reports a change.
 */
public class ConfigFragment extends BaseFragment {

    public static final String TAG = ConfigFragment.class.getCanonicalName();

    /** The delivery settings from the server, null until they are loaded. */
    public Bundle delivery;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout rows = new LinearLayout(getActivity());
        rows.setOrientation(LinearLayout.VERTICAL);
        addRow(rows, R.string.alias_alerts_emailalerts_title_txt, ConfigureEmailActivity.class);
        addRow(rows, R.string.alias_alerts_smsalerts_title_txt, ConfigureSmsActivity.class);
        addRow(rows, R.string.alias_alerts_pushalerts_title_txt, ConfigurePushActivity.class);
        return rows;
    }

    /** Adds a row that opens the delivery screen once the settings are loaded. */
    public void addRow(LinearLayout rows, int title, Class<? extends Activity> screen) {
        TextView row = new TextView(getActivity());
        row.setText(AppStrings.instance.getString(title));
        row.setPadding(32, 32, 32, 32);
        row.setOnClickListener(v -> {
            if (delivery != null) {
                startActivityForResult(new Intent(getActivity(), screen).putExtras(delivery), 1);
            }
        });
        rows.addView(row);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(AppStrings.instance.getString(R.string.alias_config_screentitle_txt));
        if (delivery == null) {
            getCallManager().execute(new AlertDeliveryRequest());
        }
    }

    @Override
    public void onBundleResult(int requestCode, int resultCode, Bundle data) {
        super.onBundleResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == 200) {
                delivery = data;
            } else if (resultCode == 201) {
                showError(data.getString(Intent.EXTRA_TEXT));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A delivery screen that saved a change asks for the settings to be loaded again.
        if (data != null && data.getBooleanExtra("com.dortevik.extra.LOAD_FROM_SAMI", false)) {
            delivery = null;
        }
    }
}
