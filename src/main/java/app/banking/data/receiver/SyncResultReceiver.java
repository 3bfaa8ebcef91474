package app.banking.data.receiver;

import android.content.Context;
import android.os.Build;

import androidx.preference.PreferenceManager;

import com.dortevik.App;
import com.dortevik.DH21377.R;

import app.banking.platform.AppShortcutUpdater;
import app.base.fragment.AppShortcuts;
import app.core.model.response.ImageResponse;
import core.app.sami.SamiResultReceiver;
import core.mobile.device.shortcuts.ShortcutItem;

/**
 * Receiver of the periodic account sync: once the accounts are loaded again, the app shortcuts
 * showing them are rebuilt, if the user turned them on.
 */
public class SyncResultReceiver implements SamiResultReceiver<ImageResponse> {

    @Override
    public void onResult(ImageResponse response) {
        if (!response.isSuccess() || Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return;
        }

        final Context context = App.instance;
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.preference_key_app_shortcut_sync), false)) {
            AppShortcutUpdater.update(context, ShortcutItem.forAccounts(AppShortcuts.shortcuts,
                    App.instance.getConfig().getAccountsForShortcuts()));
        }
    }


    @Override
    public void onFinished() {
    }
}
