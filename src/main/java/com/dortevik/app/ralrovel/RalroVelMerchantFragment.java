package com.dortevik.app.ralrovel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.SearchView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.app.ralrovel.activity.RalroVelCreatePayment;
import com.dortevik.app.ralrovel.activity.RalroVelCreateUserInfo;

import app.filter.adapter.PayeeWithImageAdapter;
import lib.mobile.feature.moxpay.details.DepositImagesAdapter;
import lib.mobile.model.data.moxpay.Merchant;
import lib.mobile.model.data.moxpay.PaymentData;
import app.banking.service.ScreenButtons;
import app.service.request.MerchantSelectAction;
import app.service.request.PaymentDataRequestAction;
import app.core.service.strings.AppStrings;
import app.list.BaseListFragment;
import app.list.tab.TabPage;

import java.util.ArrayList;

/**
 * A fragment that handles both displaying a list of merchants the user can select
 * and handling favorited merchants.
 */
public class RalroVelMerchantFragment extends BaseListFragment implements ScreenButtons,
        DepositImagesAdapter.ImageClickListener {
    /**
     * Built from the class name with no separator. The ACH form reads the merchant back with this
     * same constant.
     */
    public static final String EXTRA_MERCHANT = RalroVelMerchantFragment.class.getCanonicalName() + "EXTRA_MERCHANT";

    //  The model which contains the base merchant payee reference data
    public PaymentData merchantModel;

    //  The adapter which displays the merchant payees
    public PayeeWithImageAdapter merchantAdapter;

    //  --------------------------------------------------------------------------------------------
    //  Adapter Setup
    //  --------------------------------------------------------------------------------------------

    /**
     * Create and setup the merchant adapter.
     */
    @Override
    public void setUpAdapter() {
        merchantAdapter = new PayeeWithImageAdapter(new ArrayList());

        /**
         * Context menu listener for the merchant adapter allows users to pay, and to favorite a
         * merchant if that is enabled.
         */
        merchantAdapter.contextMenuListener = (popupMenu, merchants, position) -> {
            // Details are offered only when the merchant's details content is non-null and
            // non-empty. The tap listener applies the same test.
            final boolean canViewDetails = merchants.get(position).details != null
                    && merchants.get(position).details.content != null
                    && !merchants.get(position).details.content.isEmpty();

            if (canViewDetails) {
                popupMenu.getMenu().add(
                        AppStrings.stringResources
                                .getString(R.string.alias_history_item_action_details_txt))
                        .setOnMenuItemClickListener(item -> {
                            showDetails(merchants.get(position));
                            return true;
                        });
            }
            popupMenu.getMenu().add(
                    AppStrings.stringResources
                            .getString(R.string.alias_moxpaymerchantdetails_paynow_btn_txt))
                    .setOnMenuItemClickListener(item -> {
                        startPayment(merchants.get(position));
                        return true;
                    });

            // merchantModel must be set before the menu opens; initMerchants sets it on resume.
            if (merchantModel.favoritesEnabled) {
                //  Add toggle favorite action
                final Merchant payee = merchants.get(position);
                final String toggleTitle;

                if (payee.favorite) {
                    toggleTitle =
                            AppStrings.stringResources
                                    .getString(R.string.alias_moxpaymerchantdetails_unfavorite_txt);
                } else {
                    toggleTitle =
                            AppStrings.stringResources
                                    .getString(R.string.alias_moxpaymerchantdetails_favorite_txt);
                }

                // The favorite flag is not flipped here; the menu title reflects the new state
                // only after the merchant list is reloaded.
                popupMenu.getMenu().add(toggleTitle).setOnMenuItemClickListener((item) -> {
                    getDispatcher().submit(new MerchantSelectAction(payee));
                    return true;
                });
            }

            popupMenu.show();
        };

        /**
         * Apply a click listener to allow users to view details.
         */
        merchantAdapter.clickListener = (merchants, position) -> {
            final boolean canViewDetails = merchants.get(position).details != null
                    && merchants.get(position).details.content != null
                    && !merchants.get(position).details.content.isEmpty();

            // A tap on a merchant without details does nothing.
            if (canViewDetails) {
                showDetails(merchants.get(position));
            }
        };
    }

    /**
     * Refresh the merchant adapter.
     */
    public void refreshAdapter() {
        //  Pass the merchants into their own adapter.
        merchantAdapter.setItems(merchantModel.merchants);
    }

    @Override
    /**
     * Adds in support for filtering (searching) the list of payees
     */
    public void setUpSearchView(final SearchView searchView) {
        super.setUpSearchView(searchView);
        searchView.setQueryHint(AppStrings.stringResources
                .getString(R.string.alias_ralrovel_search_merchants_txt));
        searchView.setVisibility(View.VISIBLE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only drops focus, since filtering already happens on each text
                // change. Returning true marks the query as handled.
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {
                // new Handler() binds to the calling thread's looper, which is the UI thread here,
                // so the filter runs on the main thread. Each keystroke posts its own run 500 ms
                // later, and runs keep posting order, so the last text typed is applied last.
                final Handler mainHandler = new Handler();

                final Runnable myRunnable = () -> {
                    // When a text filter is already in effect, the items are first reset from
                    // filteredPayees and the flag cleared. applyTextFilter then works from that
                    // list rather than from the previous filtered result.
                    if (merchantAdapter.textFilterApplied) {
                        merchantAdapter.setItems(merchantAdapter.filteredPayees);
                    }
                    merchantAdapter.textFilterApplied = false;
                    merchantAdapter.applyTextFilter(newText);
                };
                mainHandler.postDelayed(myRunnable, 500);

                return true;
            }
        });
    }

    //  --------------------------------------------------------------------------------------------
    //  Merchant Actions
    //  --------------------------------------------------------------------------------------------

    /**
     * Start a payment for a specified merchant.
     *
     * @param merchant The merchant to pay.
     */
    public final void startPayment(Merchant merchant) {
        //  Reset the payment data
        final PaymentData paymentData = App.instance.getConfig().ralroVel.paymentData;
        // This object is app-wide and shared with the payment screens; the ACH form restores from
        // and saves into its pendingPayment. It is reset before every new flow.
        paymentData.reset();

        Intent p = null;

        // With favorites enabled the flow starts at the payment screen, otherwise at user info.
        // Both read the merchant from EXTRA_MERCHANT.
        if (merchantModel.favoritesEnabled) {
            p = new Intent(getActivity(), RalroVelCreatePayment.class);
        } else {
            p = new Intent(getActivity(), RalroVelCreateUserInfo.class);
        }

        //  The extra value is identical for both
        p.putExtra(EXTRA_MERCHANT, merchant);

        // Request code 1 is the one onActivityResult handles itself; other codes go to the
        // superclass.
        startActivityForResult(p, 1);
    }

    @Override
    public void onActivityResult(int i, int i1, Intent intent) {
        switch (i) {
            case 1:
                //  Result from create payment or user info
                getActivity().setResult(i1, intent);

                // The host activity has already received this result above, whatever branch runs
                // below.
                switch (i1) {
                    // -1 is Activity.RESULT_OK. With favorites disabled, the returned snackbar
                    // text is shown and this screen stays open. With favorites enabled, it falls
                    // through and closes, as the 444 code does. The check reads the app-wide
                    // payment data, not merchantModel.
                    case -1:
                        if (!App.instance.getConfig().ralroVel.paymentData.favoritesEnabled) {
                            //  Show the returned message
                            if (intent != null) {
                                // The extra may be absent, in which case showSnackbar receives
                                // null.
                                final String s = intent
                                        .getStringExtra("com.dortevik.extra.SNACKBAR_TEXT");
                                showSnackbar(s);
                            }
                            break;
                        }
                        //FALL THROUGH
                    case 444:
                        //  Close
                        getActivity().finish();
                        break;
                    default:
                        //  Unknown result
                        break;
                }
                break;

            default:
                super.onActivityResult(i, i1, intent);
                break;
        }
    }

    @Override
    public void handleFragmentResult(int requestCode, int resultCode, Bundle extras) {
        String snackbarMsg;

        // Loading and refresh indicators are cleared for every result, whatever the request or
        // result code.
        super.handleFragmentResult(requestCode, resultCode, extras);
        hideLoading();
        endRefresh();

        switch (requestCode) {
            case 2:
                //  Merchant payees loaded
                switch (resultCode) {
                    case 200:
                        //  Screen refresh
                        merchantModel = App.instance.getConfig().ralroVel.paymentData;
                        refreshAdapter();
                        break;

                    case 201:
                        //  Show the failure message
                        snackbarMsg =
                                extras.getString(Intent.EXTRA_TEXT);

                        // A failed load replaces the list with an error screen. A failed favorite
                        // toggle only shows a message over the current list.
                        showErrorScreen(snackbarMsg);
                        break;

                    default:
                        //  Unhandled failure cases
                        break;
                }
                break;
            case 3:
                //  Merchant selected
                switch (resultCode) {
                    case 200:
                        // A successful favorite toggle reloads the whole list, since the
                        // merchant's favorite flag is never changed locally.
                        requestMerchants();
                        break;

                    case 201:
                        //  Show the failure message
                        snackbarMsg =
                                extras.getString(Intent.EXTRA_TEXT);

                        showErrorMessage(snackbarMsg);
                        break;

                    default:
                        //  Unhandled failure cases
                        break;
                }
        }
    }


    @Override
    public String getEmptyMessage() {
        super.getEmptyMessage();
        // The superclass message is discarded, so an empty list always shows an empty string.
        return "";
    }

    //  --------------------------------------------------------------------------------------------
    //  Fragment Methods
    //  --------------------------------------------------------------------------------------------

    @Override
    public void loadAdapter() {
        //  Add the adapter as a tab page
        addTabPage(new TabPage(merchantAdapter));
    }

    /**
     * Perform initial configuration of the merchants model to drive the UI.
     */
    public void initMerchants() {
        // merchantModel is null only when nothing was restored from saved state. The empty
        // placeholder is swapped for the shared model once the load succeeds. A restored model
        // only refreshes the list, without a request.
        if (merchantModel == null) {
            //  Initialize the merchant model
            merchantModel = new PaymentData();

            //  Fetch list of merchant payees
            requestMerchants();
        } else {
            refreshAdapter();
        }
    }

    /**
     * Request merchant data.
     */
    public void requestMerchants() {
        getDispatcher().submit(new PaymentDataRequestAction());
    }

    /**
     * Start a payment for the chosen merchant.
     *
     * @param merchant The merchant that was selected.
     */
    @Override
    public void onMerchantSelected(Merchant merchant) {
        startPayment(merchant);
    }

    /**
     * Display details for a merchant.
     *
     * @param merchant The merchant to show.
     */
    public final void showDetails(Merchant merchant) {
        // Shown through the child fragment manager, so the dialog belongs to this fragment.
        final DialogFragment f = DepositImagesAdapter.newInstance(merchant);

        final FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Popping back uses no enter animation (0) but keeps the exit animation.
        ft.setCustomAnimations(R.animator.fragment_enter, R.animator.fragment_exit, 0, R.animator.fragment_exit);
        f.show(ft, "merchant_details");
    }

    /**
     * Retry loading the merchants.
     */
    @Override
    public void onRetry() {
        requestMerchants();
    }

    /**
     * Refresh the merchant list.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (shouldSkipResume()) {
            return;
        }

        initMerchants();
    }

    /**
     * Save the model state.
     *
     * @param outState The state to write to.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The key must match the one read in onViewStateRestored; the model is stored through Java
        // serialization.
        outState.putSerializable("bundle", merchantModel);
    }

    /**
     * On state restored.
     *
     * @param bundle Initial state.
     */
    @Override
    public void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);

        if (bundle != null) {
            // Runs before onResume, so a restored model lets initMerchants skip the network
            // request.
            merchantModel = (PaymentData) bundle.getSerializable("bundle");
        }
    }

}
