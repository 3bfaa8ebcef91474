/*
 * Shows a list of loan transfers taken from the app config's loan settings, and a button that
 * opens the loan create screen. Each resume sets the title and runs a transfers request. A later
 * bundle result with code 10 refreshes the list or shows an error, and an OK result from the
 * create screen shows its message.
 */
package app.loans;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.app.loans.activity.LoansCreateActivity;

import app.core.fragment.BaseFragment;
import app.core.service.strings.AppStrings;
import app.loans.history.LoanHistoryAdapter;
import app.mobile.data.requests.LoanTransfersRequest;

/**
 * Screen for the user's loans: the loan transfers made, loaded again each time the screen shows,
 * and the button that creates one.
 */
public class LoansFragment extends BaseFragment {

    public static final String TAG = LoansFragment.class.getCanonicalName();

    /** Request code of the create screen. */
    private static final int REQUEST_CREATE = 1;

    /**
     * Created in onCreateView, so onBundleResult can use it only after the view exists.
     */
    public LoanHistoryAdapter historyAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.loans_fragment, container, false);
        final RecyclerView history = view.findViewById(R.id.loans_history);
        history.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts from the transfers already in the config, before the request made in onResume
        // answers.
        historyAdapter = new LoanHistoryAdapter(App.instance.getConfig().loanSettings.transfers);
        history.setAdapter(historyAdapter);
        final Button create = view.findViewById(R.id.loans_create_button);
        create.setText(AppStrings.instance.getString(R.string.alias_dashboard_screentitlecreateloantransfer_txt));
        // REQUEST_CREATE lets onActivityResult pick out the create screen's result from others.
        create.setOnClickListener(v -> startActivityForResult(new Intent(getActivity(), LoansCreateActivity.class), REQUEST_CREATE));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(AppStrings.instance.getString(R.string.alias_loans_screentitle_txt));
        // Runs on every resume, so coming back from the create screen requests the transfers
        // again.
        getCallManager().execute(new LoanTransfersRequest());
    }

    @Override
    public void onBundleResult(int requestCode, int resultCode, Bundle data) {
        super.onBundleResult(requestCode, resultCode, data);
        // Only code 10 is handled here: result 200 reloads the adapter from the config, and any
        // other result shows the bundle's EXTRA_TEXT as an error.
        if (requestCode == 10) {
            if (resultCode == 200) {
                historyAdapter.setItems(App.instance.getConfig().loanSettings.transfers);
            } else {
                showError(data.getString(Intent.EXTRA_TEXT));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK from the create screen goes to the superclass.
        if (requestCode == REQUEST_CREATE && resultCode == Activity.RESULT_OK) {
            showInfoSnackbar(data.getStringExtra(Intent.EXTRA_TEXT));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
