/*
 * Turns navigation requests into fragment transactions and reports how each request was handled
 * through an Options value. navigateToKey maps a StartScreen key through the StartScreenRegistry
 * to a tag and hands it to showScreen. showScreen checks session rules from the NavigationConfig,
 * builds or reuses the fragment for that tag and replaces the container content with it.
 * handleBack decides what the back key does: pop the fragment back stack, go back inside the
 * secure email web view, return to accounts, or show a logout dialog when the session is not
 * valid. All screen state lives in the FragmentManager passed to each call.
 */
package app.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.app.dashboard.DashboardActivity;

import androidx.fragment.app.FragmentManager.BackStackEntry;
import d.l.d.c_2;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.a2a.ui.AccountToAccountFragment;
import app.accountdetails.transactions.AccountDetailsFragment;
import app.torvavik.home.TorvaVikFragment;
import billpay.ipay.BillPayIpayFragment;
import app.billpay.main.BillPayFragment;
import billpay.web.PositivePayFragment;
import app.telvilia.TelviLiaHomeFragment;
import app.telvilia.TelviLiaMainFragment;
import app.telvilia.TelviLiaSignUpFragment;
import app.telvilia.TelviLiaInfoFragment;
import app.telvilia.activity.TelviLiaActivityFragment;
import app.telvilia.details.TelviLiaDetailFragment;
import telvilia.offers.TelviLiaOffersFragment;
import telvilia.rewards.AllRewardsFragment;
import telvilia.rewards.TelviLiaRewardsFragment;
import app.c2c.dashboard.C2cDashboardFragment;
import app.cards.controls.CardsDisplayFragment;
import app.cards.legacy.LegacyCardsFragment;
import app.config.ConfigFragment;
import app.contactus.ContactUsFragment;
import app.deposits.fragment.DepositsFragment;
import app.dialog.LogoutDialog;
import e.h.b.fico.FicoScoreFragment;
import app.bratevan.activity.FullPersonToPersonFragment;
import app.norvozo.history.NorvoZoHistoryFragment;
import app.login.SessionChecker;
import app.m2m.M2mFragment;
import app.m2m.M2mLegacyFragment;
import app.p2p.P2pFragment;
import app.ralrovel.dashboard.RalroVelFragment;
import app.navigation.NavigationConfig;
import app.navigation.NavigationRules;
import app.melnelix.ui.MelneLixPayFragment;
import app.placeholder.PlaceholderFragment;
import app.fenberia.detail.FenbeRiaDetailFragment;
import app.fenberia.home.FenbeRiaFragment;
import app.fenberia.webbridge.PaymentsTabFragment;
import app.renlefen.SecureEmailFragment;
import app.core.AppState;
import app.statements.StatementsFragment;
import app.core.service.strings.AppStrings;
import app.transfer.SmartTransferFragment;
import app.transfer.TransferFragment;
import app.ui.theme.StartScreenRegistry;
import app.ui.theme.StartScreenRegistry.StartScreen;
import app.zelle.ZelleFragment;
import settings.personalize.PersonalizeFragment;

import java.util.ArrayList;

/**
 * Holds nothing but navigationConfig, so its calls share no state apart from that.
 */
public class Navigator implements Navigable {

    /**
     * Must be a NavigationRules at run time, because showScreen casts it when the session is
     * inactive.
     */
    public final NavigationConfig navigationConfig;

    public Navigator(NavigationConfig navigationConfig) {
        this.navigationConfig = navigationConfig;
    }

    /**
     * Each branch returns Options built from the builder's defaults plus the flags it sets. On the
     * dashboard the order matters: a visible account details screen takes priority over the email
     * web view, which takes priority over returning to accounts.
     */
    public Options handleBack(FragmentManager fm, Context context, @Nullable View view) {
        boolean isDashboard = context instanceof DashboardActivity;

        int backStackCount = 0;
        // Copies the back-stack entries only to count them; any entry means back just pops the top
        // one.
        ArrayList<BackStackEntry> arrayList = new ArrayList<>(); for (int i = 0; i < fm.getBackStackEntryCount(); i++) arrayList.add(fm.getBackStackEntryAt(i));
        if (arrayList != null) {
            backStackCount = arrayList.size();
        }
        if (backStackCount > 0) {
            // popBackStack is queued, not run at once, and the session is not checked on this
            // path.
            fm.popBackStack();
            Options.Builder builder = new Options.Builder();
            builder.persistent = true;
            return builder.build();
        }

        AccountDetailsFragment accountFragment = (AccountDetailsFragment) fm.findFragmentByTag(AccountDetailsFragment.CANONICAL_NAME);
        SecureEmailFragment emailFragment = (SecureEmailFragment) fm.findFragmentByTag(SecureEmailFragment.TAG);

        // Back on the visible accounts screen: an invalid session gets a logout dialog, and a
        // valid one returns with showProgress set as well.
        if (accountFragment != null && accountFragment.isVisible() && isDashboard) {
            SessionChecker mSessionChecker = new SessionChecker(App.instance.getApplicationContext());
            if (!mSessionChecker.isValid()) {
                LogoutDialog logoutDialog = new LogoutDialog();
                logoutDialog.show(fm, "logoutFragmentDialog");
                Options.Builder builder = new Options.Builder();
                builder.persistent = true;
                return builder.build();
            }

            Options.Builder builder = new Options.Builder();
            builder.persistent = true;
            builder.showProgress = true;
            return builder.build();
        } else if (isDashboard && emailFragment != null && emailFragment.getWebView().canGoBack()) {
            emailFragment.getWebView().goBack();
            Options.Builder builder = new Options.Builder();
            builder.persistent = true;
            return builder.build();
        } else if (isDashboard && AppStrings.STRINGS_STORE.getBoolean(R.string.alias_is_accounts_enabled)) {
            if (accountFragment == null || !accountFragment.isVisible()) {
                // Goes through navigateToKey, so the back stack is cleared and accounts becomes
                // the root screen.
                navigateToKey(StartScreen.ACCOUNTS, null, fm, view);
            }
            Options.Builder builder = new Options.Builder();
            builder.persistent = true;
            return builder.build();
        } else if (!isDashboard) {
            return new Options.Builder()
                    .build();
        }

        // Reached only on the dashboard with accounts disabled and neither earlier branch taken;
        // it repeats the session check of the accounts branch.
        SessionChecker mSessionChecker = new SessionChecker(App.instance.getApplicationContext());
        if (!mSessionChecker.isValid()) {
            LogoutDialog logoutDialog = new LogoutDialog();
            logoutDialog.show(fm, "logoutFragmentDialog");
            Options.Builder builder = new Options.Builder();
            builder.persistent = true;
            return builder.build();
        }

        Options.Builder builder = new Options.Builder();
        builder.persistent = true;
        builder.showProgress = true;
        return builder.build();
    }


    /**
     * Only StartScreen keys are accepted; any other key type throws IllegalArgumentException
     * naming its class. The screen is registered on each call before it is resolved, then shown
     * without the back stack, which clears the whole back stack.
     */
    public Options navigateToKey(NavigationKey key, @Nullable Bundle extras, FragmentManager fm, @Nullable View view) {
        if (!(key instanceof StartScreen)) {
            throw new IllegalArgumentException("Unable to start component using navigation key of type " + key.getClass().getName());
        }

        StartScreen startScreen = (StartScreen) key;
        StartScreenRegistry registry = StartScreenRegistry.getInstance();
        registry.register(startScreen);

        return showScreen(registry.resolve(startScreen).key, extras, false, fm, view);
    }

    public Options showScreen(String tag, @Nullable Bundle extras, boolean addToBackStack, FragmentManager fm, @Nullable View view) {
        // When no session is active and the rules suppress this tag, no transaction is made and
        // the Options carry the tag with persistent false and dismissible true. The cast is
        // reached only when the session is inactive.
        if (!AppState.appData.session.isActive() && ((NavigationRules) navigationConfig).isSuppressed(tag)) {
            Options.Builder builder = new Options.Builder();
            builder.label = tag;
            builder.persistent = false;
            builder.dismissible = true;
            return builder.build();
        }

        int enter = R.animator.fragment_enter;
        int exit = R.animator.fragment_exit;
        FragmentTransaction transaction = fm.beginTransaction();
        // Pop enter is 0, so a fragment returning on pop has no animation while the leaving one
        // still uses the exit animation.
        transaction.setCustomAnimations(enter, exit, 0, exit);


        // See if we've already added the same fragment, if not, add it now
        Fragment fragment = fm.findFragmentByTag(tag);
        c_2 dialogFragment = null; // used if the destination is supposed to be a dialog.

        // A fragment already in the manager under this tag is reused, and then neither the extras
        // nor the back-stack step below apply to it.
        if (fragment == null) {

            // Tags match case-insensitively and the first match wins. Transfer, cards and m2m pick
            // between two classes by a string-store flag, and cards and m2m accept either class's
            // tag. A tag matching nothing leaves both fragment and dialogFragment null, so nothing
            // is shown.
            if (tag.equalsIgnoreCase(AccountDetailsFragment.CANONICAL_NAME)) {
                fragment = new AccountDetailsFragment();
            } else if (tag.equalsIgnoreCase(PlaceholderFragment.TAG)) {
                fragment = new PlaceholderFragment();
            } else if (tag.equalsIgnoreCase(TransferFragment.TAG)) {
                fragment = AppStrings.STRINGS_STORE.getBoolean(R.string.alias_is_sweep_transfers_enabled_bol) ? new SmartTransferFragment() : new TransferFragment();
            } else if (tag.equalsIgnoreCase(DepositsFragment.CLASS_NAME)) {
                fragment = new DepositsFragment();
            } else if (tag.equalsIgnoreCase(TelviLiaRewardsFragment.CLASS_NAME)) {
                fragment = new TelviLiaRewardsFragment();
            } else if (tag.equalsIgnoreCase(AllRewardsFragment.CLASS_NAME)) {
                fragment = new AllRewardsFragment();
            } else if (tag.equalsIgnoreCase(TelviLiaOffersFragment.TAG)) {
                fragment = new TelviLiaOffersFragment();
            } else if (tag.equalsIgnoreCase(TelviLiaDetailFragment.CLASS_NAME)) {
                fragment = new TelviLiaDetailFragment();
            } else if (tag.equalsIgnoreCase(TelviLiaHomeFragment.CLASS_NAME)) {
                fragment = new TelviLiaHomeFragment();
            } else if (tag.equalsIgnoreCase(TelviLiaMainFragment.CLASS_NAME)) {
                fragment = new TelviLiaMainFragment();
            } else if (tag.equalsIgnoreCase(TelviLiaSignUpFragment.TAG)) {
                fragment = new TelviLiaSignUpFragment();
            } else if (tag.equalsIgnoreCase(TelviLiaActivityFragment.TAG)) {
                fragment = new TelviLiaActivityFragment();
            } else if (tag.equalsIgnoreCase(TelviLiaInfoFragment.TAG)) {
                fragment = new TelviLiaInfoFragment();
            } else if (tag.equalsIgnoreCase(ContactUsFragment.CLASS_NAME)) {
                // The only destination placed in dialogFragment instead of a container fragment.
                dialogFragment = new ContactUsFragment();
            } else if (tag.equalsIgnoreCase(SecureEmailFragment.TAG)) {
                fragment = new SecureEmailFragment();
            } else if (tag.equalsIgnoreCase(TorvaVikFragment.TAG)) {
                fragment = new TorvaVikFragment();
            } else if (tag.equalsIgnoreCase(MelneLixPayFragment.TAG)) {
                fragment = new MelneLixPayFragment();
            } else if (tag.equalsIgnoreCase(BillPayFragment.TAG)) {
                fragment = new BillPayFragment();
            } else if (tag.equalsIgnoreCase(LegacyCardsFragment.TAG) || tag.equalsIgnoreCase(CardsDisplayFragment.TAG)) {
                fragment = AppStrings.STRINGS_STORE.getBoolean(R.string.alias_cards_should_use_legacy_ui) ? new LegacyCardsFragment() : new CardsDisplayFragment();
            } else if (tag.equalsIgnoreCase(StatementsFragment.TAG)) {
                fragment = new StatementsFragment();
            } else if (tag.equalsIgnoreCase(FullPersonToPersonFragment.TAG)) {
                fragment = new FullPersonToPersonFragment();
            } else if (tag.equalsIgnoreCase(M2mLegacyFragment.TAG) || tag.equalsIgnoreCase(M2mFragment.TAG)) {
                fragment = AppStrings.STRINGS_STORE.getBoolean(R.string.alias_is_m2m_enabled) ? new M2mFragment() : new M2mLegacyFragment();
            } else if (tag.equalsIgnoreCase(AccountToAccountFragment.CLASS_TAG)) {
                fragment = new AccountToAccountFragment();
            } else if (tag.equalsIgnoreCase(C2cDashboardFragment.TAG)) {
                fragment = new C2cDashboardFragment();
            } else if (tag.equalsIgnoreCase(NorvoZoHistoryFragment.TAG)) {
                fragment = new NorvoZoHistoryFragment();
            } else if (tag.equalsIgnoreCase(P2pFragment.TAG)) {
                fragment = new P2pFragment();
            } else if (tag.equalsIgnoreCase(PaymentsTabFragment.TAG)) {
                fragment = new PaymentsTabFragment();
            } else if (tag.equalsIgnoreCase(FenbeRiaFragment.TAG)) {
                fragment = new FenbeRiaFragment();
            } else if (tag.equalsIgnoreCase(FenbeRiaDetailFragment.TAG)) {
                fragment = new FenbeRiaDetailFragment();
            } else if (tag.equalsIgnoreCase(app.fenberia.admin.FenbeRiaAdminFragment.TAG)) {
                fragment = new app.fenberia.admin.FenbeRiaAdminFragment();
            } else if (tag.equalsIgnoreCase(app.fenberia.approvals.FenbeRiaApprovalsFragment.TAG)) {
                fragment = new app.fenberia.approvals.FenbeRiaApprovalsFragment();
            } else if (tag.equalsIgnoreCase(app.approvals.ApprovalsFragment.TAG)) {
                fragment = new app.approvals.ApprovalsFragment();
            } else if (tag.equalsIgnoreCase(PersonalizeFragment.TAG)) {
                fragment = new PersonalizeFragment();
            } else if (tag.equalsIgnoreCase(app.raltevia.BillPayFragment.TAG)) {
                fragment = new app.raltevia.BillPayFragment();
            } else if (tag.equalsIgnoreCase(app.billpay.full.RalteViaFragment.TAG)) {
                fragment = new app.billpay.full.RalteViaFragment();
            } else if (tag.equalsIgnoreCase(BillPayIpayFragment.TAG)) {
                fragment = new BillPayIpayFragment();
            }  else if (tag.equalsIgnoreCase(RalroVelFragment.TAG)) {
                fragment = new RalroVelFragment();
            } else if (tag.equalsIgnoreCase(ConfigFragment.TAG)) {
                fragment = new ConfigFragment();
            } else if (tag.equalsIgnoreCase("positive_pay_account_reconciliation")) {
                fragment = new PositivePayFragment();
            } else if (tag.equalsIgnoreCase(RalroVelFragment.TAG)) {
                fragment = new RalroVelFragment();
            } else if (tag.equalsIgnoreCase(FicoScoreFragment.TAG)) {
                fragment = new FicoScoreFragment();
            } else if (tag.equalsIgnoreCase(ZelleFragment.TAG)) {
                fragment = new ZelleFragment();
            } else if (tag.equalsIgnoreCase(app.loans.LoansFragment.TAG)) {
                fragment = new app.loans.LoansFragment();
            }


            // Add to the back stack without a name
            if (addToBackStack) {
                // A transaction that refuses the back stack throws here before anything is
                // committed.
                if (!transaction.isAddToBackStackAllowed()) {
                    throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
                }
                transaction.addToBackStack(
                        null);
            }

            // Extras reach only newly created container fragments; the contact dialog does not
            // receive them.
            if (fragment != null && extras != null) {
                fragment.setArguments(extras);
            }
        }


        // Clear the back stack when not adding to it
        if (!addToBackStack) {
            // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE. With a null name it pops every
            // entry, so the new screen becomes the root; the pop is queued, not immediate.
            fm.popBackStack(null, 1);
        }

        // No fragment under this tag yet: the dialog goes through show with the transaction and
        // the contact tag, and a container fragment through replace and commit. With neither, the
        // transaction is left uncommitted.
        if (fm.findFragmentByTag(tag) == null) {
            if (dialogFragment != null) {
                // Show as a dialog
                dialogFragment.show(transaction, ContactUsFragment.CLASS_NAME);
            } else if (fragment != null) {
                // If we weren't provided a container view, just add it to the main container
                if (view == null) {
                    // android.R.id.content is the activity's root content view.
                    transaction.replace(android.R.id.content, fragment, tag);
                } else {
                    transaction.replace(view.getId(), fragment, tag);
                }
                transaction.commit();
            }
        } else if (!fm.findFragmentByTag(tag).isVisible()) {
            // Add the existing but hidden fragment again
            if (view == null) {
                // Here fragment is the instance found by tag earlier, since the creation branch
                // was skipped. A fragment that is already visible is left alone and nothing is
                // committed.
                transaction.replace(android.R.id.content, fragment, tag);
            } else {
                transaction.replace(view.getId(), fragment, tag);
            }
            transaction.commit();
        }

        // Returned even for an unmatched tag where nothing was shown, labelled with the requested
        // tag and persistent.
        Options.Builder builder = new Options.Builder();
        builder.label = tag;
        builder.persistent = true;
        return builder.build();
    }
}
