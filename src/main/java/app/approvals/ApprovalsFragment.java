/*
 * Shows the approvals in a single tab whose adapter starts empty and is filled only from the
 * approvals request's result. Each resume and each refresh of the tab submit that request again.
 * onFragmentResult() replaces the items on success or shows the error text otherwise. Tapping a
 * row starts the details activity with that item as an extra.
 */
package app.approvals;

import android.content.Intent;
import android.os.Bundle;
import android.widget.PopupMenu;

import com.dortevik.DH21377.R;
import com.dortevik.app.approval.activity.ApprovalDetailsActivity;

import app.core.domain.model.approval.ApprovalItem;
import app.core.service.request.ApprovalsRequest;
import app.core.service.strings.AppStrings;
import app.list.BaseListFragment;
import app.list.tab.TabAdapter;
import app.list.tab.TabPage;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for the approvals waiting on the user: a tap on one opens its details, where it is
 * approved or rejected; the list is loaded again each time the screen shows.
 */
public class ApprovalsFragment extends BaseListFragment {

    public static final String TAG = ApprovalsFragment.class.getCanonicalName();

    public final TabAdapter<ApprovalItem> approvalsAdapter = new TabAdapter<ApprovalItem>(new ArrayList<>()) {

        @Override
        public void onItemClick(List<ApprovalItem> items, int position) {
            startActivity(new Intent(getActivity(), ApprovalDetailsActivity.class)
                    .putExtra("com.dortevik.extra.ITEM", items.get(position)));
        }

        // Overridden to add no entries, so approval rows get no menu actions.
        @Override
        public void onItemMenu(PopupMenu menu, List<ApprovalItem> items, int position) {
        }
    };

    @Override
    public String getTitle() {
        return AppStrings.instance.getString(R.string.alias_approvals_screentitle_txt);
    }

    @Override
    public void setupTabs() {
        final TabPage<ApprovalItem> page = new TabPage<>(approvalsAdapter);
        // A refresh from the tab goes through the same refreshData() that onResume() calls.
        page.refreshListener = this::refreshData;
        addTab(page);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    public void refreshData() {
        getRequestManager().submit(new ApprovalsRequest());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Request code 1 is handled as the approvals request and result code 200 as its success,
        // with the list stored as a Serializable under EXTRA_ITEMS. Any other result code for
        // request 1 shows the error text from Intent.EXTRA_TEXT. Other request codes reach only
        // the superclass.
        if (requestCode == 1 && resultCode == 200) {
            approvalsAdapter.setItems((List<ApprovalItem>) data.getSerializable(ApprovalsRequest.EXTRA_ITEMS));
        } else if (requestCode == 1) {
            showRefreshError(data.getString(Intent.EXTRA_TEXT));
        }
    }
}
