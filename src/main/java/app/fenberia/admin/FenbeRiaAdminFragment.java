package app.fenberia.admin;

import com.dortevik.DH21377.R;

import app.core.service.strings.AppStrings;
import app.fenberia.webbridge.PaymentsTabFragment;

/**
 * Administration screen of the retail plus payments feature: the payments hub, where payees and
 * batches are added, edited and deleted.
 */
public class FenbeRiaAdminFragment extends PaymentsTabFragment {

    public static final String TAG = FenbeRiaAdminFragment.class.getCanonicalName();

    @Override
    public String getTitle() {
        return AppStrings.instance.getString(R.string.alias_retail_plus_admin_screentitle_txt);
    }
}
