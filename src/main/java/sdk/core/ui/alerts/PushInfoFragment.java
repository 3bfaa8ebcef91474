/*
 * Builds the notice in code, with no layout resource: a vertical LinearLayout holding the
 * explanatory text and a button, both with texts fetched from AppStrings.
 */
package sdk.core.ui.alerts;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dortevik.DH21377.R;

import app.core.service.strings.AppStrings;

/**
 * Shown on the push alert settings when the system does not let the app post notifications: says
 * so and opens the app's notification settings.
 */
public class PushInfoFragment extends Fragment {

    public static final String TAG = PushInfoFragment.class.getCanonicalName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(getActivity());
        message.setText(AppStrings.instance.getString(R.string.alias_alerts_push_info_txt));
        content.addView(message);
        Button settings = new Button(getActivity());
        settings.setText(AppStrings.instance.getString(R.string.alias_permission_settings_shortcut_label_txt));
        // The click opens the system notification settings for this app by naming its package in
        // EXTRA_APP_PACKAGE; getActivity() is read at click time, so the fragment must still be
        // attached then.
        settings.setOnClickListener(view -> startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, getActivity().getPackageName())));
        content.addView(settings);
        return content;
    }
}
