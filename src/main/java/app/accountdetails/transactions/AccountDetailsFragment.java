/*
 * Shows the transaction history for the user's accounts: a header of tappable account rows above a
 * paged transaction list, with search, a filter dialog, a bar for marking transactions attended,
 * and image attachment from camera or gallery. Account data lives in the shared
 * App.instance.getConfig() store, keyed by account number, and this fragment moves transactions
 * between that store's cachedTransactions, transactionList and setAccountTransactions slots and
 * the TransactionListAdapter. Service calls go through getCallManager().execute and their outcomes
 * return in onResult by request id. Child activities and the filter dialog return in
 * onActivityResult under the request codes 0, 1, 2, 4 and 5 that this class passes. Paging runs
 * through AccountLoadCallback, which calls fetchTransactions with transactionCount as the page
 * argument, so every path that replaces the list also resets or sets that count.
 */
package app.accountdetails.transactions;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.app.accountdetails.activity.AccountDetails;
import com.dortevik.app.accountdetails.activity.AttachedImageActivity;
import com.dortevik.app.norvino.NorviNoActivity;
import com.dortevik.app.norvino.NorviNoViewerActivity;
import com.dortevik.app.misc.RewardsActivity;

import app.dialog.ActivityDialogController;
import app.dialog.DialogBuilder;
import app.mobile.common.dialog.DialogContent;
import app.dialog.DialogController;
import app.mobile.common.list.LoadingListAdapter;
import app.mobile.common.list.UpdateItemsTask;
import app.mobile.data.model.AccountState;
import app.mobile.data.model.account.Account2;
import data.model.deposits.DepositImage;
import app.ledger.filter.TransactionFilter;
import app.bank.data.model.navigation.Navigation.NavigationTarget;
import app.core.ledger.transactions.DepositTransaction;
import app.mobile.data.model.transaction.FilterOption;
import app.mobile.data.model.transaction.ImageForTransaction;
import app.core.domain.banking.support.view.utils.Analytics;
import app.data.SamiData;
import app.service.request.AccountDetailsCalls;
import app.mobile.service.calls.FetchTransactionsRequest;
import app.mobile.service.calls.MarkAttendedRequest;
import app.service.request.ShowMessageAction;
import app.mobile.service.calls.UploadImageRequest;
import app.core.theme.drawables.ButtonStyler;
import app.core.service.strings.AppStrings;
import app.ui.transactions.TransactionListAdapter;
import app.ui.filter.FilterDialogFragment;
import app.mobile.ui.accountdetails.search.TransactionSearchFilter;
import app.base.fragment.BaseActivity;
import app.base.fragment.CallAwareFragment;
import app.base.fragment.Permission;
import app.base.fragment.SamiDataListener;
import app.login.PopupHelper;
import app.media.BitmapLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Account details fragment.
 */
public class AccountDetailsFragment extends CallAwareFragment
        implements SearchView.OnQueryTextListener, SamiDataListener
{
    public static final String CANONICAL_NAME = AccountDetailsFragment.class.getCanonicalName();

    /**
     * The account whose transactions are shown. Its number is the key for every
     * getConfig().getAccount lookup in this class, so those methods assume it is non-null.
     */
    public Account2 selectedAccount;
    /**
     * Absolute path of the file the camera app is asked to write to. openCameraCapture sets it,
     * onActivityResult reads it under code 0, and onSaveInstanceState saves it while it is set.
     */
    public String pendingImagePath = null;
    /**
     * Active transaction criteria; their enabled flags decide which values fetchTransactions
     * sends. The filter dialog result and selectAccount both replace this object rather than
     * editing it.
     */
    public TransactionFilter filter;
    /**
     * The adapter wrapped by the ListView behind the accounts header. Its checkedItems map, from
     * transaction id to attended flag, holds attended changes not yet confirmed by the service.
     */
    public TransactionListAdapter transactionsAdapter;
    public TextView activeAccountTitle;
    public ListView transactionsList;
    public ViewGroup emptyLayout;
    /**
     * Swaps the search view and the mark-attended bar in and out of view.
     */
    public PopupHelper markAttendedController;
    public ImageButton filterButton;
    /**
     * Set while a filter dialog created here is known; cleared when that dialog's result arrives
     * under request code 4.
     */
    public FilterDialogFragment filterDialog;
    public LinearLayout markAttendedLayout;
    /**
     * Header view above the transaction list that holds the account rows and the active-account
     * title.
     */
    public ViewGroup accountsListLayout;
    public SearchView searchView;
    /**
     * count of loaded transactions
     * it is used to compute the page when
     * there is a request to load more transactions
     */
    public int transactionCount;
    /**
     * Keeps track of accounts added to the layout
     * so that they can be unchecked when needed
     */
    public List<AccountRow> accountRows;
    /**
     * Paging callback for the current account, created in loadAccountTransactions. Giving it to
     * the adapter turns infinite scrolling on, and setLoadCallback(null) turns it off.
     */
    public LoadingListAdapter.LoadCallback loadCallback;
    public BitmapLoader imagePicker;
    public View contentView;
    /**
     * True from onCreate until the first successful transaction response, which then applies the
     * account's filter defaults once.
     */
    public boolean initialLoad;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Shows the attach-image dialog and hands its clicks to AttachImageHandler with this fragment
     * as target. It is created in onActivityCreated, so the dialog cannot be shown before that.
     */
    public ActivityDialogController<AttachImageDialogType, AccountDetailsFragment> actionDispatcher;
    /**
     * Transaction that the current attach or view-image action targets. Camera, gallery and image
     * responses read it after asynchronous steps, so it must be set before those steps start.
     */
    public DepositTransaction selectedTransaction;

    /**
     * Seeds the filter from the account's own date range and the config's filter options. It acts
     * only when the account has cached transactions and both dates exist. The dates are cloned, so
     * later edits to the filter do not move the account's range. Option values are added to the
     * existing type set rather than replacing it.
     */
    public final void applyAccountFilterDefaults() {
        if (App.instance.getConfig().getAccount(selectedAccount.number) != null &&
                App.instance.getConfig().getAccount(selectedAccount.number).cachedTransactions != null &&
                selectedAccount.fromDate != null && selectedAccount.toDate != null) {

            filter.fromDate = (Calendar) selectedAccount.fromDate.clone();
            filter.toDate = (Calendar) selectedAccount.toDate.clone();

            List<FilterOption> filterOptions = App.instance.getConfig().getAccount(selectedAccount.number).filterOptions;
            if (filterOptions != null) {
                for (FilterOption option : filterOptions) {
                    filter.types.add(option.getFilterValue());
                }
            }
        }
    }

    /**
     * Shows the account's stored transactionList again, used when the filter dialog returns an
     * unfiltered filter. A copy goes to setAccountTransactions while the adapter receives the list
     * object itself. transactionCount is set to its size, so the next page starts after these
     * items; for example, 25 items make the next fetch start at 25.
     */
    public void refreshTransactions() {
        List<DepositTransaction> items =
                App.instance.getConfig().getAccount(selectedAccount.number).transactionList.items;
        App.instance.getConfig().setAccountTransactions(new ArrayList<>(items), selectedAccount.number);
        transactionsAdapter.setItems(items);
        transactionCount = items.size();
        transactionsAdapter.notifyDataSetInvalidated();
    }

    /**
     * Matches rows by the account held in the second half of each row view's Pair tag, set in
     * populateAccountList, comparing numbers without regard to case. It throws when no row
     * matches, so rows must be built before selectAccount runs with accountChanged true.
     */
    public AccountRow findAccountRow(Account2 account) {
        for (AccountRow row : accountRows) {
            if (((Account2)((Pair) row.itemView.getTag()).second).number.equalsIgnoreCase(account.number))
                return row;
        }
        throw new RuntimeException("Account row not found for account " + account.number);
    }

    /**
     * Rebuilds the header rows and empties the list after a successful accounts response.
     * selectedAccount is looked up again by number, falling back to the first account, and is then
     * reselected with both flags true so its transactions load anew.
     */
    public void reloadAccounts() {
        removeAccountRows();
        resetTransactionCount();
        transactionsAdapter.setItems(new ArrayList<>());
        if (selectedAccount != null) {
            selectedAccount = findAccountById(selectedAccount.number);
            // The inflater comes from the activity's system service, so getActivity must be
            // non-null here.
            populateAccountList(accountsListLayout, (LayoutInflater) Objects.requireNonNull(getActivity())
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            selectAccount(selectedAccount.number, true, true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run once the activity exists; showAttachImageDialog depends on this field.
        actionDispatcher = ActivityDialogController.attachTo(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes are the ones this class passes: 0 camera capture, 1 gallery pick, 2
        // attached-image screen, 4 filter dialog, 5 account details screen.
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    // The camera app wrote the photo to the path set in openCameraCapture; its
                    // bytes are uploaded for selectedTransaction.
                    byte[] bytes = imagePicker.loadBytes(pendingImagePath);
                    uploadTransactionImage(selectedTransaction.getId(), bytes);
                }
                break;
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    byte[] bytes = null;
                    try {
                        // An IOException here leaves bytes null, which the check below turns into
                        // the cannot-load message instead of an upload.
                        bytes = imagePicker.loadBitmap(data);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (bytes == null) {
                        // Notify that we could not load the image
                        showInfoSnackbar(AppStrings.instance.getString(R.string.alias_global_cannot_load_image_txt));
                    } else {
                        uploadTransactionImage(selectedTransaction.getId(), bytes);
                    }
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    // requireNonNull throws if the result has no extras bundle or no EXTRA_TEXT.
                    // EXTRA_TEXT equal to "true" shows the message and clears the list without an
                    // accounts refresh. Any other value only shows the message, and only when it
                    // is non-empty.
                    String stringExtra = Objects.requireNonNull(data.getExtras())
                            .getString(Intent.EXTRA_TEXT);
                    String extraStringExtra = data.getExtras().getString("com.dortevik.extra.MESSAGE_FROM_SAMI");
                    if (Objects.requireNonNull(stringExtra).equals("true")) {
                        showInfoSnackbar(extraStringExtra);
                        clearTransactionsState(false);
                    } else {
                        if (!TextUtils.isEmpty(extraStringExtra)) {
                            showInfoSnackbar(extraStringExtra);
                        }
                    }
                    // OK and cancel both end here; any other result code reaches the base handler
                    // below.
                    break;
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    break;
                }
                super.onActivityResult(requestCode, resultCode, data);
                break;
            case 4:
                // Cleared for every result, so showFilterDialog can create a new dialog later.
                filterDialog = null;
                if (Activity.RESULT_OK != resultCode) {
                    break;
                }

                // The dialog was given a copy, so its result replaces the whole filter object
                // here.
                filter = (TransactionFilter) data.getSerializableExtra("com.dortevik.extra.FILTER");

                updateFilterButtonIcon();

                // A filtered result starts from an empty list and count zero, so the next page
                // fetch sends the new criteria from the beginning; the search text is cleared too.
                // An unfiltered result restores the stored transactionList instead.
                if (filter.isFiltered()) {
                    App.instance.getConfig().setAccountTransactions(new ArrayList<>(), selectedAccount.number);
                    resetTransactionCount();
                    transactionsAdapter.setItems(null);
                    clearSearchQuery();
                } else {
                    refreshTransactions();
                }
                // Paging may have been switched off earlier by setLoadCallback(null); this turns
                // it back on.
                transactionsAdapter.setLoadCallback(loadCallback);
                // onResult removes paging whenever this flag is set, so clearing it keeps paging
                // on after the next response.
                App.instance.getConfig().getAccount(selectedAccount.number).pendingRefresh = false;
                transactionsAdapter.notifyDataSetInvalidated();
                break;
            case 5:
                if (Activity.RESULT_OK == resultCode) {
                    // data is checked for null here, but the snackbar extra itself may still be
                    // absent.
                    if (data != null) {
                        String message = data.getStringExtra("com.dortevik.extra.SNACKBAR_TEXT");
                        showInfoSnackbar(message);
                    }
                    // An OK result from the account details screen clears the list and also asks
                    // for fresh account data.
                    clearTransactionsState(true);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Returns the display-formatted number, not the number used as the lookup key; the image
     * viewer extras receive it.
     */
    public String getAccountId() {
        return selectedAccount.formattedNumber;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imagePicker = new BitmapLoader(getActivity());
        // The instance is kept across configuration changes, so fields such as selectedAccount,
        // initialLoad and loadCallback survive rotation while the view is rebuilt.
        setRetainInstance(true);
        resetTransactionCount();
        initialLoad = true;
        // Defaults to the first account. With no accounts selectedAccount stays null, and onResume
        // then shows only the empty layout.
        if (App.instance.getConfig().getAccounts().size() > 0) {
            selectedAccount = App.instance.getConfig().getAccounts().get(0);
        }
        setNavigationItem(NavigationTarget.ACCOUNTS);
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     * This is optional, and non-graphical fragments can return null (which
     * is the default implementation).  This will be called between
     * onCreate(Bundle) and onViewStateRestored(Bundle).
     * <p/>
     * <p>If you return a View from here, you will later be called in
     * onDestroyView() when the view is being released.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.account_details_fragment, container, false);
        // Registers for SamiData only when hosted by a BaseActivity; onPause unregisters and
        // onResume registers again.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setSamiDataListener(this);
        }

        AppStrings stringResources = AppStrings.instance;

        emptyLayout = view.findViewById(R.id.emptyLayout);
        // Colours and texts are read from AppStrings by string resource keys.
        emptyLayout.setBackgroundColor(stringResources
                .getColor(R.string.alias_account_details_empty_screen_background_color_txt));

        TextView emptyScreenTextView = view.findViewById(R.id.txt_empty);
        emptyScreenTextView.setTextColor(stringResources
                .getColor(R.string.alias_account_details_empty_screen_text_color_txt));
        emptyScreenTextView.setText(stringResources
                .getString(R.string.alias_account_details_empty_screen_txt));

        RelativeLayout searchAndFilterGroup = view.findViewById(R.id.search_and_filter_group);
        searchAndFilterGroup
                .setBackgroundColor(stringResources.getColor(R.string.alias_accountdetails_transactions_search_and_filter_view_background_color));

        searchView = searchAndFilterGroup.findViewById(R.id.search_view);
        searchView.setIconifiedByDefault(false); // Always show the search hint
        // This listener is replaced further down by one that filters the adapter.
        searchView.setOnQueryTextListener(this);
        // style the search view's hint and text colours
        Analytics.styleSearchView(searchView,
                Objects.requireNonNull(stringResources.getString(R.string.alias_account_details_search_hint_txt)),
                Objects.requireNonNull(stringResources.getColor(R.string.alias_io_form_value_text_color_txt)),
                Objects.requireNonNull(stringResources.getColor(R.string.alias_io_form_value_hint_text_color_txt)));
        searchView.setSubmitButtonEnabled(false);

        // Each new view starts with an unfiltered filter; onViewStateRestored may swap in the
        // saved one.
        filter = new TransactionFilter();
        filterButton = searchAndFilterGroup.findViewById(R.id.filter_button);

        filterButton.setContentDescription(stringResources.getString(R.string.alias_history_filter_button_description_txt));

        // With filtering switched off the button is hidden and never gets a click listener.
        if (stringResources.isEnabled(R.string.alias_is_filtering_enabled)) {
            updateFilterButtonIcon();
            filterButton.setOnClickListener(v -> {
                // The dialog needs the account's filter options; while they are null a
                // loading-error message is shown instead.
                if (App.instance.getConfig().getAccount(selectedAccount.number).filterOptions != null) {
                    showFilterDialog();
                } else {
                    showInfoSnackbar(stringResources.getString(R.string.alias_filter_loading_error_message_txt));
                }
            });
        }
        else {
            filterButton.setVisibility(View.GONE);
        }

        Analytics.setToolbarTitle(
                getActivity(),
                stringResources.getString(R.string.alias_dashboard_screentitleaccounts_txt),
                true
        );
        Analytics.applyViewStyle(view);

        contentView = view.findViewById(R.id.content);
        refreshLayout = view.findViewById(R.id.swiperefresh);
        ((BaseActivity) getActivity()).setRefreshLayout(refreshLayout);
        // Pull-to-refresh discards both the stored and the cached transactions of the current
        // account before asking for fresh account data. The blocker frame shown here is hidden
        // again when the response handled under request id 7601 arrives, whatever its result.
        refreshLayout.setOnRefreshListener(() -> {
            // signal that an update is pending
            view.findViewById(R.id.blockerFrame).setVisibility(View.VISIBLE);
            App.instance
                    .getConfig()
                    .getAccount(selectedAccount.number)
                    .transactionList = new AccountState<>(new ArrayList<>());
            App.instance.getConfig().getAccount(selectedAccount.number).cachedTransactions = null;
            requestAccountsRefresh();
        });
        markAttendedLayout = view.findViewById(R.id.mark_attended_layout);
        MaterialButton cancelButton = view.findViewById(R.id.mark_attended_cancel_button);
        int cancelBackgroundColor = stringResources.getColor(R.string.alias_mark_attended_button_background_color_cancel);
        int cancelTextColor = stringResources.getColor(R.string.alias_mark_attended_button_text_color_cancel);
        Analytics.styleButton(cancelButton,
                stringResources.getString(R.string.alias_mark_attended_button_label_cancel_txt),
                cancelBackgroundColor,
                cancelTextColor);
        // Cancel drops every pending attended change and redraws the list so the checks disappear.
        cancelButton.setOnClickListener(v -> {
            hideMarkAttendedBar();
            transactionsAdapter.checkedItems.clear();
            transactionsAdapter.notifyDataSetChanged();
        });
        MaterialButton saveButton = view.findViewById(R.id.mark_attended_save_button);
        int saveBackgroundColor = stringResources.getColor(R.string.alias_mark_attended_button_background_color_save);
        int saveTextColor = stringResources.getColor(R.string.alias_mark_attended_button_text_color_save);
        Analytics.styleButton(saveButton,
                stringResources.getString(R.string.alias_mark_attended_button_label_save_txt),
                saveBackgroundColor,
                saveTextColor);
        // Sends the whole checkedItems map. The map is applied to the local transactions and
        // emptied only when the response succeeds, in the 7603 branch of onResult.
        saveButton.setOnClickListener(v -> {
                    HashMap<String, Boolean> updates = transactionsAdapter.checkedItems;
                    // tell the call manager to make the services call to update attended status
                    getCallManager().execute(new MarkAttendedRequest(updates));
                });
        markAttendedController = new PopupHelper(getActivity());
        transactionsList = contentView.findViewById(R.id.transactions);
        // turn off built-in list filtering to enable our own
        transactionsList.setTextFilterEnabled(false);

        // Custom empty view with differently colored text
        TextView emptyView = new TextView(getActivity());
        // Handed to the adapter as its empty view; it fills the list area with the message centred
        // and padded top and bottom.
        emptyView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.MATCH_PARENT)
        );
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setPadding(0, 40, 0, 40);
        emptyView.setText(stringResources.getString(R.string.alias_global_no_items_available_txt));
        emptyView.setTextColor(
                stringResources.getColor(R.string.alias_accounts_errortextcolor_col));

        transactionsAdapter = new TransactionListAdapter();
        transactionsAdapter.presenter = this;
        transactionsAdapter.emptyView = emptyView;

        // The accounts layout becomes a list header, so getAdapter later returns a
        // HeaderViewListAdapter wrapping transactionsAdapter; fetchTransactions reaches the
        // adapter through that wrapper.
        accountsListLayout = (ViewGroup) inflater.inflate(R.layout.account_details_list_of_accounts, null);
        transactionsList.addHeaderView(accountsListLayout);
        // set the adapter
        transactionsList.setAdapter(transactionsAdapter);

        // attach the listener to the search view
        final TransactionSearchFilter adapterFilter = transactionsAdapter.getFilter();
        // Replaces the listener set earlier. Typing passes the text to the adapter's
        // TransactionSearchFilter, and submitting only drops keyboard focus.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                adapterFilter.filter(newText);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                return true;
            }
        });

        ImageView backgroundView = view.findViewById(R.id.accounts_background_view);
        new ButtonStyler().applyImage(backgroundView,
                R.string.alias_account_details_account_list_background_img);

        ImageButton imageButton = null;

        // Only when rewards data exists and the rewards flag is on does a toolbar button get a
        // click listener that opens RewardsActivity. Levels 1, 2 and 3 each get their own image
        // and accessibility text; any other level calls createToolbarButton with -1 and null.
        if (App.instance.getConfig().getRewards() != null && stringResources.isEnabled(R.string.alias_is_rewards_enabled, false)) {
            int level = App.instance.getConfig().getRewards().getLevel();

            switch (level) {
                case 1:
                    imageButton = Analytics.createToolbarButton(getActivity(), R.string.alias_dashboard_rewardlevel1_img,
                            stringResources.getString(R.string.alias_toolbar_account_reward_level_one_accessibility_txt));
                    break;
                case 2:
                    imageButton = Analytics.createToolbarButton(getActivity(), R.string.alias_dashboard_rewardlevel2_img,
                            stringResources.getString(R.string.alias_toolbar_account_reward_level_two_accessibility_txt));
                    break;
                case 3:
                    imageButton = Analytics.createToolbarButton(getActivity(), R.string.alias_dashboard_rewardlevel3_img,
                            stringResources.getString(R.string.alias_toolbar_account_reward_level_three_accessibility_txt));
                    break;
                default:
                    imageButton = Analytics.createToolbarButton(getActivity(), -1, null);
                    break;
            }

            imageButton.setOnClickListener(view1 -> {
                Analytics.getTracker().trackEvent(1491);
                startActivity(new Intent(getActivity(), RewardsActivity.class));
            });

        } else {
            // Without rewards the same call runs with -1 and null, and its returned button is not
            // kept.
            Analytics.createToolbarButton(getActivity(), -1, null);
        }

        FloatingActionButton fab = view.findViewById(R.id.floating_action_button);
        // With the smart dashboard flag on, the floating button opens the right sidebar and hides
        // while the list scrolls; with it off the button is hidden.
        if (stringResources.isEnabled(R.string.alias_is_smart_dashboard_enabled, false)) {
            fab.setBackgroundTintList(ColorStateList.valueOf(stringResources.getColor(R.string.alias_history_floating_action_button_col)));
            final ButtonStyler styler = new ButtonStyler();
            styler.applyIcon(fab, styler.context.getString(R.string.alias_smart_dashboard_floating_action_icon_img));
            final FloatingActionButton finalFab = fab;
            fab.setOnClickListener(v -> ((BaseActivity) getActivity()).openSidebar("right-sidebar"));

            fab.setContentDescription(AppStrings.instance.getString(R.string.alias_smart_dashboard_icon_accessibility_txt));

            transactionsList.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {
                    // State 0 is AbsListView.OnScrollListener.SCROLL_STATE_IDLE, so the button
                    // reappears only when scrolling stops.
                    if (i == 0) {
                        finalFab.show();
                    } else {
                        finalFab.hide();
                    }
                }

                @Override
                public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                }
            });

        } else {
            fab.hide();
        }

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering stops SamiData reaching this fragment while it is paused.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setSamiDataListener(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setSamiDataListener(this);
        }

        // Without accounts only the empty layout shows, and neither rows nor transactions are
        // built.
        if (App.instance.getConfig().getAccounts() == null ||
                App.instance.getConfig().getAccounts().size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            // Rows are rebuilt on every resume, then the current account is reselected with
            // accountChanged true, which reloads its transactions from the cache or the service.
            populateAccountList(accountsListLayout, Objects.requireNonNull(getActivity())
                    .getLayoutInflater());
            if (selectedAccount != null) {
                selectAccount(selectedAccount.number, true, true);
            }
            // Money moved on another screen: the balances and transactions are loaded again.
            if (App.instance.getConfig().accountState.stale || App.instance.getConfig().accountData.stale) {
                // Cached transactions are dropped for every account, so each account's next load
                // goes to the service instead of showing old balances.
                for (Account2 account : App.instance.getConfig().getAccounts()) {
                    App.instance.getConfig().getAccount(account.number).cachedTransactions = null;
                }
                requestAccountsRefresh();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // Only the account number is saved; onViewStateRestored looks it up again among the
        // current accounts.
        state.putString("com.dortevik.extra.SELECTED_ACCOUNT_ID", selectedAccount != null ?
                selectedAccount.number : null);
        state.putSerializable("com.dortevik.extra.FILTER", filter);
        // checkedItems is a HashMap, which is Serializable, so pending attended changes survive
        // recreation.
        state.putSerializable("com.dortevik.extra.TRANSACTION_UPDATES", transactionsAdapter.checkedItems);
        state.putSerializable("com.dortevik.extra.TEXT_SEARCH_QUERY", searchView.getQuery().toString());
        String file = pendingImagePath;
        // The camera target path is saved only while a capture is pending.
        if (file != null) {
            state.putSerializable("com.dortevik.extra.FILE", file);
        }
        // Saved only when a dialog reference exists; a true value makes onViewStateRestored open
        // the filter dialog again.
        if (filterDialog != null) {
            state.putBoolean("com.dortevik.extra.IS_FILTER_SHOWING", filterDialog.isVisible());
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // A missing or unknown id falls back to the first account through findAccountById.
            selectedAccount = findAccountById(
                    savedInstanceState.getString("com.dortevik.extra.SELECTED_ACCOUNT_ID"));
            if (selectedAccount != null) {
                filter = (TransactionFilter) savedInstanceState.getSerializable("com.dortevik.extra.FILTER");
                HashMap<String, Boolean> updates =
                        (HashMap<String, Boolean>) savedInstanceState
                                .getSerializable("com.dortevik.extra.TRANSACTION_UPDATES");
                transactionsAdapter.checkedItems = updates;
                transactionsAdapter.notifyDataSetChanged();
                // A non-empty set of pending attended changes brings the mark-attended bar back;
                // requireNonNull throws if the saved map is absent.
                if (Objects.requireNonNull(updates).size() > 0) {
                    showMarkAttendedBar();
                }

                String query = savedInstanceState.getString("com.dortevik.extra.TEXT_SEARCH_QUERY");
                // false sets the text without submitting it.
                searchView.setQuery(query, false);

                if (savedInstanceState.getBoolean("com.dortevik.extra.IS_FILTER_SHOWING", false)) {
                    showFilterDialog();
                }
            }
        }
    }

    /**
     * Requests a filtered list of deposit transactions
     *
     * @param accountId identifies the account that contains the transactions
     */
    public void fetchTransactions(
            String accountId, boolean isAutoFetch, int count, int page)
    {
        // Disabled until a response arrives; onResult re-enables it for every request id.
        filterButton.setEnabled(false);
        // Each criterion is sent only when its enabled flag is set, otherwise null. Types go as
        // one string from Arrays.deepToString, for example "[A, B]" for two values. page receives
        // transactionCount from AccountLoadCallback and 0 from onSamiData.
        getCallManager().execute(true, new FetchTransactionsRequest(accountId,
                count,
                page,
                filter.dateFilterEnabled ? filter.fromDate.getTime() : null,
                filter.dateFilterEnabled ? filter.toDate.getTime() : null,
                filter.amountFilterEnabled ? filter.minAmount : null,
                filter.amountFilterEnabled ? filter.maxAmount : null,
                filter.typeFilterEnabled ? Arrays.deepToString(filter.types.toArray()) : null,
                isAutoFetch), true);

        // A fetch that is not automatic starts over: the items of the wrapped adapter, which is
        // transactionsAdapter, are emptied at once instead of being appended to.
        if (!isAutoFetch)
        {
            ((TransactionListAdapter)((HeaderViewListAdapter) transactionsList.getAdapter())
                    .getWrappedAdapter()).items.clear();
            transactionsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Empties every stored copy of the current account's transactions, the count and the adapter,
     * then gives the paging callback back to the adapter so scrolling fetches again from offset
     * zero. With refresh true it also asks for fresh account data; the account details result
     * passes true, the image and message results pass false.
     */
    public final void clearTransactionsState(boolean refresh) {
        App.instance.getConfig().getAccount(selectedAccount.number)
                .transactionList = new AccountState<>(new ArrayList<>());
        App.instance.getConfig()
                .setAccountTransactions(new ArrayList<DepositTransaction>(), selectedAccount.number);
        resetTransactionCount();
        transactionsAdapter.setItems(null);
        transactionsAdapter.setLoadCallback(loadCallback);
        App.instance.getConfig().getAccount(selectedAccount.number).pendingRefresh = false;
        transactionsAdapter.notifyDataSetInvalidated();

        // refresh accounts
        if (refresh) {
            requestAccountsRefresh();
        }
    }

    /**
     * Sets the account rows in the layout
     *
     * @param container Header layout holding the account rows
     * @param inflater  Inflates the account rows
     */
    public void populateAccountList(ViewGroup container, LayoutInflater inflater) {
        // A new list on each call, so only the rows built here are tracked from now on.
        accountRows = new ArrayList<>();

        // Remove any previous rows since data will be new
        ViewGroup layout = container.findViewById(R.id.list_of_accounts_layout);
        layout.removeAllViews();


        // The active-account header above the rows gets its title colour, background colour and
        // background image here, and its title view is kept for selectAccount.
        ViewGroup activeHeader = container.findViewById(R.id.active_account);
        activeAccountTitle = activeHeader.findViewById(R.id.title);
        activeAccountTitle.setTextColor(AppStrings.instance
                .getColor(R.string.alias_account_details_transactions_header_title_text_color_txt));
        LinearLayout headerFrame = activeHeader.findViewById(R.id.main_view_frame);
        headerFrame.setBackgroundColor(AppStrings.instance
                .getColor(R.string.alias_account_details_transactions_header_title_background_color_txt));
        new ButtonStyler().applyImage(headerFrame,
                R.string.alias_transactionslist_transactionsubheaderbackground_img, null);

        // The index counts from 1, and refreshRowSelectionColors uses the same numbering to
        // restore these states.
        int accountIndex = 0;
        for (Account2 account : App.instance.getConfig().getAccounts()) {
            accountIndex++;

            ViewGroup accountView = (ViewGroup) inflater
                    .inflate(R.layout.history_account_item, layout, false);

            AccountRow row = new AccountRow(accountView);

            // Odd indexes get the odd style; for example index 3 gives 3 & 1 = 1, UNSELECTED_ODD,
            // and index 4 gives 0, UNSELECTED_EVEN.
            row.setState((accountIndex & 1) == 0 ?
                    AccountRow.RowState.UNSELECTED_EVEN :
                    AccountRow.RowState.UNSELECTED_ODD);

            row.bind(account);

            // The details popup is wired only when at least one of the two details flags is on.
            if (!AppStrings.instance.isEnabled(R.string.alias_is_account_details_enabled) &&
                !AppStrings.instance.isEnabled(R.string.alias_is_account_details_better_mobile_enabled)) {
                row.setDetailsEnabled(false);
            } else {
                row.setDetailsEnabled(true);
                row.detailsButton.setOnClickListener(view -> {
                    PopupMenu popup = new PopupMenu(row.itemView.getContext(), row.anchorView);
                    Menu menu = popup.getMenu();

                    String menuTitle = AppStrings.instance.getString(R.string.alias_accountpane_see_details_txt);
                    // Choosing see details first calls selectAccount with accountChanged false, so
                    // only the title, filter and search reset. It then opens AccountDetails, whose
                    // OK result returns under request code 5.
                    menu.add(menuTitle).setOnMenuItemClickListener(item -> {
                        selectAccount(account.number, true, false);
                        Intent intent = new Intent(getActivity(), AccountDetails.class);
                        intent.putExtra("com.dortevik.extra.ACCOUNT", account);
                        startActivityForResult(intent, 5);
                        return true;
                    });

                    popup.show();
                });
            }

            // A tap passes the account's transactionsEnabled as loadTransactions. It counts as an
            // account change only when the current number is empty or differs ignoring case, so
            // tapping the selected row again just resets filter, search and title.
            accountView.setOnClickListener(view ->
                    selectAccount(account.number, account.transactionsEnabled,
                    TextUtils.isEmpty(selectedAccount.number)
                                    ||  !selectedAccount.number.equalsIgnoreCase(account.number)));
            // The tag pairs the row index with its account; findAccountRow reads the account back
            // from it.
            accountView.setTag(Pair.create(accountIndex, account));
            accountRows.add(row);

            layout.addView(accountView);
        }
    }

    /**
     * Handles service response
     */
    @Override
    public void onResult(int requestId, int result, Bundle data) {
        super.onResult(requestId, result, data);

        // Every response re-enables the filter button that fetchTransactions disabled.
        filterButton.setEnabled(true);

        switch (requestId) {
            case 7602:
                switch (result) {
                    case 200:
                        // Works only when the current account has cached transactions to show.
                        if (transactionsAdapter != null &&
                            App.instance.getConfig().getAccount(selectedAccount.number).cachedTransactions != null) {

                            // The first successful load applies the account's filter defaults,
                            // once per fragment instance, because initialLoad is set only in
                            // onCreate.
                            if (initialLoad) {
                                initialLoad = false;
                                applyAccountFilterDefaults();
                            }

                            contentView.setVisibility(View.VISIBLE);
                            // A copy is handed on, so later changes to the cached list do not
                            // change what the task delivers.
                            List<DepositTransaction> items = new ArrayList<>(App.instance.getConfig()
                                    .getAccount(selectedAccount.number).cachedTransactions.items);

                            // If paging was switched off, the fragment's callback is given back to
                            // the adapter with mode 2, the same mode loadAccountTransactions sets.
                            if (transactionsAdapter.loadCallback == null) {
                                loadCallback.mode = 2;
                                transactionsAdapter.setLoadCallback(loadCallback);
                            }

                            // hand the items to the load callback on the UI thread
                            LoadingListAdapter.LoadCallback callback = transactionsAdapter.loadCallback;
                            // runOnUiThread runs the task at once when already on the UI thread
                            // and posts it otherwise; transactionCount is set right away to the
                            // delivered size.
                            callback.activity.runOnUiThread(new UpdateItemsTask(callback, items));
                            transactionCount = items.size();

                            // When the last visible position is below 3, the list scrolls to
                            // position 3 and the flag clears. Otherwise the flag stays set and is
                            // checked again on a later response.
                            if (App.instance.getConfig().getAccount(selectedAccount.number).scrollPending) {
                                if (transactionsList.getLastVisiblePosition() < 3) {
                                    transactionsList.smoothScrollToPosition(3);
                                    App.instance.getConfig().getAccount(selectedAccount.number).scrollPending = false;
                                }
                            }
                        }

                        // A pending refresh stops further paging until something calls
                        // setLoadCallback again.
                        if (App.instance.getConfig().getAccount(selectedAccount.number).pendingRefresh) {
                            transactionsAdapter.setLoadCallback(null);
                        }

                        break; // NOSONAR
                    case 201:
                        // In case of failure, disable loading more
                        transactionsAdapter.setLoadCallback(null);

                        // The error text comes from EXTRA_TEXT of the response bundle.
                        showNonFatalError(data.getString(Intent.EXTRA_TEXT));
                        break; // NOSONAR
                    default:
                        break; // NOSONAR
                }

                break; // NOSONAR
            // On 200 the image arrives Base64 encoded in an ImageForTransaction. It is decoded to
            // a Bitmap, written as JPEG at quality 80 to an app-private file, and opened in
            // AttachedImageActivity for selectedTransaction.
            case 7605:
                if (result == 200) {
                    ImageForTransaction imageForTransaction = (ImageForTransaction)
                            data.getSerializable("com.dortevik.intent.extra.IMAGE_FOR_TRANSACTION");

                    byte[] backdrop =
                            Base64.decode(Objects.requireNonNull(imageForTransaction).base64Data,
                                    Base64.DEFAULT);

                    // If the bytes are not an image, decodeByteArray returns null and the compress
                    // call throws, which the catch below turns into the cannot-load message.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(backdrop, 0, backdrop.length);
                    // The name uses the current time in milliseconds; for example time 1000 gives
                    // "bitmap_1000.png".
                    String imageFileName =
                            new StringBuilder("bitmap_").append(new Date().getTime()).append(".png").toString();
                    try {
                        FileOutputStream outputStream =
                                Objects.requireNonNull(getActivity())
                                        .openFileOutput(imageFileName, Context.MODE_PRIVATE);
                        try {
                            // A false return from compress becomes an IOException for the outer
                            // catch, while the finally closes the stream in both cases.
                            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream)) {
                                throw new IOException("Image could not be written");
                            }
                        } finally {
                            outputStream.close();
                        }

                        // recycle the bitmap to free memory
                        bitmap.recycle();
                        // The file name, not the image bytes, goes to the next screen, which
                        // returns under request code 2.
                        openAttachedImage(selectedTransaction, imageFileName);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showInfoSnackbar(AppStrings.instance.getString(R.string.alias_global_cannot_load_image_txt));
                    }
                    break; // NOSONAR
                } else if (result == 201) {
                    showNonFatalError(data.getString(Intent.EXTRA_TEXT));
                    break; //NOSONAR
                }
                break; // NOSONAR
            case 7606:
                // On 200 a message is shown, the list is cleared without an accounts refresh, and
                // the progress indicator is dismissed.
                if (result == 200) {
                    String stringExtra =
                            data.getString("com.dortevik.intent.extra.MESSAGE_FROM_SAMI");
                    showInfoSnackbar(stringExtra);
                    clearTransactionsState(false);
                    dismissProgress();
                    break; // NOSONAR
                } else if (result == 201) {
                    showNonFatalError(data.getString(Intent.EXTRA_TEXT));
                    break; // NOSONAR
                }
                break; // NOSONAR
            case 7603:
                // On 200 the checked attended flags are written into the stored transactionList
                // and then into the adapter's items.
                if (result == 200) {
                    showAlert(AppStrings.instance
                            .getString(R.string.alias_mark_attended_update_success_message_title_txt),
                            AppStrings.instance
                                    .getString(R.string.alias_mark_attended_update_success_message_txt));
                    // update the local model so it will use current
                    // instead of old attended status

                    HashMap<String, Boolean> updates = transactionsAdapter.checkedItems;
                    // update the local backing list of transactions

                    List<DepositTransaction> transactions =
                            App.instance.getConfig().getAccount(selectedAccount.number).transactionList.items;
                    // This pass over the stored list only reads the map; entries are removed in
                    // the adapter pass below.
                    for (DepositTransaction transaction : transactions) {
                        if (updates.containsKey(transaction.getId())) {
                            transaction.setAttended(updates.get(transaction.getId()));
                        }
                    }

                    // apply the updates to the listed transactions and drop them from the pending set
                    TransactionListAdapter adapter = transactionsAdapter;
                    // items holds plain objects, so only DepositTransaction entries with a
                    // non-null id are updated. Each applied id leaves checkedItems, so ids not
                    // present in the adapter stay pending.
                    for (Object item : adapter.items) {
                        if (item instanceof DepositTransaction) {
                            DepositTransaction transaction = (DepositTransaction) item;
                            String id = transaction.getId();
                            if (id != null && adapter.checkedItems.containsKey(id)) {
                                transaction.setAttended(adapter.checkedItems.get(id));
                                adapter.checkedItems.remove(id);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    hideMarkAttendedBar();
                    break; //NOSONAR
                } else if (result == 201) {
                    // On failure the bar hides, but checkedItems keeps its entries.
                    hideMarkAttendedBar();
                    showNonFatalError(data.getString(Intent.EXTRA_TEXT));
                    break; // NOSONAR
                }
                break; // NOSONAR
            case 7601: {
                // The blocker frame shown by pull-to-refresh is hidden for any result, if the view
                // still exists; only 200 then rebuilds rows and list.
                View view = getView();
                if(view!=null)
                    view.findViewById(R.id.blockerFrame).setVisibility(View.GONE);
                switch (result) {
                    case 200:
                        reloadAccounts();
                        break; // NOSONAR
                    case 201:
                        showNonFatalError(data.getString(Intent.EXTRA_TEXT));
                        break; // NOSONAR
                }
                break; // NOSONAR
            }
            default:
                break; // NOSONAR
        }
    }

    @Override
    public void loadMore(int itemCount, int pageNumber) {
        // A further page is requested only when no pull-to-refresh is running and the paging
        // callback is not already loading; a null loadCallback still lets the request through.
        if (!refreshLayout.isRefreshing()) {
            if (loadCallback == null || !loadCallback.loading) {
                super.loadMore(itemCount, pageNumber);
            }
        }
    }

    /**
     * Receives notification of SAMI data.
     *
     * @param samiData message from SAMI
     */
    @Override
    public void onSamiData(SamiData samiData) {
        // refreshRequired takes priority. Otherwise a retry with an account id shows message 105,
        // resets the count and fetches the first 20 transactions from offset 0; isAutoFetch false
        // empties the list first.
        if (samiData.refreshRequired) {
            requestAccountsRefresh();
        } else if (samiData.retry && samiData.accountId != null) {
            showResourceMessage(105);
            // reload the transactions of the given account
            resetTransactionCount();
            fetchTransactions(samiData.accountId, false, 20, 0);
        }
    }

    /**
     * Selects the account row for the given account ID.
     */
    public void selectAccount(
            String accountId, boolean loadTransactions, boolean accountChanged)
    {
        // Falls back to the first account when accountId is not found.
        Account2 account = findAccountById(accountId);

        filter.typeFilterEnabled = false;
        filter.amountFilterEnabled = false;
        filter.dateFilterEnabled = false;

        // Every selection, even of the same account, starts with a new, unfiltered filter.
        filter = new TransactionFilter();

        updateFilterButtonIcon();

        clearSearchQuery();

        // save the previous account's transactions
        List<DepositTransaction> transactions
                = App.instance.getConfig().getAccount(selectedAccount.number).transactionList.items;

        // selectedAccount is still the previous account here, so its transactionList is copied
        // into setAccountTransactions before selectedAccount changes at the end of this method.
        App.instance.getConfig()
                .setAccountTransactions(new ArrayList<>(transactions), selectedAccount.number);

        String headerTitle = AppStrings.instance
                .getString(R.string.alias_account_details_transactions_header_title_prefix_txt);

        // place the title in the header
        String accountLabel = account.name + " " + account.formattedNumber;
        String title;
        // With a prefix "Transactions", name "Cheque" and formatted number "12-34" the title is
        // "Transactions Cheque 12-34"; with an empty prefix it is "Cheque 12-34".
        if (TextUtils.isEmpty(headerTitle)) {
            title = accountLabel;
        } else {
            title = headerTitle + " " + accountLabel;
        }

        // attempt to attach activity header text element
        if (activeAccountTitle == null && accountsListLayout != null) {
            ViewGroup activeAccount = accountsListLayout.findViewById(R.id.active_account);
            activeAccountTitle = activeAccount.findViewById(R.id.title);
        }

        if (activeAccountTitle != null) {
            activeAccountTitle.setText(title);
        }


        // reset accounts states
        if (accountChanged) {
            applyAccountFilterDefaults();
            // All rows return to their alternating states before the chosen row is marked
            // selected; findAccountRow throws if this account has no row.
            refreshRowSelectionColors();
            selectAccountRow(findAccountRow(account));
            // load the transactions if the account has them
            if (loadTransactions && account.transactionsEnabled) {
                resetTransactionCount();
                loadAccountTransactions(account);
            } else {
                // old account info needs to be cleared so infinite scroll doesn't happen
                transactionsAdapter.setItems(new ArrayList<>());
                transactionsAdapter.setLoadCallback(null);
                transactionsList.smoothScrollToPosition(1);
            }

            // selectedAccount changes only in this branch, so with accountChanged false the
            // fragment keeps its current account even when accountId names another.
            selectedAccount = account;
        }
    }

    /**
     * Finds an account by its ID. Returns the first account in the list if not found,
     * or null if there are no accounts.
     */
    public Account2 findAccountById(String accountId) {
        // Matching ignores case, and a null or empty id skips the search and goes straight to the
        // fallback.
        if (!TextUtils.isEmpty(accountId)) {
            for (Account2 account : App.instance.getConfig().getAccounts()) {
                if (account.number.equalsIgnoreCase(accountId)) {
                    return account;
                }
            }
        }

        if (App.instance.getConfig().getAccounts().size() > 0) {
            return App.instance.getConfig().getAccounts().get(0);
        }

        return null;
    }

    public void clearSearchQuery() {
        // Setting empty text notifies the query listener, which passes the empty string to the
        // adapter filter; true also submits it, which only drops focus.
        searchView.setQuery("", true);
    }

    /**
     * Resets every row to its unselected, alternating state.
     */
    public void refreshRowSelectionColors() {
        int index = 0;
        for (AccountRow row : accountRows) {
            index++;
            // Same numbering as populateAccountList: index 1 gives UNSELECTED_ODD, index 2
            // UNSELECTED_EVEN.
            row.setState((index & 1) == 0 ? AccountRow.RowState.UNSELECTED_EVEN : AccountRow.RowState.UNSELECTED_ODD);
        }
    }

    public void hideMarkAttendedBar() {
        // Puts the search view back in place of the bar; showMarkAttendedBar does the reverse.
        markAttendedController.hide(markAttendedLayout, searchView);
    }

    @Override
    public boolean onQueryTextChange(String text) {
        // Empty text clears the list's text filter; any other text becomes its filter text.
        if (TextUtils.isEmpty(text)) {
            transactionsList.clearTextFilter();
        } else {
            transactionsList.setFilterText(text);
        }

        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // false leaves submit handling to the search view itself.
        return false;
    }

    public void removeAccountRows() {
        // All rows share one parent, the list_of_accounts_layout view, so clearing the first row's
        // parent removes every row. Before any rows exist nothing happens.
        if (accountRows != null && !accountRows.isEmpty() && accountRows.get(0) != null) {
            ((ViewGroup) accountRows.get(0).itemView.getParent()).removeAllViews();
        }
    }

    public void requestAccountsRefresh() {
        // Its outcome arrives in onResult together with every other response.
        getCallManager().execute(new AccountDetailsCalls());
    }

    public void showMarkAttendedBar() {
        markAttendedController.show(searchView, markAttendedLayout);
    }

    public void resetTransactionCount() {
        // Zero makes the next page fetch start from the beginning, since AccountLoadCallback
        // passes this count as the page argument.
        transactionCount = 0;
    }

    public void openCameraCapture() throws IOException {
        // createFileUri returns a Pair of the capture Intent and the target File. The path is kept
        // so onActivityResult code 0 can read the photo from it.
        Pair fileForImage = Analytics.createFileUri(
                getActivity(),
                "com.dortevik.DH21377.fileprovider");
        pendingImagePath = ((File) fileForImage.second).getAbsolutePath();
        startActivityForResult((Intent) fileForImage.first, 0);
    }

    public void openGalleryPicker() {
        // The chooser returns under request code 1, where imagePicker reads the picked image from
        // the result intent.
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        pickIntent.setType("image/*");

        Intent chooserIntent = Intent.createChooser(pickIntent,
                AppStrings.instance.getString(R.string.alias_global_select_file_txt));

        startActivityForResult(chooserIntent, 1);
    }


    public void updateFilterButtonIcon() {
        // The selected icon shows whenever filter.isFiltered() is true, the plain icon otherwise.
        if (filter.isFiltered()) {
            new ButtonStyler().applyImage(filterButton,
                    R.string.alias_filters_transactions_filterbuttonselected_img);
        } else {
            new ButtonStyler().applyImage(filterButton,
                    R.string.alias_filters_transactions_filterbutton_img);
        }
    }

    public void showFilterDialog() {
        // A dialog already registered under the tag "filter_dialog" is reused and nothing new is
        // shown, so restoring state cannot stack two dialogs. A new dialog gets the account number
        // and a copy of the filter, and reports back to this fragment under request code 4.
        filterDialog = (FilterDialogFragment) Objects.requireNonNull(getFragmentManager())
                .findFragmentByTag("filter_dialog");
        if (filterDialog == null) {
            filterDialog = new FilterDialogFragment();

            Bundle args = new Bundle();
            args.putString("com.dortevik.extra.ACCOUNT_NUMBER", selectedAccount.number);

            // We give the dialog a copy of the filter to work with. This will avoid the dialog partially
            // updating our filter in memory. Our filter will then only be updated on fragment result.
            args.putSerializable("com.dortevik.extra.FILTER", filter.copy());
            filterDialog.setArguments(args);
            filterDialog.show(getFragmentManager(), "filter_dialog");
            filterDialog.setTargetFragment(this, 4);
        }
    }

    public void showAttachImageDialog() {
        // Clicks arrive in AttachImageHandler with this fragment as the target.
        actionDispatcher.showDialog(AttachImageDialogType.ATTACH_IMAGE, new AttachImageHandler());
    }

    @Override
    public void onFinished() {
        super.onFinished();
        // Stops the pull-to-refresh spinner after the base class finishes its own handling.
        refreshLayout.setRefreshing(false);
    }

    public void selectAccountRow(AccountRow accountRow) {
        // Marks only this row; other rows keep their state, which is why selectAccount resets them
        // first.
        accountRow.setState(AccountRow.RowState.SELECTED);
    }

    public void loadAccountTransactions(Account2 account) {
        // A new callback is made on each call, so paging always targets this account; mode 2
        // matches the value onResult sets.
        loadCallback = new AccountLoadCallback(this, getActivity(), account);
        loadCallback.mode = 2;
        transactionsAdapter.setLoadCallback(loadCallback);

        AccountState<DepositTransaction> accountState = App.instance.getConfig()
                .getAccount(account.number).cachedTransactions;
        // check if the transactions for the selected account have been loaded before
        if (accountState == null ||
                accountState.items == null ||
                accountState.stale) {
            // nothing usable is cached for the selected account
            transactionsAdapter.setItems(new ArrayList<>());
            resetTransactionCount();
        } else {
            // load the latest transactions into the list
            transactionsAdapter.setItems(
                    App.instance.getConfig().getAccount(account.number).cachedTransactions.items
            );
            // The count lets paging continue after the cached items; for example 40 cached items
            // make the next fetch start at 40.
            transactionCount = accountState.items.size();
        }

        transactionsAdapter.notifyDataSetChanged();
        // Scrolls to position 3 when the last visible position is below 3, the same rule onResult
        // applies to pending scrolls.
        if (transactionsList.getLastVisiblePosition() < 3) {
            transactionsList.smoothScrollToPosition(3);
        }
    }

    public void attachImageFor(DepositTransaction item) {
        Analytics.getTracker().trackEvent(2116);
        // Stored before the request because the image response in onResult opens the image for
        // selectedTransaction.
        selectedTransaction = item;
        requestTransactionDetails(item.getId());
    }

    public void openAttachedImage(DepositTransaction transaction, String imageFileName) {
        Intent intent = new Intent(getActivity(), AttachedImageActivity.class);
        intent.putExtra("com.dortevik.extra.TRANSACTION_ID", transaction.getId());
        intent.putExtra("com.dortevik.extra.IMAGE_FILE_NAME", imageFileName);
        // The screen returns under request code 2, where an EXTRA_TEXT of "true" clears the
        // transaction list.
        startActivityForResult(intent, 2);
    }

    public void uploadTransactionImage(String transactionId, byte[] bytes) {
        // The bytes go under the fixed name "transactionImage.txt"; the outcome arrives in
        // onResult.
        getCallManager().execute(
                new UploadImageRequest(transactionId, "transactionImage.txt", bytes));
    }

    public void beginAttachImage(DepositTransaction item) {
        Analytics.getTracker().trackEvent(2115);
        // Stored before the dialog opens, since the camera and gallery results upload for
        // selectedTransaction.
        selectedTransaction = item;
        showAttachImageDialog();
    }

    public void openDepositImageViewer(DepositTransaction transaction) {
        Intent intent = new Intent(getActivity() , NorviNoViewerActivity.class);
        Bundle args = new Bundle();
        List<DepositImage> images = new ArrayList<DepositImage>(1);
        images.add(new DepositImage(transaction, getAccountId()));
        // The viewer receives a one-item list and start position 0; the ArrayList cast lets
        // putSerializable accept the list.
        args.putSerializable("deposit_image_view_list", (ArrayList)images);
        args.putInt("deposit_image_view_position", 0);
        intent.putExtras(args);
        startActivity(intent);
    }

    public void openNorviNo(DepositTransaction transaction) {
        Intent intent = new Intent(getActivity(), NorviNoActivity.class);
        // The viewer gets the transaction itself and the formatted account number from
        // getAccountId.
        intent.putExtra("com.dortevik.extra.DEPOSIT_IMAGES_TRANSACTION", transaction);
        intent.putExtra("com.dortevik.extra.ACCOUNT_ID_FORMATTED", getAccountId());
        startActivity(intent);
    }

    public void requestTransactionDetails(String transactionId) {
        getCallManager()
                .execute(new ShowMessageAction(transactionId));
    }

    public static TransactionListAdapter getTransactionsAdapter(
            AccountDetailsFragment accountDetailsFragment)
    {
        // Static access to the adapter of the given fragment.
        return accountDetailsFragment.transactionsAdapter;
    }

    /**
     * Builds the attach-image dialog body: three buttons with labels from AppStrings.
     * getClickableViews returns them in the order camera, gallery, cancel, and getPayload returns
     * no payload.
     */
    public enum AttachImageDialogContent implements DialogContent {
        ATTACH_IMAGE;

        @Override
        public View createView(LayoutInflater inflater, Serializable serializable) {
            LinearLayout buttonContainer =
                    (LinearLayout) inflater.inflate(R.layout.attach_image, null);
            MaterialButton cameraButton = buttonContainer.findViewById(R.id.choose_camera);
            cameraButton.setText(AppStrings.instance
                    .getString(R.string.alias_accountdetails_take_photo_from_camera_button_txt));

            MaterialButton galleryButton = buttonContainer.findViewById(R.id.choose_from_gallery);
            galleryButton.setText(AppStrings.instance
                    .getString(R.string.alias_accountdetails_choose_photo_from_gallery_button_txt));

            MaterialButton cancelButton = buttonContainer.findViewById(R.id.cancel);
            cancelButton.setText(AppStrings.instance
                    .getString(R.string.alias_accountdetails_dismiss_attach_image_dialog_button_txt));
            return buttonContainer;
        }

        @Override
        public List<View> getClickableViews(View contentView) {
            return Arrays.asList(contentView.findViewById(R.id.choose_camera),
                    contentView.findViewById(R.id.choose_from_gallery),
                    contentView.findViewById(R.id.cancel));
        }

        @Override
        public Serializable getPayload(Dialog dialog) {
            return null;
        }
    }

    public enum AttachImageDialogType implements DialogController.ConfigProvider {

        /**
         * A cancelable, modal dialog whose content is AttachImageDialogContent.ATTACH_IMAGE.
         */
        ATTACH_IMAGE {
            @Override
            public DialogBuilder getConfig() {
                DialogBuilder builder = new DialogBuilder();
                builder.cancelable = true;
                builder.modal = true;
                builder.content = AttachImageDialogContent.ATTACH_IMAGE;
                return builder;
            }
        }

    }

    /**
     * Handles a click in the attach-image dialog. The result is a Pair whose first value is the
     * clicked view id, and the target is the fragment that showed the dialog. Camera and gallery
     * proceed only when requestPermission returns true; cancel and unknown ids only record a
     * tracking event or do nothing.
     */
    public static final class AttachImageHandler implements j.o.c_2
    {
        @Override
        public void a(Object dialogResult, Object target) {
            Pair clicked = (Pair) dialogResult;
            AccountDetailsFragment fragment = (AccountDetailsFragment) target;
            BaseActivity activity = (BaseActivity) fragment.getActivity();
            switch ((Integer) clicked.first) {
                case R.id.choose_camera:
                    Analytics.getTracker().trackEvent(2118);

                    // The camera opens only when requestPermission returns true for
                    // CAMERA_AND_STORAGE. An IOException while preparing the capture file shows
                    // the cannot-load message instead.
                    if (Objects.requireNonNull(activity).requestPermission(Permission.CAMERA_AND_STORAGE,
                            R.id.btn_attach_image_from_camera))
                    {
                        try {
                            fragment.openCameraCapture();
                        } catch (IOException e) {
                            String errorMessage = "failed to open camera activity: " + e;
                            e.printStackTrace();
                            fragment.showInfoSnackbar(AppStrings.instance.getString(R.string.alias_global_cannot_load_image_txt));
                        }
                    }
                    break; //NOSONAR
                case R.id.choose_from_gallery:
                    Analytics.getTracker().trackEvent(2119);

                    // The gallery picker opens only when requestPermission returns true for
                    // STORAGE.
                    if (Objects.requireNonNull(activity)
                        .requestPermission(Permission.STORAGE,
                            R.id.btn_attach_image_from_gallery))
                    {
                        fragment.openGalleryPicker();
                    }
                    break; //NOSONAR
                case R.id.cancel:
                    Analytics.getTracker().trackEvent(2120);
                    break; //NOSONAR
                default:
                    break; //NOSONAR
            }
        }
    }
}
