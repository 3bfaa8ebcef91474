/*
 * Shows the legacy bank cards held in the shared app config and sends server calls that toggle a
 * card's status, one of its limits or one of its spending controls. Each action stores the
 * affected card in selectedCard, and pendingFilter for controls, before executing the call.
 * onBundleResult reads them back, finds the config copy of the card, applies the change and
 * refreshes that adapter row. After a control is enabled, a settings activity opens, and its
 * outcome comes back through onActivityResult with request codes 10 to 12. The two dialogs are
 * built in onCreate and handed to the list adapter in onCreateView, so onCreate must run first.
 */
package app.cards.legacy;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.app.cards_legacy.activity.LegacyCardsMerchantControlsActivity;
import com.dortevik.app.cards_legacy.activity.LegacyCardsSpendingLimitActivity;
import com.dortevik.app.cards_legacy.activity.LegacyCardsTransactionControlsActivity;
import com.dortevik.app.web.WebViewActivity;

import app.banking.service.ScreenButtons;
import app.core.theme.drawables.ButtonStyler;
import app.service.request.DisableCardControlsRequest;
import app.service.request.LegacyCardsCalls;
import app.main.common.request.ToggleCardLimitRequest;
import app.main.common.request.ToggleCardStatusRequest;
import app.core.service.strings.AppStrings;
import app.core.domain.banking.support.view.utils.Analytics;
import app.core.model.cards.BankCard;
import app.core.model.cards.CardListResponse;
import app.core.model.cards.CardTypeOption;
import app.bank.data.model.navigation.Navigation.NavigationTarget;
import app.main.core.limits.CardLimits;
import app.base.fragment.BaseActivity;
import app.base.fragment.CallAwareFragment;
import app.cards.legacy.list.CardListAdapter;
import app.util.errors.UnhandledLoginTypeException;
import app.dialog.DialogBuilder;
import app.dialog.ResultDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the legacy cards and handles toggling their status, limits and controls.
 */
@Deprecated
public class LegacyCardsFragment extends CallAwareFragment implements ScreenButtons {

    public static final String  TAG                = LegacyCardsFragment.class.getCanonicalName();
    /**
     * Confirmation dialog whose payload must be the BankCard to toggle; a POSITIVE result calls
     * toggleCardStatus with it.
     */
    public              ResultDialog cardToggleDialog;
    public              ImageView    emptyView     = null;
    /**
     * Dialog whose payload is a HashMap with one card key and a list of strings: index 0 names the
     * dialog kind and index 1 the control category.
     */
    public              ResultDialog categoryDialog;
    public              RecyclerView recyclerView  = null;
    /**
     * Category of the control being enabled, set just before DisableCardControlsRequest is
     * executed and read in the request code 3 branch of onBundleResult.
     */
    public              String       pendingFilter = null;
    /**
     * Card sent with the most recent toggle call; onBundleResult uses its id to find the config
     * copy it changes.
     */
    public              BankCard     selectedCard;
    public              SwipeRefreshLayout swipeRefresh;

    /**
     * Searches original card list for the adapter card that matches the card ID.
     *
     * @param cardToFind card supplied from the adapter
     * @return card stored in the app config, or null if none matches.
     */
    public static BankCard findCard ( BankCard cardToFind ) {
        // Linear scan over the config list, matching by id with equals, so the config card's id
        // must be non-null; the config instance is returned so edits land on the shared data.
        for ( BankCard card : App.instance.getConfig().cardData.cardList.cards ) {
            if ( card.id.equals ( cardToFind.id ) ) {
                return card;
            }
        }
        return null;
    }

    /**
     * If stale, request refresh card data from server, else update the views when no cards are shown
     */

    public void refreshCards () {

        // A stale flag shows message 104 and starts a fetch; the list is redrawn later from the
        // server result rather than here.
        if ( App.instance.getConfig().cardData.stale ) {
            showResourceMessage ( 104 );
            fetchCards();
        }
        else if ( ( ( CardListAdapter ) recyclerView.getAdapter() ).getItemCount() == 0 ) {
            // With fresh data but an empty adapter, updateVisibility rereads the config so either
            // the list is rebuilt or the empty image is shown.
            updateVisibility();
        }
    }

    /**
     * Request the server to change the card enabled or disabled.
     *
     * @param bankCard card to enable or disable
     */

    public void toggleCardStatus ( BankCard bankCard ) {
        Analytics.getTracker().logEvent ( 1894 );
        // Stored before the call so the request code 2 branch of onBundleResult knows which card
        // to flip.
        selectedCard = bankCard;
        // Requests the opposite of the card's current state, so a disabled card is sent true to
        // become enabled and vice versa.
        getCallManager().execute ( new ToggleCardStatusRequest ( bankCard.id, !bankCard.disabled ) );
    }

    /**
     * Processed result from settings related activities
     *
     * @param requestCode The integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode  The integer result code returned by the child activity
     *                    through its setResult().
     * @param data        An Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     */
    @Override
    public void onActivityResult ( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult ( requestCode, resultCode, data );

        // Result codes 600 and 0 (0 is Activity.RESULT_CANCELED) are ignored; any other code needs
        // data carrying the BANK_CARD extra, and that card must exist in the config list or card
        // is null.
        if ( resultCode != 600
             && resultCode != 0 ) {
            BankCard cardIntent = ( BankCard ) data.getSerializableExtra ( "com.dortevik.extra.BANK_CARD" );
            BankCard card       = findCard ( cardIntent );
            // Request codes 10, 11 and 12 are the ones used when onBundleResult opens the spending
            // limit, merchant and transaction control screens. Result code 2 applies a pending
            // change and 1 copies the new setting onto the config card.
            switch ( requestCode ) {
                case 10 : {
                    switch ( resultCode ) {
                        case 2 : {
                            // The key is the same category string used by categoryDialog and
                            // pendingFilter, so the change pending under that name is applied to
                            // the config card.
                            card.applyPendingChange ( "filterTransactionAmount" );
                            String message = data.getStringExtra ( "android.intent.extra.TEXT" );
                            // The message shown comes from the activity's result Intent, not from
                            // a string resource.
                            showInfoSnackbar ( message );
                        }
                        break;

                        case 1 : {
                            showInfoSnackbar ( AppStrings.StringResources.getString ( R.string.alias_cards_user_snackbar_category_filter_txt ) );
                            // Copies the edited amount filter from the returned card into the
                            // config card so the list reflects it.
                            card.amountFilter = cardIntent.amountFilter;
                        }
                        break;

                        default : {
                            return;
                        }
                    }
                }
                break;

                case 11 : {
                    switch ( resultCode ) {
                        case 2 : {
                            card.applyPendingChange ( "filterMerchantTypes" );
                            String message = data.getStringExtra ( "android.intent.extra.TEXT" );
                            showInfoSnackbar ( message );
                        }
                        break;

                        case 1 : {
                            // The extra is cast to ArrayList, so the child activity must return an
                            // ArrayList of CardTypeOption under ALLOWED_TYPES.
                            ArrayList< CardTypeOption > merchantTypes = ( ArrayList< CardTypeOption > ) data.getSerializableExtra ( "com.dortevik.extra.ALLOWED_TYPES" );
                            card.merchantTypes = merchantTypes;
                            showInfoSnackbar ( AppStrings.StringResources.getString ( R.string.alias_cards_user_snackbar_category_filter_txt ) );
                            // Returning here means notifyCardChanged below is not reached on this
                            // path; only branches that break out of the outer switch refresh the
                            // row.
                            return;
                        }
                        default : {
                            return;
                        }
                    }
                }
                break;
                case 12 : {
                    switch ( resultCode ) {
                        case 2 : {
                            card.applyPendingChange ( "filterTransactionTypes" );
                            // Unlike the other two code 2 branches, the message here is a fixed
                            // string resource rather than text from the Intent.
                            String message = AppStrings.StringResources.getString ( R.string.alias_cards_user_disable_transactiontype_filter_snackbar_txt );
                            showInfoSnackbar ( message );
                        }
                        break;

                        case 1 : {
                            ArrayList< CardTypeOption > transactionTypes = ( ArrayList< CardTypeOption > ) data.getSerializableExtra ( "com.dortevik.extra.ALLOWED_TYPES" );
                            card.transactionTypes = transactionTypes;
                            showInfoSnackbar ( AppStrings.StringResources.getString ( R.string.alias_cards_user_snackbar_category_filter_txt ) );
                            return;
                        }
                        default : {
                            return;
                        }
                    }
                }
                break;
                default : {
                    return;
                }
            }
            // Only the id of the returned card is used to locate the adapter row to redraw.
            notifyCardChanged ( cardIntent );
        }
    }

    @Override
    public void onCreate ( Bundle savedInstanceState ) {
        super.onCreate ( savedInstanceState );
        // Retaining the instance keeps selectedCard and pendingFilter across configuration changes
        // while a call is in flight.
        setRetainInstance ( true );

        DialogBuilder cardToggleOptions = new DialogBuilder();
        cardToggleOptions.persistent = true;
        cardToggleDialog = ResultDialog.getOrCreate ( getFragmentManager(), "com.dortevik.DIALOG_FRAGMENT_TOGGLE_CARD", cardToggleOptions );
        // The payload is read when a button result arrives; only POSITIVE sends a request,
        // NEGATIVE and other results leave the card unchanged.
        cardToggleDialog.observeResults ( this ).c ( ( ResultDialog.ButtonResult result ) -> {
            BankCard bankCard = ( BankCard ) cardToggleDialog.getPayload();
            switch ( result ) {
                case NEGATIVE : {
                    // Do nothing
                }
                break;
                case POSITIVE : {
                    toggleCardStatus ( bankCard );
                }
                break;
                default : {
                }
            }

        } );

        DialogBuilder categoryOptions = new DialogBuilder();
        categoryOptions.persistent = true;
        categoryDialog = ResultDialog.getOrCreate ( getFragmentManager(), null, categoryOptions );
        categoryDialog.observeResults ( this ).c ( ( ResultDialog.ButtonResult result ) -> {
            // The payload is unpacked before the button is checked, so even a NEGATIVE result
            // needs a map with at least one entry and a list of at least two strings, or get(1)
            // throws.
            HashMap< BankCard, List< String > > payload  = ( HashMap< BankCard, List< String > > ) categoryDialog.getPayload();
            BankCard                            card     = payload.keySet().iterator().next();
            List< String>                       stgs     = payload.values().iterator().next();
            String                              category = stgs.get ( 1 );
            switch ( result ) {
                case NEGATIVE : {
                    // Do nothing
                }
                break;
                case POSITIVE : {
                    // Index 0 picks the action. Each of the three limit dialog kinds maps to a
                    // LimitKind plus a second event number passed on to toggleCardLimit; an
                    // unknown kind does nothing.
                    switch ( stgs.get ( 0 ) ) {
                        case "com.dortevik.DIALOG_FRAGMENT_TOGGLE_ATM_INCREASE" : {
                            Analytics.getTracker().logEvent ( 1348 );
                            toggleCardLimit ( card, CardLimits.LimitKind.ATM_LIMIT, 1897 );
                        }
                        break;
                        case "com.dortevik.DIALOG_FRAGMENT_TOGGLE_FOREIGN_INCREASE" : {
                            Analytics.getTracker().logEvent ( 1350 );
                            toggleCardLimit ( card, CardLimits.LimitKind.FOREIGN_TRANSACTIONS, 1895 );
                        }
                        break;
                        case "com.dortevik.DIALOG_FRAGMENT_TOGGLE_PURCHASE_LIMIT_INCREASE" : {
                            Analytics.getTracker().logEvent ( 1349 );
                            toggleCardLimit ( card, CardLimits.LimitKind.PURCHASING_LIMIT, 1896 );
                        }
                        break;
                        case "com.dortevik.DIALOG_FRAGMENT_ENABLE_FEATURE" : {
                            int analyticsEvent;
                            // The category picks the analytics event. An unknown category throws
                            // before anything is logged or sent, so no request leaves for it.
                            switch ( category ) {
                                case "filterTransactionAmount" : {
                                    analyticsEvent = 1899;
                                }
                                break;
                                case "filterMerchantTypes" : {
                                    analyticsEvent = 1903;
                                }
                                break;
                                case "filterTransactionTypes" : {
                                    analyticsEvent = 1906;
                                }
                                break;
                                default : {
                                    throw new IllegalArgumentException ( "unknown category - " + category );
                                }
                            }
                            Analytics.getTracker().logEvent ( analyticsEvent );
                            // Both fields are set before execute because the request code 3 branch
                            // of onBundleResult needs them to apply the change and choose which
                            // settings screen to open.
                            selectedCard = card;
                            pendingFilter = category;
                            getCallManager().execute ( new DisableCardControlsRequest ( card.id, category, true ) );
                        }
                        break;
                        default : {
                            // nothing to do
                        }
                        break;
                    }

                }
                break;
                default : {
                }
            }
        } );

    }

    @Override
    public View onCreateView ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        View view = inflater.inflate ( R.layout.cards_legacy_fragment, container, false );
        Analytics.setBackgroundImage ( getActivity(), R.string.alias_cards_background_img );
        Analytics.setScreenTitle ( getActivity(), AppStrings.StringResources.getString ( R.string.alias_dashboard_screentitlecards_txt ), true );

        // Tapping the empty-state image opens the configured URL in an external viewer, but only
        // when Analytics.isValidUrl accepts it.
        emptyView = ( ImageView ) view.findViewById ( R.id.emptyView );
        ButtonStyler buttonStyler = new ButtonStyler();

        buttonStyler.style ( emptyView, R.string.alias_cards_card_not_present_background_img );

        emptyView.setOnClickListener ( ( View v ) -> {
            String url = AppStrings.StringResources.getString ( R.string.alias_cards_card_not_present_url_txt );
            if ( Analytics.isValidUrl ( url ) ) {
                Intent intent = new Intent ( Intent.ACTION_VIEW );
                intent.setData ( Uri.parse ( url ) );
                startActivity ( intent );
            }
        } );
        swipeRefresh = ( SwipeRefreshLayout ) view.findViewById ( R.id.swiperefresh );
        (( BaseActivity) getActivity()).attachSwipeRefresh ( swipeRefresh );
        // A pull-to-refresh fetches again; onBundleResult stops the spinner for every result it
        // receives.
        swipeRefresh.setOnRefreshListener ( () -> fetchCards() );
        recyclerView = ( RecyclerView ) view.findViewById ( R.id.recyclerView );
        recyclerView.setHasFixedSize ( true );
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager ( getActivity() );
        linearLayoutManager.setOrientation ( RecyclerView.VERTICAL );
        recyclerView.setLayoutManager ( linearLayoutManager );
        CardListResponse cards = App.instance.getConfig().cardData.cardList;
        // The adapter starts from the config list as it is now and gets both dialogs so its rows
        // can show them; the dialogs already exist because onCreate runs before onCreateView.
        recyclerView.setAdapter ( new CardListAdapter ( this, cards, cardToggleDialog, categoryDialog ) );

        View infoButton = Analytics.setInfoButton ( getActivity(), R.string.alias_dashboard_infobargetinfobutton_img, AppStrings.StringResources.getString ( R.string.alias_toolbar_toolbar_cards_info_accessibility_txt ) );

        // The info button logs an event, then opens the cards info link inside WebViewActivity
        // with its screen title.
        infoButton.setOnClickListener ( ( v ) -> {
                    Analytics.getTracker().logEvent ( 1279 );

                    AppStrings stringResources = AppStrings.StringResources;
                    startActivity ( WebViewActivity.createIntent ( stringResources.getLink ( R.string.alias_cards_footer_link_target_url ),
                                                                   null,
                                                                   stringResources.getString ( R.string.alias_cards_info_screen_title_txt ) ) );
                }
        );

        return view;
    }

    /**
     * Hide or show the recycler view based on the datamodel
     */
    public void updateVisibility () {
        CardListResponse bankCards = App.instance.getConfig().cardData.cardList;
        // At least one card is needed to show the list. Example: a null response, a null cards
        // list or zero cards all take the else branch.
        if ( bankCards != null && bankCards.cards != null && bankCards.cards.size() >= 1 ) {
            emptyView.setVisibility ( View.GONE );
            swipeRefresh.setVisibility ( View.VISIBLE );
            recyclerView.setVisibility ( View.VISIBLE );
            // A new adapter is built from the current config list instead of notifying the old
            // one, so rows reflect the latest server data.
            recyclerView.setAdapter ( new CardListAdapter ( this, bankCards,cardToggleDialog,categoryDialog ) );
            recyclerView.invalidate();
        }
        else {
            // With no cards the refresh layout is hidden as well, so pull-to-refresh is
            // unavailable and only the empty image remains.
            swipeRefresh.setVisibility ( View.GONE );
            recyclerView.setVisibility ( View.GONE );
            emptyView.setVisibility ( View.VISIBLE );
        }
    }

    /**
     * Ask the server to enable or disable a card limit (ATM, Foreign Transaction, etc
     *
     * @param selectedCard - owner of the limit
     * @param limit        - ATM, Foreign Transaction, etc
     * @param analytic     - analytics event to log
     */
    public void toggleCardLimit ( BankCard selectedCard, CardLimits.LimitKind limit, int analytic ) {
        // The event number is chosen by the caller in categoryDialog; this adds a second event
        // after the one logged there.
        Analytics.getTracker().logEvent ( analytic );
        this.selectedCard = selectedCard;
        String            key    = "";
        BankCard.BankCardOption option = null;

        // Maps each LimitKind to the key of its option on the card; any other kind throws
        // UnhandledLoginTypeException before a request is sent.
        switch ( limit ) {
            case ATM_LIMIT : {
                key = "dailyAtmLimitToggle";
            }
            break;
            case FOREIGN_TRANSACTIONS : {
                key = "foreignTransactionsToggle";
            }
            break;
            case PURCHASING_LIMIT : {
                key = "dailyPosLimitToggle";
            }
            break;
            default: {
                throw new UnhandledLoginTypeException ( limit );
            }
        }

        // The card's options map must contain the key, otherwise option is null and reading
        // enabled below throws.
        option = selectedCard.options.get ( key );

        // Requests the opposite of the option's current enabled flag; the matching result is the
        // request code 5 branch of onBundleResult, which applies the change named in the response.
        getCallManager().execute ( new ToggleCardLimitRequest ( selectedCard.id, limit, !option.enabled ) );

    }

    /**
     * Notify the adapter that the card has changed
     *
     * @param bankCard - modified card
     */

    public void notifyCardChanged ( BankCard bankCard ) {
        CardListAdapter adapter = ( CardListAdapter ) recyclerView.getAdapter();
        // Searches the adapter's own list, not the config list, matching by id and redrawing only
        // the first match.
        for ( int i = 0; i < adapter.cards.size(); i++ ) {
            BankCard currentCard = adapter.cards.get ( i );

            if ( bankCard.id.equals ( currentCard.id ) ) {
                recyclerView.getAdapter().notifyItemChanged ( i );
                return;
            }
        }
        // A card missing from the adapter is treated as an error; the message reports the card's
        // name rather than its id.
        throw new RuntimeException ( "Card with ID of " + bankCard.name + " not found!" );
    }

    /**
     * Handles the result of a server call
     */
    @Override
    public void onBundleResult ( int requestCode, int resultCode, Bundle data ) {
        super.onBundleResult ( requestCode, resultCode, data );
        // Every server result ends the refresh spinner, whatever its request or result code.
        swipeRefresh.setRefreshing ( false );
        BankCard validCard = null;
        // Code 1 carries a whole new list, so no single card is looked up; other codes resolve
        // selectedCard to its config copy, which is null if the card is no longer there.
        if ( requestCode != 1 ) {
            validCard = findCard ( selectedCard );
        }

        switch ( requestCode ) {
            case 1 : {
                switch ( resultCode ) {
                    case 200 : {
                        // Stores the new list in the shared config before updateVisibility, which
                        // reads the config to rebuild the adapter.
                        CardListResponse bankCards = ( CardListResponse ) data.getSerializable ( "com.dortevik.intent.extra.LIST_BANKCARDS" );
                        App.instance.getConfig().setCardList ( bankCards );
                        updateVisibility();
                        showMessage ( NavigationTarget.CARDS );

                    }
                    break;
                    case 201 : {
                        String message = data.getString ( "android.intent.extra.TEXT" );
                        showFatalError ( message );
                    }
                    break;
                }
            }
            break;

            case 2 : {
                switch ( resultCode ) {
                    case 200 : {
                        // The new state is derived from selectedCard as it was when the call was
                        // sent. Example: selectedCard.disabled false gives validCard.disabled true
                        // and enabled false, keeping the two flags opposite.
                        validCard.disabled = !selectedCard.disabled;
                        validCard.enabled = !validCard.disabled;
                        // notifyCardChanged matches by id only, so passing selectedCard refreshes
                        // the row of validCard as well.
                        notifyCardChanged ( selectedCard );
                        String message = data.getString ( "android.intent.extra.TEXT" );
                        showInfoSnackbar ( message );
                    }
                    break;
                    case 201 : {
                        String message = data.getString ( "android.intent.extra.TEXT" );
                        showNonFatalError ( message );
                    }
                    break;
                }
            }
            break;

            case 5 : {
                switch ( resultCode ) {
                    case 200 : {
                        // The response names which option was toggled, so the change is applied by
                        // that name rather than by the LimitKind that was sent.
                        String limit = data.getString ( "TOGGLED_OPTION_NAME" );
                        validCard.applyPendingChange ( limit );
                        notifyCardChanged ( selectedCard );
                        String message = data.getString ( "android.intent.extra.TEXT" );
                        showInfoSnackbar ( message );
                    }
                    break;

                    case 201 : {
                        String message = data.getString ( "android.intent.extra.TEXT" );
                        showNonFatalError ( message );
                    }
                    break;
                }
            }
            break;

            case 3 : {
                switch ( resultCode ) {
                    case 200 : {
                        // Applies the change pending under the category stored before the call,
                        // then opens the settings screen for that control so the user can
                        // configure it right away.
                        validCard.applyPendingChange ( pendingFilter );
                        notifyCardChanged ( selectedCard );
                        // Open the settings screen of the control that was just enabled
                        switch ( pendingFilter ) {
                            case "filterMerchantTypes" : {
                                Intent categoryIntent = new Intent ( getActivity(), LegacyCardsMerchantControlsActivity.class );
                                categoryIntent.putExtra ( "com.dortevik.extra.BANK_CARD", selectedCard );
                                // The cast requires the card's merchantTypes to be an ArrayList
                                // for it to travel in the Intent extra.
                                ArrayList< CardTypeOption > merchantTypes = ( ArrayList< CardTypeOption > ) selectedCard.merchantTypes;
                                categoryIntent.putExtra ( "com.dortevik.extra.ALLOWED_TYPES", merchantTypes );
                                // Request codes 10, 11 and 12 route the child's result back into
                                // the matching branch of onActivityResult.
                                startActivityForResult ( categoryIntent, 11 );
                            }
                            break;

                            case "filterTransactionTypes" : {
                                Intent categoryIntent = new Intent ( getActivity(), LegacyCardsTransactionControlsActivity.class );
                                categoryIntent.putExtra ( "com.dortevik.extra.BANK_CARD", selectedCard );
                                ArrayList< CardTypeOption > transactionTypes = ( ArrayList< CardTypeOption > ) selectedCard.transactionTypes;
                                categoryIntent.putExtra ( "com.dortevik.extra.ALLOWED_TYPES", transactionTypes );
                                startActivityForResult ( categoryIntent, 12 );
                            }
                            break;

                            case "filterTransactionAmount" : {
                                Intent categoryIntent = new Intent ( getActivity(), LegacyCardsSpendingLimitActivity.class );
                                categoryIntent.putExtra ( "com.dortevik.extra.BANK_CARD", selectedCard );
                                startActivityForResult ( categoryIntent, 10 );
                            }
                            break;

                            default: { }
                            break;
                        }
                    }
                    break;

                    case 201 : {
                        String message = data.getString ( "android.intent.extra.TEXT" );
                        showNonFatalError ( message );
                    }
                    break;
                }
            }
            break;

            // Other request codes and any result code besides 200 and 201 are ignored, apart from
            // the spinner already being stopped.
            default: { }
            break;
        }

    }

    /**
     * Send the call to the server to fetch the cards
     */

    public void fetchCards () {
        // The response arrives through onBundleResult, where the card list branch reads it from
        // LIST_BANKCARDS and replaces the config list.
        getCallManager().execute ( new LegacyCardsCalls() );
    }

    /**
     * Upon return, if the data is stale, refresh else, maintain current data strategy
     */
    @Override
    public void onResume () {
        super.onResume();
        // Runs on every resume, including after a child settings activity closes, so stale data is
        // fetched again whenever the screen comes back.
        refreshCards();
    }
}
