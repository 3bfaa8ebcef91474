/*
 * Maps a clicked button id to one navigation action on the host activity and then logs one
 * analytics event number for that click. onClick passes the view id to handleClick. handleClick
 * closes the dashboard drawer, records whether the host is a springboard, runs one switch case,
 * and logs eventId unless that case set it to -1. Most screen cases follow one of three routes.
 * From a springboard, a new activity is started with a fragment intent. Otherwise the feature or
 * fragment is shown, or a fragment already present under its tag is reset to page 0. The buzz
 * points buttons first pass through checkTelviLiaEnrollment, which reads the shared TelviLiaStatus
 * singleton.
 */
package app.base.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.SearchView;

import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.app.auxiliarymenu.activity.AuxiliaryBaseActivity;
import com.dortevik.app.check.CheckReorderActivity;
import com.dortevik.app.dashboard.DashboardActivity;
import com.dortevik.app.directory.DirectoryActivity;
import com.dortevik.app.errortesting.CrashAppActivity;
import com.dortevik.app.location.activity.LocationsActivity;
import com.dortevik.app.login.splashscreen.SplashScreen;
import com.dortevik.app.login.springboard.SpringboardActivity;
import com.dortevik.app.misc.RewardsActivity;
import com.dortevik.app.ralrovel.activity.RalroVelSelectMerchant;
import com.dortevik.app.register.RegisterActivity;
import com.dortevik.app.sso.SsoWebViewActivity;
import com.dortevik.app.web.ExternalInterfaceActivity;
import com.dortevik.app.web.ExternalUrlActivity;
import com.dortevik.app.web.WebViewActivity;

import app.a2a.ui.AccountToAccountFragment;
import app.torvavik.home.TorvaVikFragment;
import app.approvals.ApprovalsFragment;
import app.billpay.full.RalteViaFragment;
import billpay.ipay.BillPayIpayFragment;
import app.billpay.main.BillPayFragment;
import app.telvilia.TelviLiaInfoFragment;
import app.telvilia.TelviLiaSignUpFragment;
import app.telvilia.activity.TelviLiaActivityFragment;
import telvilia.rewards.TelviLiaRewardsFragment;
import app.c2c.dashboard.C2cDashboardFragment;
import app.cards.legacy.LegacyCardsFragment;
import app.common.PushNotificationHelper;
import app.common.option.None;
import app.common.option.Option;
import app.config.AppConfig;
import app.contact.ContactFragment;
import app.core.fragment.BaseFragment;
import app.data.telvilia.TelviLiaStatus;
import app.deposits.fragment.DepositsFragment;
import app.feature.FeatureRouter;
import e.h.b.fico.FicoScoreFragment;
import app.bratevan.activity.FullPersonToPersonFragment;
import app.norvozo.history.NorvoZoHistoryFragment;
import app.loans.LoansFragment;
import app.logging.Logger;
import app.login.LoginFragment;
import app.ralrovel.dashboard.RalroVelFragment;
import app.p2p.P2pFragment;
import app.melnelix.ui.MelneLixPayFragment;
import app.fenberia.admin.FenbeRiaAdminFragment;
import app.fenberia.approvals.FenbeRiaApprovalsFragment;
import app.fenberia.home.FenbeRiaFragment;
import app.renlefen.SecureEmailFragment;
import app.service.request.CheckStatusRequest;
import app.service.request.CheckWithdrawalRequest;
import app.service.request.FeatureRequest;
import app.service.request.NewAccountRequest;
import app.service.request.OnboardingRequest;
import settings.personalize.PersonalizeFragment;
import app.statements.StatementsFragment;
import app.transfer.TransferFragment;
import app.util.AppUtils;

/**
 * Routes clicks on dashboard, springboard and menu buttons to the matching screen or request
 * and logs an analytics event for each handled button.
 */
public class ButtonClickHandler implements View.OnClickListener {
    /**
     * handleClick sets this to true when the host is a SpringboardActivity, and this class never
     * sets it back to false, so once true it stays true for this handler. Many cases use it twice:
     * to pick the event number, and to decide whether to cast activity to SpringboardActivity.
     * Those casts only hold while it is true for a springboard host. Being public, it can also be
     * written from outside this class.
     */
    public boolean fromSpringboard;
    /**
     * Every action in handleClick goes through this host, which starts activities, shows fragments
     * and features, sends requests and checks permissions. It is fixed at construction.
     * checkTelviLiaEnrollment uses its own parameter rather than this field.
     */
    public final BaseActivity activity;

    /**
     * Checks the Buzz Points enrollment state and shows the sign up screen or a message when
     * the user may not continue yet.
     *
     * @return true if the user is enrolled and activated
     */
    public final boolean checkTelviLiaEnrollment(BaseActivity activity) {
        // Each status field is read from the singleton once, up front, so every branch below tests
        // the same values. statusCode is dereferenced with equals, so it must not be null when
        // this runs.
        String statusCode = TelviLiaStatus.getInstance().statusCode;
        boolean enrolled = TelviLiaStatus.getInstance().enrolled;
        boolean activated = TelviLiaStatus.getInstance().activated;
        String activationInfo = TelviLiaStatus.getInstance().activationInfo;
        String message = TelviLiaStatus.getInstance().message;
        // Only code "200" together with enrolled and activated lets the caller go on. Every other
        // combination returns false, and the caller's screen is then not shown.
        if (statusCode.equals("200") && enrolled && activated) {
            return true;
        }
        // Not enrolled: event 1835 is logged here, before the sign up fragment is shown. The
        // caller logs its own event afterwards. For example, a click on btn_buzz_points_info by a
        // user who is not enrolled records 1835 and then 1834.
        if (statusCode.equals("200") && !enrolled) {
            AppUtils.analytics().logEvent(1835);
            // handleClick has already closed the drawer for a dashboard host. This method is
            // public and takes any activity, so it closes the drawer again for its own callers.
            if (activity instanceof DashboardActivity) {
                ((DashboardActivity) activity).closeDrawerIfOpen();
            }
            activity.showFragment(TelviLiaSignUpFragment.TAG, null);
            return false;
        }
        // Enrolled but not activated: the sign up success title and text are shown, with
        // activationInfo appended straight after the text and no separator added here.
        if (statusCode.equals("200") && enrolled && !activated) {
            activity.showMessage(AppConfig.instance.getString(R.string.alias_buzz_points_sign_up_success_message_title_txt),
                    AppConfig.instance.getString(R.string.alias_buzz_points_sign_up_success_message_txt) + activationInfo);
            return false;
        }
        // Code "201" shows the status message with a null title and closes the drawer. Any code
        // other than "200" or "201" falls through to return false with nothing shown.
        if (statusCode.equals("201")) {
            activity.showMessage(null, message);
            if (activity instanceof DashboardActivity) {
                ((DashboardActivity) activity).closeDrawerIfOpen();
            }
        }
        return false;
    }

    /**
     * Stores the host only. fromSpringboard starts false and is changed only inside handleClick.
     */
    public ButtonClickHandler(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs the action for one id and then logs its event number. Every case sets eventId itself
     * except btn_billpay, btn_billpay_ipay, btn_full_billpay and btn_payeebillpay, which set it
     * only off the springboard. On a springboard those four keep the default 1505, so btn_billpay
     * logs 1015 from the dashboard but 1505 from a springboard.
     */
    public void handleClick(int id) {
        // The drawer is closed first, for every id including ones with no case, so no action runs
        // with it still open.
        if (activity instanceof DashboardActivity) {
            ((DashboardActivity) activity).closeDrawerIfOpen();
        }
        // This is the only place fromSpringboard becomes true, and it happens before the switch so
        // that every case below sees it.
        if (activity instanceof SpringboardActivity) {
            fromSpringboard = true;
        }
        // Analytics event to log after the click; -1 logs nothing
        int eventId = 1505;
        Intent intent;
        switch (id) {
            // Three ids share this case. The registration intent starts only when its data string
            // is not empty, so an empty address opens nothing but still logs 1073. Request code
            // 700 is also used by btn_help and reset_password_button, so a result with code 700
            // cannot by itself tell which of these buttons started it.
            case R.id.b_regstr_pin_horz:
            case R.id.b_regstr_pin_vert:
            case R.id.register_button:
                eventId = 1073;
                intent = RegisterActivity.createIntent(R.string.alias_registrationurl, null);
                if (AppUtils.isNotEmpty(intent.getDataString())) {
                    activity.startActivityForResult(intent, 700);
                }
                break;
            case R.id.btn_about:
                eventId = 1012;
                // The address from getUrl becomes the intent data. The same empty data check
                // guards the start, and 1012 is logged whether or not anything opens.
                intent = WebViewActivity.createSimpleIntent(AppConfig.getInstance()
                        .getUrl(R.string.alias_aboutus_aboutus_html));
                if (AppUtils.isNotEmpty(intent.getDataString())) {
                    activity.startActivity(intent);
                }
                break;
            case R.id.btn_account_details:
                eventId = 1820;
                // A FeatureRequest for "accountdetails" is sent instead of opening a screen here.
                // A null selection is replaced by an empty None, so the request never carries
                // null. Otherwise the selection is cast to Option<byte[]>.
                activity.getRequestDispatcher().send(new FeatureRequest("accountdetails",
                        activity.getSelectedAccountData() != null
                                ? (Option<byte[]>) activity.getSelectedAccountData()
                                : new None<>()));
                break;
            case R.id.btn_account_to_account:
                if (fromSpringboard) {
                    eventId = 2000;
                } else {
                    eventId = 2003;
                }
                // There are three routes. From a springboard, a new activity starts with a
                // fragment intent for the tag. Elsewhere, the feature is shown if no fragment is
                // registered under the tag yet. If one is, it is reset to page 0 instead of being
                // shown a second time. The same pattern recurs for TorvaVik, the four bill pay
                // variants, C2C, full P2P, NorvoZo, loans, retail plus and transfers.
                if (fromSpringboard) {
                    activity.startActivity(((SpringboardActivity) activity)
                            .createFragmentIntent(AccountToAccountFragment.CLASS_TAG));
                } else if (activity.getSupportFragmentManager().findFragmentByTag(AccountToAccountFragment.CLASS_TAG) == null) {
                    activity.showFeature(FeatureRouter.Feature.A2A, null);
                } else {
                    // The fragment found under the tag is cast to its class and reset through the
                    // BaseFragment type. A fragment of another class under this tag would make the
                    // cast throw ClassCastException.
                    BaseFragment fragment = (AccountToAccountFragment) activity.getSupportFragmentManager()
                            .findFragmentByTag(AccountToAccountFragment.CLASS_TAG);
                    fragment.resetToPage(0);
                }
                break;
            case R.id.btn_accounts:
                if (fromSpringboard) {
                    eventId = 1094;
                } else {
                    eventId = 1706;
                }
                if (fromSpringboard) {
                    // From a springboard, the dashboard is opened through prepareIntent with
                    // Extra.EXTRA_RESPECT_STARTSCREEN set to true. Elsewhere, the ACCOUNTS feature
                    // is shown inside the current activity.
                    intent = ((SpringboardActivity) activity)
                            .prepareIntent(new Intent(activity, DashboardActivity.class));
                    intent.putExtra("Extra.EXTRA_RESPECT_STARTSCREEN", true);
                    activity.startActivity(intent);
                } else {
                    activity.showFeature(FeatureRouter.Feature.ACCOUNTS, null);
                }
                break;
            case R.id.btn_allied_billpay:
                if (fromSpringboard) {
                    eventId = 2167;
                } else {
                    eventId = 1376;
                }
                if (fromSpringboard) {
                    activity.startActivity(((SpringboardActivity) activity)
                            .createFragmentIntent(TorvaVikFragment.TAG));
                } else if (activity.getSupportFragmentManager().findFragmentByTag(TorvaVikFragment.TAG) == null) {
                    // Off the springboard, ALLIED_BILLPAY is shown only when no TorvaVikFragment
                    // is registered under its tag; an existing one is reset to page 0.
                    activity.showFeature(FeatureRouter.Feature.ALLIED_BILLPAY, null);
                } else {
                    BaseFragment fragment = (TorvaVikFragment) activity.getSupportFragmentManager()
                            .findFragmentByTag(TorvaVikFragment.TAG);
                    fragment.resetToPage(0);
                }
                break;
            case R.id.btn_approvals:
                if (fromSpringboard) {
                    eventId = 1740;
                } else {
                    eventId = 1739;
                }
                // Unlike the reuse pattern, there is no tag lookup here: off the springboard the
                // APPROVALS feature is shown on every click. btn_cards, btn_deposits and
                // btn_person_to_person work the same way.
                if (fromSpringboard) {
                    activity.startActivity(((SpringboardActivity) activity)
                            .createFragmentIntent(ApprovalsFragment.TAG));
                } else {
                    activity.showFeature(FeatureRouter.Feature.APPROVALS, null);
                }
                break;
            case R.id.btn_auxmenu: {
                eventId = 2202;
                // The braces give loginFragment its own scope. If a LoginFragment is present under
                // its tag, its searchView loses focus before the auxiliary menu activity starts.
                // Both the fragment and its searchView are checked for null first.
                LoginFragment loginFragment = (LoginFragment) activity.getSupportFragmentManager()
                        .findFragmentByTag(LoginFragment.TAG);
                if (loginFragment != null) {
                    SearchView searchView = loginFragment.searchView;
                    if (searchView != null) {
                        searchView.clearFocus();
                    }
                }
                activity.startActivity(new Intent(activity, AuxiliaryBaseActivity.class));
                break;
            }
            case R.id.btn_bazing:
                eventId = 1909;
                // First tries the launch intent of the package whose name comes from config.
                // getLaunchIntentForPackage returns null when no such package can be launched, and
                // a VIEW intent for the configured URI is used instead.
                intent = activity.getPackageManager().getLaunchIntentForPackage(AppConfig.getInstance()
                        .getString(R.string.alias_bazing_intent_uri_txt));
                if (intent == null) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(AppConfig.getInstance().getString(R.string.alias_bazing_uri_txt)));
                }
                // FLAG_ACTIVITY_NEW_TASK is added on both paths, so either target starts in its
                // own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                break;
            case R.id.btn_billpay:
                // 1015 is set only off the springboard; on a springboard the default 1505 is
                // logged. btn_billpay_ipay, btn_full_billpay and btn_payeebillpay follow the same
                // rule with the same number.
                if (!fromSpringboard) {
                    eventId = 1015;
                }
                if (fromSpringboard) {
                    activity.startActivity(((SpringboardActivity) activity)
                            .createFragmentIntent(BillPayFragment.TAG));
                } else if (activity.getSupportFragmentManager().findFragmentByTag(BillPayFragment.TAG) == null) {
                    activity.showFeature(FeatureRouter.Feature.BILLPAY_BASIC, null);
                } else {
                    BaseFragment fragment = (BillPayFragment) activity.getSupportFragmentManager()
                            .findFragmentByTag(BillPayFragment.TAG);
                    fragment.resetToPage(0);
                }
                break;
            case R.id.btn_billpay_ipay:
                if (!fromSpringboard) {
                    eventId = 1015;
                }
                if (fromSpringboard) {
                    activity.startActivity(((SpringboardActivity) activity)
                            .createFragmentIntent(BillPayIpayFragment.TAG));
                } else if (activity.getSupportFragmentManager().findFragmentByTag(BillPayIpayFragment.TAG) == null) {
                    activity.showFeature(FeatureRouter.Feature.BILLPAY_IPAY, null);
                } else {
                    BaseFragment fragment = (BillPayIpayFragment) activity.getSupportFragmentManager()
                            .findFragmentByTag(BillPayIpayFragment.TAG);
                    fragment.resetToPage(0);
                }
                break;
            case R.id.btn_billpay_sso:
                eventId = 2240;
                // SsoWebViewActivity gets a title id and the feature name FEATURE_BILLPAY_SSO. The
                // other SSO buttons differ only in these two arguments and in their event numbers.
                activity.startActivity(SsoWebViewActivity.createIntent(
                        R.string.alias_dashboard_screentitlebillpaysso_txt, "FEATURE_BILLPAY_SSO"));
                break;
            case R.id.btn_blog:
                if (fromSpringboard) {
                    eventId = 1273;
                } else {
                    eventId = 1707;
                }
                // The blog address is read with getUrl, and the start is skipped when the
                // resulting data string is empty. The event, 1273 or 1707, is logged either way.
                intent = WebViewActivity.createSimpleIntent(AppConfig.getInstance().getUrl(R.string.alias_blogurl));
                if (AppUtils.isNotEmpty(intent.getDataString())) {
                    activity.startActivity(intent);
                }
                break;
            case R.id.btn_business_login:
                eventId = 2135;
                // Acts only from a springboard, where it opens the login fragment with the
                // business login shortcut extra set to true. Elsewhere nothing opens, but 2135 is
                // still logged.
                if (fromSpringboard) {
                    intent = ((SpringboardActivity) activity).createFragmentIntent(LoginFragment.TAG);
                    intent.putExtra("com.dortevik.intent.extra.SHORTCUT_TO_BUSINESS_LOGIN_VIEW", true);
                    activity.startActivity(intent);
                }
                break;
            case R.id.btn_buzz_points_activity:
                eventId = 1833;
                // preload("telvilia") runs before the enrollment check, so it happens even when
                // the check returns false and no screen is shown.
                FeatureRouter.getInstance().preload("telvilia");
                if (checkTelviLiaEnrollment(activity)) {
                    activity.showFragment(TelviLiaActivityFragment.TAG, null);
                }
                break;
            case R.id.btn_buzz_points_info:
                eventId = 1834;
                FeatureRouter.getInstance().preload("telvilia");
                if (checkTelviLiaEnrollment(activity)) {
                    activity.showFragment(TelviLiaInfoFragment.TAG, null);
                }
                break;
            case R.id.btn_buzz_points_offers:
                eventId = 1832;
                // The location permission is checked first. Because && stops early, the enrollment
                // check, and any sign up screen or message it shows, only follows a granted
                // permission. Unlike the other Buzz Points buttons, this one does not preload
                // telvilia.
                if (activity.checkPermission(PermissionType.LOCATION, R.id.btn_buzz_points_offers)
                        && checkTelviLiaEnrollment(activity)) {
                    activity.showFeature(FeatureRouter.Feature.TELVILIA, null);
                }
                break;
            case R.id.btn_buzz_points_rewards:
                eventId = 1831;
                FeatureRouter.getInstance().preload("telvilia");
                if (checkTelviLiaEnrollment(activity)) {
                    // The rewards fragment is shown by its CLASS_NAME constant only after the
                    // enrollment check returns true; a false result leaves whatever
                    // checkTelviLiaEnrollment showed.
                    activity.showFragment(TelviLiaRewardsFragment.CLASS_NAME, null);
                }
                break;
            case R.id.btn_cards:
                if (fromSpringboard) {
                    eventId = 1285;
                } else {
                    eventId = 1274;
                }
                if (fromSpringboard) {
                    activity.startActivity(((SpringboardActivity) activity)
                            .createFragmentIntent(LegacyCardsFragment.TAG));
                } else {
                    activity.showFeature(FeatureRouter.Feature.CARDS_LEGACY, null);
                }
                break;
            case R.id.btn_checkreorder:
                if (fromSpringboard) {
                    eventId = 1508;
                } else {
                    eventId = 1511;
                }
                // CheckReorderActivity starts in both contexts. Only the event number, 1508 or
                // 1511, depends on the springboard.
                activity.startActivity(new Intent(activity, CheckReorderActivity.class));
                break;
            case R.id.btn_checkstatus:
                eventId = 1908;
                // Like btn_checkwithdrawal, this case only sends a request through the dispatcher;
                // no screen is opened in this method.
                activity.getRequestDispatcher().send(new CheckStatusRequest());
                break;
            case R.id.btn_checkwithdrawal:
                eventId = 1907;
                activity.getRequestDispatcher().send(new CheckWithdrawalRequest());
                break;
            case R.id.btn_contact:
                if (fromSpringboard) {
                    eventId = 1067;
                } else {
                    eventId = 1010;
                }
                if (fromSpringboard) {
                    // Both contexts show ContactFragment. From a springboard, the three-argument
                    // overload is used with true as its last argument.
                    activity.showFragment(ContactFragment.TAG, null, true);
                } else {
                    activity.showFragment(ContactFragment.TAG, null);
                }
                break;
            case R.id.btn_crash_app:
                // The intent is built with the application context from App rather than with
                // activity. eventId is set to -1 afterwards, so no analytics event follows.
                activity.startActivity(new Intent(App.getInstance().getApplicationContext(),
                        CrashAppActivity.class));
                eventId = -1;
                break;
            case R.id.btn_customer_to_customer:
                if (fromSpringboard) {
                    eventId = 1848;
                } else {
                    eventId = 1849;
                }
                if (fromSpringboard) {
                    activity.startActivity(((SpringboardActivity) activity)
                            .createFragmentIntent(C2cDashboardFragment.TAG));
                } else if (activity.getSupportFragmentManager().findFragmentByTag(C2cDashboardFragment.TAG) == null) {
                    activity.showFeature(FeatureRouter.Feature.C2C, null);
                } else {
                    BaseFragment fragment = (C2cDashboardFragment) activity.getSupportFragmentManager()
                            .findFragmentByTag(C2cDashboardFragment.TAG);
                    fragment.resetToPage(0);
                }
                break;
            case R.id.btn_deposits:
                if (fromSpringboard) {
                    eventId = 1090;
                } else {
                    eventId = 1477;
                }
                if (fromSpringboard) {
                    // From a springboard, the fragment intent is created from
                    // DepositsFragment.CLASS_NAME; elsewhere the RDC feature is shown with no tag
                    // lookup.
                    activity.startActivity(((SpringboardActivity) activity)
                            .createFragmentIntent(DepositsFragment.CLASS_NAME));
                } else {
                    activity.showFeature(FeatureRouter.Feature.RDC, null);
                }
                break;
            case R.id.btn_directory:
                if (fromSpringboard) {
                    eventId = 1550;
                } else {
                    eventId = 1708;
                }
                // DirectoryActivity starts the same way in both contexts; only the event number,
                // 1550 or 1708, changes.
                activity.startActivity(new Intent(activity, DirectoryActivity.class));
                break;
            case R.id.btn_eforms1:
                eventId = 1773;
                // Each of the six eforms buttons sends a FeatureRequest whose code is read from
                // config at click time. The second argument is null here, where
                // btn_account_details passes an Option.
                activity.getRequestDispatcher().send(new FeatureRequest(AppConfig.getInstance()
                        .getString(R.string.alias_eforms1_feature_code), null));
                break;
            case R.id.btn_eforms2:
                eventId = 1774;
                activity.getRequestDispatcher().send(new FeatureRequest(AppConfig.getInstance()
                        .getString(R.string.alias_eforms2_feature_code), null));
                break;
            case R.id.btn_eforms3:
                eventId = 1775;
                activity.getRequestDispatcher().send(new FeatureRequest(AppConfig.getInstance()
                        .getString(R.string.alias_eforms3_feature_code), null));
                break;
            case R.id.btn_eforms4:
                eventId = 1840;
                activity.getRequestDispatcher().send(new FeatureRequest(AppConfig.getInstance()
                        .getString(R.string.alias_eforms4_feature_code), null));
                break;
            case R.id.btn_eforms5:
                eventId = 1841;
                activity.getRequestDispatcher().send(new FeatureRequest(AppConfig.getInstance()
                        .getString(R.string.alias_eforms5_feature_code), null));
                break;
            case R.id.btn_eforms6:
                eventId = 1842;
                activity.getRequestDispatcher().send(new FeatureRequest(AppConfig.getInstance()
                        .getString(R.string.alias_eforms6_feature_code), null));
                break;
            case R.id.btn_externalurl1:
                eventId = 1770;
                // The six externalurl buttons open the same ExternalUrlActivity. Only TYPE_CODE,
                // "1" to "6", and the SCREEN_TITLE string set them apart. Titles for 1 to 3 come
                // from dashboard strings and titles for 4 to 6 from auxiliary menu strings.
                intent = new Intent(activity, ExternalUrlActivity.class);
                intent.putExtra("com.dortevik.extra.TYPE_CODE", "1");
                intent.putExtra("com.dortevik.extra.SCREEN_TITLE", AppConfig.getInstance()
                        .getString(R.string.alias_dashboard_screentitleexternalurl1_txt));
                activity.startActivity(intent);
                break;
            case R.id.btn_externalurl2:
                eventId = 1771;
                intent = new Intent(activity, ExternalUrlActivity.class);
                intent.putExtra("com.dortevik.extra.TYPE_CODE", "2");
                intent.putExtra("com.dortevik.extra.SCREEN_TITLE", AppConfig.getInstance()
                        .getString(R.string.alias_dashboard_screentitleexternalurl2_txt));
                activity.startActivity(intent);
                break;
            case R.id.btn_externalurl3:
                eventId = 1772;
                intent = new Intent(activity, ExternalUrlActivity.class);
                intent.putExtra("com.dortevik.extra.TYPE_CODE", "3");
                intent.putExtra("com.dortevik.extra.SCREEN_TITLE", AppConfig.getInstance()
                        .getString(R.string.alias_dashboard_screentitleexternalurl3_txt));
                activity.startActivity(intent);
                break;
            case R.id.btn_externalurl4:
                eventId = 2237;
                intent = new Intent(activity, ExternalUrlActivity.class);
                intent.putExtra("com.dortevik.extra.TYPE_CODE", "4");
                intent.putExtra("com.dortevik.extra.SCREEN_TITLE", AppConfig.getInstance()
                        .getString(R.string.alias_auxiliarymenu_externalurl4button_txt));
                activity.startActivity(intent);
                break;
            case R.id.btn_externalurl5:
                eventId = 2238;
                intent = new Intent(activity, ExternalUrlActivity.class);
                intent.putExtra("com.dortevik.extra.TYPE_CODE", "5");
                intent.putExtra("com.dortevik.extra.SCREEN_TITLE", AppConfig.getInstance()
                        .getString(R.string.alias_auxiliarymenu_externalurl5button_txt));
                activity.startActivity(intent);
                break;
            case R.id.btn_externalurl6:
                eventId = 2239;
                intent = new Intent(activity, ExternalUrlActivity.class);
                intent.putExtra("com.dortevik.extra.TYPE_CODE", "6");
                intent.putExtra("com.dortevik.extra.SCREEN_TITLE", AppConfig.getInstance()
                        .getString(R.string.alias_auxiliarymenu_externalurl6button_txt));
                activity.startActivity(intent);
                break;
            case R.id.btn_fico:
                if (fromSpringboard) {
                    eventId = 2241;
                } else {
                    eventId = 2234;
                }
                if (fromSpringboard) {
                    // From a springboard, the FICO fragment opens in a new activity. Elsewhere it
                    // is shown with showFragment on every click, without a tag lookup.
                    activity.startActivity(((SpringboardActivity) activity)
                            .createFragmentIntent(FicoScoreFragment.TAG));
                } else {
                    activity.showFragment(FicoScoreFragment.TAG, null);
                }
                break;
            case R.id.btn_full_billpay:
                if (!fromSpringboard) {
                    eventId = 1015;
                }
                if (fromSpringboard) {
                    activity.startActivity(((SpringboardActivity) activity)
                            .createFragmentIntent(RalteViaFragment.TAG));
                } else if (activity.getSupportFragmentManager().findFragmentByTag(RalteViaFragment.TAG) == null) {
                    activity.showFeature(FeatureRouter.Feature.BILLPAY_FULL, null);
                } else {
                    BaseFragment fragment = (RalteViaFragment) activity.getSupportFragmentManager()
                            .findFragmentByTag(RalteViaFragment.TAG);
                    fragment.resetToPage(0);
                }
                break;
            case R.id.btn_full_person_to_person:
                if (fromSpringboard) {
                    eventId = 1819;
                } else {
                    eventId = 3005;
                }
                if (fromSpringboard) {
                    // The event is 1819 from a springboard and 3005 elsewhere. The route follows
                    // the springboard and reuse pattern with the FULL_P2P feature.
                    activity.startActivity(((SpringboardActivity) activity)
                            .createFragmentIntent(FullPersonToPersonFragment.TAG));
                } else if (activity.getSupportFragmentManager().findFragmentByTag(FullPersonToPersonFragment.TAG) == null) {
                    activity.showFeature(FeatureRouter.Feature.FULL_P2P, null);
                } else {
                    BaseFragment fragment = (FullPersonToPersonFragment) activity.getSupportFragmentManager()
                            .findFragmentByTag(FullPersonToPersonFragment.TAG);
                    fragment.resetToPage(0);
                }
                break;
            case R.id.btn_fullp2psso:
                eventId = 2676;
                activity.startActivity(SsoWebViewActivity.createIntent(
                        R.string.alias_sidebar_sso_bratevan_txt, "FEATURE_BRATEVAN_SSO"));
                break;
            case R.id.btn_geezeo:
                eventId = 2144;
                // ExternalInterfaceActivity receives an INTERFACE_ID extra, "Geezeo" here and "MX"
                // for btn_mx_sso, plus a screen title from config.
                intent = new Intent(activity, ExternalInterfaceActivity.class);
                intent.putExtra("com.dortevik.extra.INTERFACE_ID", "Geezeo");
                intent.putExtra("com.dortevik.extra.SCREEN_TITLE", AppConfig.getInstance()
                        .getString(R.string.alias_dashboard_screentitle_geezeo_txt));
                activity.startActivity(intent);
                break;
            case R.id.btn_help:
                if (fromSpringboard) {
                    eventId = 1075;
                } else {
                    eventId = 1356;
                }
                // Uses the user maintenance address with request code 700, the same as
                // reset_password_button. The two cases differ only in their event number: btn_help
                // logs 1075 from a springboard and 1356 elsewhere, while reset_password_button
                // always logs 1075.
                intent = RegisterActivity.createIntent(R.string.alias_usermaintenanceurl, null);
                if (AppUtils.isNotEmpty(intent.getDataString())) {
                    activity.startActivityForResult(intent, 700);
                }
                break;
            case R.id.btn_internal_person_to_person:
                // 2367 is logged in both contexts. The route follows the springboard and reuse
                // pattern with the INTERNALP2P feature.
                eventId = 2367;
                if (fromSpringboard) {
                    activity.startActivity(((SpringboardActivity) activity)
                            .createFragmentIntent(NorvoZoHistoryFragment.TAG));
                } else if (activity.getSupportFragmentManager()
                        .findFragmentByTag(NorvoZoHistoryFragment.TAG) == null) {
                    activity.showFeature(FeatureRouter.Feature.INTERNALP2P, null);
                } else {
                    BaseFragment fragment = (NorvoZoHistoryFragment) activity.getSupportFragmentManager()
                            .findFragmentByTag(NorvoZoHistoryFragment.TAG);
                    fragment.resetToPage(0);
                }
                break;
            case R.id.btn_loans:
                if (fromSpringboard) {
                    eventId = 2244;
                } else {
                    eventId = 2243;
                }
                if (fromSpringboard) {
                    activity.startActivity(((SpringboardActivity) activity)
                            .createFragmentIntent(LoansFragment.TAG));
                } else if (activity.getSupportFragmentManager().findFragmentByTag(LoansFragment.TAG) == null) {
                    // Off the springboard, loans use showFragment with LoansFragment.TAG instead
                    // of showFeature, but an existing fragment is still found by tag and reset to
                    // page 0.
                    activity.showFragment(LoansFragment.TAG, null);
                } else {
                    BaseFragment fragment = (LoansFragment) activity.getSupportFragmentManager()
                            .findFragmentByTag(LoansFragment.TAG);
                    fragment.resetToPage(0);
                }
                break;
            case R.id.btn_locations:
                if (fromSpringboard) {
                    eventId = 1065;
                } else {
                    eventId = 1011;
                }
                // The locations screen starts only when checkPermission returns true, and the
                // button id is passed along with the permission type. The event number is logged
                // even when the check returns false.
                if (activity.checkPermission(PermissionType.LOCATION, R.id.btn_locations)) {
                    activity.startActivity(new Intent(App.getInstance().getApplicationContext(),
                            LocationsActivity.class));
                }
                break;
            case R.id.btn_monotto_sso:
                eventId = 2475;
                // FEATURE_MONOTTO_SSO is passed with its own title id; 2475 is logged after the
                // activity is started.
                activity.startActivity(SsoWebViewActivity.createIntent(
                        R.string.alias_dashboard_screentitlemonottosso_txt, "FEATURE_MONOTTO_SSO"));
                break;
            case R.id.btn_ralrovel:
                if (fromSpringboard) {
                    eventId = 2121;
                } else {
                    eventId = 2123;
                }
                if (fromSpringboard) {
                    // From a springboard, the RalroVel fragment opens in a new activity. Elsewhere
                    // it is shown directly with showFragment, without a tag lookup.
                    activity.startActivity(((SpringboardActivity) activity)
                            .createFragmentIntent(RalroVelFragment.TAG));
                } else {
                    activity.showFragment(RalroVelFragment.TAG, null);
                }
                break;
            case R.id.btn_ralrovel_new_payment:
                eventId = 2122;
                // Acts only from a springboard, starting merchant selection for a result with
                // request code 1. Elsewhere nothing opens, but 2122 is still logged.
                if (fromSpringboard) {
                    activity.startActivityForResult(new Intent(activity, RalroVelSelectMerchant.class), 1);
                }
                break;
            case R.id.btn_mx_sso:
                eventId = 2145;
                intent = new Intent(activity, ExternalInterfaceActivity.class);
                intent.putExtra("com.dortevik.extra.INTERFACE_ID", "MX");
                intent.putExtra("com.dortevik.extra.SCREEN_TITLE", AppConfig.getInstance()
                        .getString(R.string.alias_dashboard_screentitle_mxsso_txt));
                activity.startActivity(intent);
                break;
            case R.id.btn_new_account:
                eventId = 1823;
                // The new account store is cleared before the request is sent, so the store is
                // empty when NewAccountRequest is dispatched.
                App.getInstance().getConfig().getNewAccountStore().clear();
                activity.getRequestDispatcher().send(new NewAccountRequest());
                break;
            case R.id.btn_onboard:
                eventId = 1790;
                // Onboarding is only a dispatched request here; 1790 is logged right after the
                // send call returns.
                activity.getRequestDispatcher().send(new OnboardingRequest());
                break;
            case R.id.btn_originate_payments:
                eventId = 1893;
                // The originate payments feature code is read from config at click time and sent
                // with a null second argument, like the eforms buttons.
                activity.getRequestDispatcher().send(new FeatureRequest(AppConfig.getInstance()
                        .getString(R.string.alias_originate_payments_feature_code), null));
                break;
            case R.id.btn_payeebillpay:
                if (!fromSpringboard) {
                    eventId = 1015;
                }
                if (fromSpringboard) {
                    activity.startActivity(((SpringboardActivity) activity)
                            .createFragmentIntent(MelneLixPayFragment.TAG));
                } else if (activity.getSupportFragmentManager().findFragmentByTag(MelneLixPayFragment.TAG) == null) {
                    activity.showFeature(FeatureRouter.Feature.BILLPAY_PAYEE, null);
                } else {
                    BaseFragment fragment = (MelneLixPayFragment) activity.getSupportFragmentManager()
                            .findFragmentByTag(MelneLixPayFragment.TAG);
                    fragment.resetToPage(0);
                }
                break;
            case R.id.btn_person_to_person:
                if (fromSpringboard) {
                    eventId = 1512;
                } else {
                    eventId = 1513;
                }
                if (fromSpringboard) {
                    activity.startActivity(((SpringboardActivity) activity)
                            .createFragmentIntent(P2pFragment.TAG));
                } else {
                    activity.showFeature(FeatureRouter.Feature.P2P, null);
                }
                break;
            case R.id.btn_personalize:
                eventId = 1091;
                // Acts only from a springboard, opening PersonalizeFragment in a new activity.
                // Elsewhere nothing opens, but 1091 is still logged.
                if (fromSpringboard) {
                    activity.startActivity(((SpringboardActivity) activity)
                            .createFragmentIntent(PersonalizeFragment.TAG));
                }
                break;
            case R.id.btn_positive_pay:
                // The fragment is shown by a literal tag string rather than a constant. eventId -1
                // keeps this click out of analytics.
                activity.showFragment("positive_pay_account_reconciliation", null);
                eventId = -1;
                break;
            case R.id.btn_privacypolicy:
                eventId = 2236;
                // The privacy address is read with getString rather than getUrl, as btn_rates also
                // does. The empty data check still guards the start.
                intent = WebViewActivity.createSimpleIntent(AppConfig.getInstance().getString(R.string.alias_privacyurl));
                if (AppUtils.isNotEmpty(intent.getDataString())) {
                    activity.startActivity(intent);
                }
                break;
            case R.id.btn_profile:
                eventId = 1789;
                activity.getRequestDispatcher().send(new FeatureRequest("personnelinfo", null));
                break;
            case R.id.btn_push_notification: {
                // Posts a local notification with fixed test text. Its intent targets SplashScreen
                // with the ACTION_LAUNCH_FROM_NOTIFICATION action and FLAG_ACTIVITY_CLEAR_TOP.
                // eventId -1 means nothing is logged.
                PushNotificationHelper notificationHelper = new PushNotificationHelper(activity);
                Intent launchIntent = new Intent(activity, SplashScreen.class);
                launchIntent.setAction("com.dortevik.intent.action.ACTION_LAUNCH_FROM_NOTIFICATION");
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                notificationHelper.show("Test Title", "Test message.", launchIntent);
                eventId = -1;
                break;
            }
            case R.id.btn_rates:
                if (fromSpringboard) {
                    eventId = 1095;
                } else {
                    eventId = 1112;
                }
                intent = WebViewActivity.createSimpleIntent(AppConfig.getInstance()
                        .getString(R.string.alias_ratesbuttonurl));
                if (AppUtils.isNotEmpty(intent.getDataString())) {
                    activity.startActivity(intent);
                }
                break;
            case R.id.btn_retail_plus:
                if (fromSpringboard) {
                    eventId = 1858;
                } else {
                    eventId = 1859;
                }
                if (fromSpringboard) {
                    activity.startActivity(((SpringboardActivity) activity)
                            .createFragmentIntent(FenbeRiaFragment.TAG));
                } else if (activity.getSupportFragmentManager().findFragmentByTag(FenbeRiaFragment.TAG) == null) {
                    activity.showFeature(FeatureRouter.Feature.RETAIL_PLUS, null);
                } else {
                    BaseFragment fragment = (FenbeRiaFragment) activity.getSupportFragmentManager()
                            .findFragmentByTag(FenbeRiaFragment.TAG);
                    fragment.resetToPage(0);
                }
                break;
            case R.id.btn_retail_plus_admin:
                eventId = 1876;
                // fenberia is preloaded first. The admin fragment is shown only when none is
                // present under its tag. If one is, the click changes nothing on screen and does
                // not reset it to page 0, but 1876 is still logged.
                FeatureRouter.getInstance().preload("fenberia");
                if (activity.getSupportFragmentManager().findFragmentByTag(FenbeRiaAdminFragment.TAG) == null) {
                    activity.showFragment(FenbeRiaAdminFragment.TAG, null);
                }
                break;
            case R.id.btn_retail_plus_approvals:
                eventId = 2201;
                // The approvals fragment is shown with showFragment on every click, with no tag
                // lookup and no springboard branch.
                activity.showFragment(FenbeRiaApprovalsFragment.TAG, null);
                break;
            case R.id.btn_rewards:
                eventId = 1491;
                // Both conditions must hold: the rewards config must not be null, and the rewards
                // flag, read with false as its second argument, must be true. Otherwise a no data
                // message is shown. 1491 is logged in either case.
                if (App.getInstance().getConfig().getRewards() != null && AppConfig.getInstance()
                        .getBoolean(R.string.alias_is_rewards_enabled, false)) {
                    activity.startActivity(new Intent(activity, RewardsActivity.class));
                } else {
                    activity.showInfoMessage(AppConfig.getInstance()
                            .getString(R.string.alias_global_screen_message_no_data_available_txt));
                }
                break;
            case R.id.btn_sami_content_debug:
                // Content debug is shown through the host, and eventId -1 keeps this click out of
                // analytics.
                activity.showContentDebug();
                eventId = -1;
                break;
            case R.id.btn_secure_email:
                eventId = 1843;
                // The badge count stored under this button's id is set to 0 before the secure
                // email fragment is shown.
                App.getInstance().getConfig().getBadges().setCount(R.id.btn_secure_email, 0);
                activity.showFragment(SecureEmailFragment.TAG, null);
                break;
            case R.id.btn_share: {
                if (fromSpringboard) {
                    eventId = 1076;
                } else {
                    eventId = 1109;
                }
                // Sends plain text made of two config strings joined by a newline. A chooser
                // titled from config lets the user pick the app that receives it.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT,
                        AppConfig.getInstance().getString(R.string.alias_defaultshare_msg1_txt)
                        + "\n"
                        + AppConfig.getInstance().getString(R.string.alias_defaultshare_msg2_txt));
                activity.startActivity(Intent.createChooser(shareIntent,
                        AppConfig.getInstance().getString(R.string.alias_app_chooser_intent_txt)));
                break;
            }
            case R.id.btn_social1:
                if (fromSpringboard) {
                    eventId = 2208;
                } else {
                    eventId = 2203;
                }
                // Each social button checks its configured URL before building a VIEW intent, so
                // an empty URL opens nothing, though the event is still logged. getUrl is called
                // twice, once for the check and once for the intent data.
                if (AppUtils.isNotEmpty(AppConfig.getInstance().getUrl(R.string.alias_social1url))) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(AppConfig.getInstance().getUrl(R.string.alias_social1url)));
                    activity.startActivity(intent);
                }
                break;
            case R.id.btn_social2:
                if (fromSpringboard) {
                    eventId = 2209;
                } else {
                    eventId = 2204;
                }
                if (AppUtils.isNotEmpty(AppConfig.getInstance().getUrl(R.string.alias_social2url))) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(AppConfig.getInstance().getUrl(R.string.alias_social2url)));
                    activity.startActivity(intent);
                }
                break;
            case R.id.btn_social3:
                if (fromSpringboard) {
                    eventId = 2210;
                } else {
                    eventId = 2205;
                }
                if (AppUtils.isNotEmpty(AppConfig.getInstance().getUrl(R.string.alias_social3url))) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(AppConfig.getInstance().getUrl(R.string.alias_social3url)));
                    activity.startActivity(intent);
                }
                break;
            case R.id.btn_social4:
                if (fromSpringboard) {
                    eventId = 2211;
                } else {
                    eventId = 2206;
                }
                if (AppUtils.isNotEmpty(AppConfig.getInstance().getUrl(R.string.alias_social4url))) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(AppConfig.getInstance().getUrl(R.string.alias_social4url)));
                    activity.startActivity(intent);
                }
                break;
            case R.id.btn_social5:
                if (fromSpringboard) {
                    eventId = 2212;
                } else {
                    eventId = 2207;
                }
                if (AppUtils.isNotEmpty(AppConfig.getInstance().getUrl(R.string.alias_social5url))) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(AppConfig.getInstance().getUrl(R.string.alias_social5url)));
                    activity.startActivity(intent);
                }
                break;
            case R.id.btn_sso_account_to_account:
                eventId = 2267;
                activity.startActivity(SsoWebViewActivity.createIntent(
                        R.string.alias_dashboard_screentitlessoaccounttoaccount_txt, "FEATURE_A2A_SSO"));
                break;
            case R.id.btn_sso_new_account:
                eventId = 1913;
                activity.startActivity(SsoWebViewActivity.createIntent(
                        R.string.alias_dashboard_screentitlessonewaccount_txt, "FEATURE_NEW_ACCOUNT_SSO"));
                break;
            case R.id.btn_statements:
                eventId = 1781;
                // StatementsFragment is shown on every click, in any host, with the fixed event
                // 1781.
                activity.showFragment(StatementsFragment.TAG, null);
                break;
            case R.id.btn_support:
                eventId = 1788;
                // Sends a FeatureRequest with the fixed code "tickets"; btn_profile does the same
                // with "personnelinfo".
                activity.getRequestDispatcher().send(new FeatureRequest("tickets", null));
                break;
            case R.id.btn_termsofuse:
                if (fromSpringboard) {
                    eventId = 1093;
                } else {
                    eventId = 2235;
                }
                // This is the only address in the switch read with getLocalizedUrl. As with the
                // other web view buttons, an empty data string skips the start.
                intent = WebViewActivity.createSimpleIntent(AppConfig.getInstance()
                        .getLocalizedUrl(R.string.alias_termsofuseurl));
                if (AppUtils.isNotEmpty(intent.getDataString())) {
                    activity.startActivity(intent);
                }
                break;
            case R.id.btn_transfers:
                if (fromSpringboard) {
                    eventId = 1092;
                } else {
                    eventId = 1476;
                }
                if (fromSpringboard) {
                    activity.startActivity(((SpringboardActivity) activity)
                            .createFragmentIntent(TransferFragment.TAG));
                } else if (activity.getSupportFragmentManager().findFragmentByTag(TransferFragment.TAG) == null) {
                    // Off the springboard, TRANSFERS is shown only when no TransferFragment is
                    // registered under its tag; otherwise that fragment returns to page 0.
                    activity.showFeature(FeatureRouter.Feature.TRANSFERS, null);
                } else {
                    BaseFragment fragment = (TransferFragment) activity.getSupportFragmentManager()
                            .findFragmentByTag(TransferFragment.TAG);
                    fragment.resetToPage(0);
                }
                break;
            case R.id.btn_web1:
                eventId = 2188;
                // Uses the same check-then-VIEW pattern as the social buttons, with one fixed
                // event number per web button regardless of the springboard.
                if (AppUtils.isNotEmpty(AppConfig.getInstance().getUrl(R.string.alias_webbutton1_url_txt))) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(AppConfig.getInstance().getUrl(R.string.alias_webbutton1_url_txt)));
                    activity.startActivity(intent);
                }
                break;
            case R.id.btn_web2:
                eventId = 2189;
                if (AppUtils.isNotEmpty(AppConfig.getInstance().getUrl(R.string.alias_webbutton2_url_txt))) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(AppConfig.getInstance().getUrl(R.string.alias_webbutton2_url_txt)));
                    activity.startActivity(intent);
                }
                break;
            case R.id.btn_web3:
                eventId = 2190;
                if (AppUtils.isNotEmpty(AppConfig.getInstance().getUrl(R.string.alias_webbutton3_url_txt))) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(AppConfig.getInstance().getUrl(R.string.alias_webbutton3_url_txt)));
                    activity.startActivity(intent);
                }
                break;
            case R.id.reset_password_button:
                eventId = 1075;
                intent = RegisterActivity.createIntent(R.string.alias_usermaintenanceurl, null);
                if (AppUtils.isNotEmpty(intent.getDataString())) {
                    activity.startActivityForResult(intent, 700);
                }
                break;
            default:
                // Ids with no case are written to the log together with the id, and eventId is set
                // to -1 so no analytics event is sent. The drawer was still closed above.
                Logger.log("Base on click handler did not have an action to take for button with id - ", id);
                eventId = -1;
                break;
        }
        // Logging happens once, after the action ran. An exception thrown inside a case skips it.
        if (eventId != -1) {
            AppUtils.analytics().logEvent(eventId);
        }
    }

    @Override
    public void onClick(View view) {
        // Passes the view id to handleClick, which can also be called directly with an id and no
        // view.
        handleClick(view.getId());
    }
}
