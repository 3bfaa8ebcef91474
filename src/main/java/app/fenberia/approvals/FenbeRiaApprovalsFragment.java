package app.fenberia.approvals;

import com.dortevik.DH21377.R;

import app.approvals.ApprovalsFragment;
import app.core.service.strings.AppStrings;

/**
 * Approvals screen of the retail plus payments feature: the approvals waiting on the user.
 */
public class FenbeRiaApprovalsFragment extends ApprovalsFragment {

    public static final String TAG = FenbeRiaApprovalsFragment.class.getCanonicalName();

    @Override
    public String getTitle() {
        return AppStrings.instance.getString(R.string.alias_retail_plus_approvals_screentitle_txt);
    }
}
