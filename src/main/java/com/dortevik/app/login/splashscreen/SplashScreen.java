/*
 * Drives app start-up as a chain of server requests whose responses all arrive in onBundleResult,
 * keyed by request code. onCreateContent checks Google Play services, starts the token service,
 * creates the notification channel and either jumps to after-login routing (notification launch
 * while logged in) or sends the config request. The 1007 and 1008 responses store the route URLs
 * in AppStrings and AppData and lead either to the device-info request or to the mobile config
 * request. Code 1009 builds the persistent notification and proceedToNextScreen shows marketing or
 * opens the login and sets session timeouts. The fields playing, routeReady and progressVisible
 * are shared by the callbacks and the optional console.
 */
package com.dortevik.app.login.splashscreen;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.FirebaseApp;
import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.app.dashboard.DashboardActivity;
import com.dortevik.app.login.springboard.SpringboardActivity;
import com.dortevik.app.marketingmessage.MarketingMessagesActivity;
import com.dortevik.model.notifications.FirebaseTokenGenerator;

import d.b0.w;
import d.c0.a.a.b_2;
import d.c0.a.a.c_2;
import d.i.f.a_2;

import app.accountdetails.transactions.AccountDetailsFragment;
import app.base.fragment.AppShortcuts;
import app.base.fragment.BaseActivity;
import app.base.fragment.DormantSessionHandler;
import core.mobile.app.settings.personalize.SyncInterval;
import app.ui.theme.NudgeStatusListener;
import app.ui.theme.StartScreenRegistry;
import core.mobile.device.shortcuts.ShortcutItem;
import core.mobile.login.DeviceInfoBuilder;
import app.login.LoginType;
import app.login.LoginTypeStore;
import app.login.ShortcutManager;
import app.core.AppData;
import core.mobile.model.AppModel;
import core.app.service.session.account.AccountHolder;
import app.core.domain.banking.support.view.utils.Analytics;
import core.mobile.model.entities.config.MobileConfig;
import app.model.marketing.MarketingMessage;
import core.mobile.model.entities.route.RouteInfo;
import core.mobile.model.session.SessionTimeouts;
import app.core.service.strings.AppStrings;
import core.mobile.service.request.BuzzPointsRequest;
import core.mobile.service.request.ConfigRequest;
import core.mobile.service.request.DeviceInfoRequest;
import core.mobile.service.request.MarketingRequest;
import core.mobile.service.request.MobileConfigRequest;
import core.nudge.push.NudgeConnectionCallback;
import nudge.push.NudgeManager;
import nudge.push.NudgeResourceIds;
import core.nudge.push.NudgeSetup;
import nudge.push.PushPrefs;
import core.util.ui.text.ViewStyles;

import e.e.c.d_2;

import java.util.Iterator;
import java.util.List;

/**
 * Splash-screen (login/loading screen).
 */
public class SplashScreen extends BaseActivity {
    /**
     * Configuration console view container.
     */
    public CoordinatorLayout consoleLayout;

    /**
     * Configuration console output TextView.
     */
    public TextView consoleText;

    /**
     * Configuration console playback/pause button.
     */
    public FloatingActionButton consoleFab;

    /**
     * Flag to enable/disable the splash screen configuration console.
     */
    public boolean consoleEnabled = false;

    /**
     * State of the console; playing allows the flow to continue,
     * while pausing requires user input to resume the flow.
     */
    public boolean playing = true;

    /**
     * Delay before the flow continues while the console is enabled.
     */
    public int retryDelayMs = 1000;

    /**
     * {@code true} if we are waiting for a response from a server call.
     */
    public boolean progressVisible;

    /**
     * The notification channel used for push notifications.
     */
    public NotificationChannel notificationChannel;

    /**
     * {@code true} if the flow may proceed to the marketing check.
     */
    public boolean routeReady;
    /**
     * The {@link NudgeManager} controlling persistent notifications.
     */
    public NudgeManager persistentNotification;

    /**
     * Sets up notifications and the console, then sends the route request.
     *
     * @param savedInstanceState Saved state data
     */
    @Override
    public void onCreateContent(final Bundle savedInstanceState) {
        // The layout must be set before the console views below are looked up with findViewById.
        setContentView(R.layout.splash);
        getWindow().setBackgroundDrawableResource(R.drawable.splash_image_bitmap);

        // Reset on each create; onSaveInstanceState and onRestoreInstanceState carry it across
        // recreation under the PROGRESS_BAR_VISIBILITY key.
        progressVisible = false;

        final GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        // Any result other than SUCCESS blocks the token service below.
        final int resultCode = api.isGooglePlayServicesAvailable(this);
        boolean canGetToken = true;

        if (resultCode != ConnectionResult.SUCCESS) {
            if (api.isUserResolvableError(resultCode)) {
                // A user-fixable problem shows the Play services dialog with request code 9000;
                // the activity stays open, but no token service is started.
                api.getErrorDialog(this, resultCode, 9000).show();
            } else {
                // finish() does not end this method, so the channel setup and boot branch below
                // still run in this call.
                finish();
            }
            canGetToken = false;
        }

        if (canGetToken) {
            final Intent intent = new Intent(this, FirebaseTokenGenerator.class);
            // Started only when Play services reported SUCCESS.
            startService(intent);
        }

        // Create Notification Channel for Firebase Notifications
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            final String channelId = getString(R.string.default_notification_channel_id);
            final String channelName = getString(R.string.default_notification_channel_name);

            final NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // The channel is created only while no notifications are active; otherwise
            // notificationChannel stays unset in this call.
            if (notificationManager.getActiveNotifications().length == 0) {
                // The channel starts at default importance, then setImportance raises it to high
                // before it is registered at the end of this block.
                notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.GREEN);
                notificationChannel.enableVibration(true);
                notificationChannel.canShowBadge();
                notificationChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

                // Registration uses the settings made above, so any change to them has to come
                // before this call.
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        /* Check if splash screen is being launched from notification. */
        if (getIntent().getAction() != null
                && getIntent().getAction().equals("com.dortevik.intent.action.ACTION_LAUNCH_FROM_NOTIFICATION")
                && AppModel.data.state.isLoggedIn()) {
            // When opened from a notification while logged in, the boot requests are skipped and
            // the after-login routing runs directly.
            launchAfterLogin();
        }
        /* Kick off the boot sequence... */
        else if (savedInstanceState == null) {

            // consoleEnabled is false as declared, so this block and every appendConsoleLine call
            // do nothing unless it is switched on.
            if (consoleEnabled) {
                consoleLayout = ((CoordinatorLayout) findViewById(R.id.console_view));
                consoleLayout.setVisibility(View.VISIBLE);
                consoleText = ((TextView) findViewById(R.id.console_text));

                consoleFab = ((FloatingActionButton) findViewById(R.id.console_fab));
                // Tints the button icon white so the play and pause glyphs show on the button.
                consoleFab.setColorFilter(Color.WHITE);

                // Two animated icons are loaded once and swapped on each tap; the one set is
                // started after the swap.
                final c_2 playIcon = c_2.a(SplashScreen.this, R.drawable.playtopause_anim);
                final c_2 pauseIcon = c_2.a(SplashScreen.this, R.drawable.pausetoplay_anim);

                // Chooses the first icon from the current playing state, which is true as
                // declared.
                consoleFab.setImageDrawable(playing ? pauseIcon : playIcon);

                consoleFab.setOnClickListener(v -> {
                    // Toggling playing also gates checkMarketingThenProceed, which returns without
                    // doing anything while playing is false.
                    playing = !playing;
                    consoleFab.setImageDrawable(playing ? playIcon : pauseIcon);
                    ((b_2) consoleFab.getDrawable()).start();

                    // A route response that arrived while paused left routeReady true, so resuming
                    // here continues the flow that the 1007 case held back.
                    if (playing && routeReady) {
                        checkMarketingThenProceed();
                    }
                });
            }

            // Marks a request as in flight before the config request goes out.
            progressVisible = true;

            appendConsoleLine("Route: sampleroute-80");
            appendConsoleLine("Route URL: https://routes.example/route/sampleroute-80/android.json");
            // The answer comes back asynchronously through onBundleResult; nothing after this line
            // in onCreateContent waits for it.
            getCallManager().send(new ConfigRequest());
        }
    }

    /**
     * Errors of the requests 1007 and 1008 are not passed on.
     *
     * @param requestCode
     * @param errorCode
     */
    @Override
    public void onRequestError(int requestCode, int errorCode) {
        // Errors for request codes 1007 and 1008 stop here and skip the base class handling; every
        // other code still reaches super.
        if (requestCode != 1007 && requestCode != 1008)
            super.onRequestError(requestCode, errorCode);
    }

    /**
     * Catches the return from activities launched for result.
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        // Codes 1 and 2 match this class's own startActivityForResult calls: 1 for the marketing
        // messages screen and 2 for the dashboard or the intent launched after login.
        switch (requestCode) {
            case 1:
                // With no session token, returning from the marketing screen does nothing further.
                if (AppStrings.instance.sessionToken != null) {
                    openLoginOrFinish(App.isConnectedToNetwork());
                }
                break;
            case 2:
                // Returning from the dashboard finishes the splash screen only while a session
                // token is set.
                if (AppStrings.instance.sessionToken != null)
                    finish();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Handles the responses of the startup requests.
     *
     * @param requestCode int
     * @param resultCode  int
     * @param resultData  Bundle
     */
    @Override
    public void onBundleResult(int requestCode, final int resultCode, final Bundle resultData) {
        // The base class sees every response first, before this class's handling by request code.
        super.onBundleResult(requestCode, resultCode, resultData);

        switch (requestCode) {
            case 1007:
                // Any response to 1007 clears the progress flag, whether it succeeded or not.
                progressVisible = false;
                switch (resultCode) {
                    case 200:
                        // Set before the pause check, so the console button can continue the flow
                        // later even if this call stops here.
                        routeReady = true;
                        // Don't proceed while the console is paused
                        if (consoleEnabled && !playing) {
                            // While paused the flow halts here; the console button's click
                            // listener is the only way it continues.
                            break;
                        }
                        if (consoleEnabled) {
                            // With the console on, the flow waits retryDelayMs (1000 by default)
                            // before continuing; a pause during that wait still stops it, because
                            // checkMarketingThenProceed checks playing again.
                            new Handler().postDelayed(this::checkMarketingThenProceed, retryDelayMs);
                        } else {
                            checkMarketingThenProceed();
                        }
                        break;
                    case 201:
                        // Failures carry their message in EXTRA_TEXT.
                        showErrorMessage(resultData.getString(Intent.EXTRA_TEXT));
                        break;
                }
                break;

            case 1008:
                progressVisible = false;
                switch (resultCode) {
                    case 200:
                        // The route arrives serialized under the ROUTE_INFO key; each field below
                        // is read from it without a null check.
                        final RouteInfo route = (RouteInfo) resultData.getSerializable("com.dortevik.intent.extra.ROUTE_INFO");

                        appendConsoleLine("Org ID: " + route.orgId);
                        appendConsoleLine("SAMI Version: " + route.samiVersion);
                        appendConsoleLine("Content URL: " + route.contentUrl);
                        appendConsoleLine("Org. Feature URL: " + route.orgFeatureUrl);
                        appendConsoleLine("Image URL: " + route.imageUrl);
                        appendConsoleLine("HTML URL: " + route.htmlUrl);
                        appendConsoleLine("SAMI URL: " + route.samiUrl);
                        appendConsoleLine("Base Interface URL: " + route.samiUrl.buildUpon().appendEncodedPath
                                ("securedappservices").build().toString());
                        appendConsoleLine("WebView URL: " + route.webViewUrl);

                        final AppStrings strings = AppStrings.instance;

                        // Route values are copied into the shared AppStrings singleton so later
                        // requests and screens build their URLs from them.
                        strings.setContentUrl(route.contentUrl);
                        strings.orgFeatureUrl = route.orgFeatureUrl;
                        final Uri imageUrl = route.imageUrl;
                        // The image URL is kept twice: as a string in AppModel.data and as a Uri
                        // in AppStrings.
                        AppModel.data.imageUrl = imageUrl.toString();
                        strings.imageUrl = imageUrl;
                        strings.htmlUrl = route.htmlUrl;
                        // One expression assigns samiUrl and derives baseInterfaceUrl from it, so
                        // both always come from the same route.
                        strings.baseInterfaceUrl = (strings.samiUrl = route.samiUrl).buildUpon()
                                .appendEncodedPath("securedappservices").build();
                        strings.webViewUrl = route.webViewUrl;
                        // Relative pages of the web view, got or posted, are built on it.
                        strings.urlBase = strings.postUrlBase = Uri.parse(route.webViewUrl);

                        final AppData data = AppModel.data;
                        // The organization and version from the route are stored in the shared
                        // AppData used by later requests.
                        data.organization = route.orgId;
                        data.version = route.samiVersion;

                        // END APP STARTUP

                        // Ensure we don't become part of a task history.
                        final Intent intent = getIntent();

                        // Only a copy that is not the task root and was started with the launcher
                        // category finishes; the rest of this case still runs on it in this call.
                        if (!isTaskRoot() && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                            finish();
                        } else {
                            // Clear away any non-root dormant copies of MainActivity.
                            ((DormantSessionHandler) getDormantController()).clearDormant();
                        }

                        // The version label reads versionName from this package's own PackageInfo.
                        final TextView textView = ((TextView) findViewById(R.id.version_number));
                        try {
                            final PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                            // The label colour comes from a string resource in AppStrings and is
                            // applied before the text is set.
                            ViewStyles.applyTextColor(AppStrings.instance, R.string.alias_splash_versionlabeltextcolor_txt, textView);
                            textView.setText(String.format("Version %s", pInfo.versionName));
                        } catch (PackageManager.NameNotFoundException e) {
                            // If the package info cannot be found, the label is hidden instead of
                            // showing an empty version.
                            textView.setVisibility(View.GONE);
                        }

                        // A normal start with a session token goes straight to the login path; a
                        // restart, or no token, loads the mobile config instead.
                        if (!intent.getBooleanExtra("IS_RESTARTING", false) &&
                                AppStrings.instance.sessionToken != null) {
                            openLoginOrFinish(App.isConnectedToNetwork());
                        } else {
                            // progressVisible was cleared at the top of this case, so in practice
                            // only a finishing activity, such as the copy finished above, skips
                            // the config request.
                            if (progressVisible == false && !isFinishing()) {
                                Analytics.getInstance().track(1085);
                                progressVisible = true;
                                // The request is scoped to the segment held in AppModel.data; its
                                // answer arrives as request code 1009.
                                getCallManager().send(new MobileConfigRequest(AppModel.data.getSegment()));
                            }
                        }
                        break;
                    case 201:
                        showErrorMessage(resultData.getString(Intent.EXTRA_TEXT));
                }
                break;

            // Code 8807 stores its result on the shared AccountHolder as the strings "200" or
            // "201" and does not change progressVisible.
            case 8807:
                switch (resultCode) {
                    case 201:
                        final String rejectMessage = resultData.getString(Intent.EXTRA_TEXT);
                        AccountHolder.getHolder().caResultCode = "201";
                        // A reject message is recorded only for a 201 result.
                        AccountHolder.getHolder().caResultRejectMessage = rejectMessage;
                        break;
                    case 200:
                        AccountHolder.getHolder().caResultCode = "200";
                        break;
                }
                break;

            // Both codes share one handler: success runs the after-login routing, failure opens
            // the springboard without network.
            case 99901:
            case 99903:
                progressVisible = false;
                switch (resultCode) {
                    case 200:
                        launchAfterLogin();
                        break;
                    case 201:
                        // Passing false forces the offline branch, so no device info is sent and
                        // the springboard opens before this screen finishes.
                        openLoginOrFinish(false);
                        break;
                }
                break;

            case 1009:
                switch (resultCode) {
                    case 200:
                        // The config string is read from the MobileConfig stored under the
                        // MOBILE_CONFIG key and is passed on to the NudgeManager.
                        final String configValue = ((MobileConfig) resultData.getSerializable("com.dortevik.intent.extra.MOBILE_CONFIG")).config;
                        final Context context = getApplicationContext();
                        final String title = AppStrings.instance.getString(R.string.alias_eltenix_persistent_notification_txt);
                        // A blank or whitespace-only resource title, where trim leaves length 0,
                        // falls back to the fixed background-work sentence.
                        final String nudgeText =
                                title.trim().length() <= 0 ? "Providing you with the best " +
                                        "experience by doing work in the background" : title;
                        final NudgeStatusListener callback = new NudgeStatusListener();
                        final NudgeManager nudgeManager = new NudgeManager(context, this, configValue, nudgeText, R.drawable.app_alert, callback);
                        // All the set-up below runs only when the manager reports itself enabled.
                        if (nudgeManager.enabled) {
                            w.d(nudgeManager.notificationText);
                            final PushPrefs pushPrefs = NudgeManager.prefs;
                            final String notificationText = nudgeManager.notificationText;
                            // The text is saved under persistentNotiText; commit writes it
                            // synchronously before the Firebase set-up continues.
                            final SharedPreferences.Editor editor = pushPrefs.prefs.edit();
                            editor.putString("persistentNotiText", notificationText);
                            editor.commit();
                            NudgeSetup.validate(NudgeManager.appContext);

                            // Register the "nudge" Firebase app only once
                            boolean nudgeAppExists = false;
                            // Looks for an existing Firebase app named "nudge"; Firebase rejects a
                            // second app initialised under a name already in use.
                            if (NudgeManager.appContext != null) {
                                final Iterator iterator = FirebaseApp.getApps(NudgeManager.appContext).iterator();
                                while (iterator.hasNext()) {
                                    if (((FirebaseApp) iterator.next()).getName().equals("nudge")) {
                                        nudgeAppExists = true;
                                        break;
                                    }
                                }
                            }
                            if (!nudgeAppExists) {
                                final Context appContext = NudgeManager.appContext;
                                if (appContext != null) {
                                    final String apiKey = appContext.getString(NudgeResourceIds.firebase_api_key);
                                    // checkNotEmpty throws if the application id resource is
                                    // empty, so a missing value fails here rather than inside
                                    // Firebase.
                                    final String applicationId = Preconditions.checkNotEmpty(
                                            NudgeManager.appContext.getString(NudgeResourceIds.application_id),
                                            "ApplicationId must be set.");
                                    final String checkedApiKey = Preconditions.checkNotEmpty(apiKey, "ApiKey must be set.");
                                    final d_2 options = new d_2(applicationId, checkedApiKey, null, null, null, null, null);
                                    // Registers a secondary Firebase app named "nudge", separate
                                    // from the default app used by the token service.
                                    FirebaseApp.initializeApp(NudgeManager.appContext, options.get(), "nudge");
                                }
                            }
                            // Connects with the manager's config key; the callback object receives
                            // the connection outcome.
                            nudgeManager.connector.connect(nudgeManager.configKey,
                                    new NudgeConnectionCallback(nudgeManager, nudgeManager));
                            nudgeManager.reportStatus(Boolean.valueOf(true), "Ready");
                        }
                        // Kept even when not enabled, because onRequestPermissionsResult reads its
                        // enabled flag.
                        persistentNotification = nudgeManager;

                        // Continues at once only if coarse location is already granted; otherwise
                        // this case ends without proceeding to the next screen.
                        if (a_2.a(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            proceedToNextScreen();
                        }
                        break;
                    case 201:
                        final String error = resultData.getString(Intent.EXTRA_TEXT);
                        // Failures show the message from EXTRA_TEXT and the flow stops there.
                        showErrorMessage(error);
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Refreshes the persistent notification when the location permission
     * is granted, then calls {@link #proceedToNextScreen()}
     *
     * @param requestCode  The requestCode
     * @param permissions  The permissions the requested
     * @param grantResults The grantResults indicating what the permission was
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The notification refresh needs request code 123 with a first result of granted; the flow
        // proceeds below whatever the outcome.
        final NudgeManager nudgeManager = this.persistentNotification;
        if (nudgeManager.enabled && requestCode == 123 && grantResults.length > 0 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            w.d(nudgeManager.notificationText);
        }
        // Called even when the permission was denied or no results came back.
        proceedToNextScreen();
    }

    /**
     * Publishes the app shortcuts, checks the login type, shows the marketing
     * messages or opens the login, and sets the session timeouts.
     */
    public void proceedToNextScreen() {
        // The shortcut set-up below runs only when this sync setting is DISABLED.
        SyncInterval syncInterval = SyncInterval.from(this);

        // Dynamic app shortcuts need API 25 (N_MR1) or later, and are only published while the
        // sync interval is DISABLED.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 &&
                syncInterval == SyncInterval.DISABLED) {
            final List<ShortcutItem> shortcuts = ShortcutItem.fromShortcuts(AppShortcuts.shortcuts);

            // An empty shortcut list leaves the existing shortcuts as they are.
            if (shortcuts.size() > 0) {
                ShortcutManager.setShortcuts(getApplicationContext(), shortcuts);
            }
        }

        // The store is read and rewritten before the login screen is chosen, so a stale
        // fingerprint choice never reaches it.
        final LoginTypeStore loginType = new LoginTypeStore(this);

        // If the login type is Biometrics, but the user has disabled fingerprint options,
        // we set the login type to default...
        if (loginType.loadLoginType() == LoginType.FINGERPRINTLOGIN &&
                !loginType.securitySettings.isEnabled()) {
            // The stored fingerprint login type is replaced by DEFAULT when fingerprint security
            // is switched off.
            loginType.saveLoginType(LoginType.DEFAULT);
        }

        // createIntent returns null when there is no marketing screen to show; the login path then
        // runs directly.
        final Intent intent = MarketingMessagesActivity.createIntent(AppStrings.instance.sessionToken,
                MarketingMessage.NavigationTarget.MAIN_OPTIONS, true);
        if (intent != null) {
            // Its result returns as request code 1 in onActivityResult, which then opens the login
            // path if a token is set.
            startActivityForResult(intent, 1);
        } else openLoginOrFinish(App.isConnectedToNetwork());

        // convert to milliseconds
        long dormantTimeoutMs = Long.valueOf(AppStrings.instance.getInteger(R.string.alias_global_dormant_timeout).intValue()) * 60L * 1000L;

        // DO NOT send a value less than 2 mins
        SessionTimeouts.sessionTimeoutMs = dormantTimeoutMs < 120000L ? 120000L : dormantTimeoutMs;

        // Worked example: a dormant timeout of 5 minutes gives 300000 ms, so warning 240000 and
        // logout 180000; 1 minute gives 60000, clamped to 120000, so warning 60000 and logout 0.
        final long sessionTimeoutMs = SessionTimeouts.sessionTimeoutMs;
        // The warning fires one minute before the session timeout and the logout value is two
        // minutes before it, so the two-minute floor keeps both at zero or above.
        SessionTimeouts.warningTimeoutMs = sessionTimeoutMs - 60000L;
        SessionTimeouts.logoutTimeoutMs = sessionTimeoutMs - 120000L;
    }

    /**
     * Requests the marketing data if GPS marketing is enabled, else proceeds.
     */
    public final void checkMarketingThenProceed() {
        // Don't proceed while the console is paused
        if (playing) {
            // With GPS marketing enabled, the marketing request is sent and this method does not
            // call proceedToNextScreen itself.
            if (AppStrings.instance.getBoolean(R.string.alias_is_gps_marketing_enabled)) {
                getCallManager().send(new MarketingRequest());
            } else {
                // Without GPS marketing, the flow goes straight to the next screen.
                proceedToNextScreen();
            }
        }
    }

    /**
     * Launches the dashboard, the springboard or the requested screen
     * once the login check has passed.
     */
    public final void launchAfterLogin() {
        // The registry's loggedIn flag decides between the dashboard and the shortcut or
        // saved-intent routes below.
        final StartScreenRegistry startScreenRegistry = StartScreenRegistry.get();

        if (startScreenRegistry.loggedIn) {
            // The buzz points request goes out only when that feature flag is set, which defaults
            // to false, and before the dashboard starts.
            if (AppStrings.instance.getBoolean(R.string.alias_is_buzz_points_enabled, false)) {
                getCallManager().send(new BuzzPointsRequest(), true);
            }
            launchDashboard();
        }
        else if (getIntent().getStringExtra("com.dortevik.intent.extra.DIALOG_FROM_SHORTCUT_TO_LAUNCH_BEFORE_LOGIN") != null) {
            // A dialog requested from a shortcut opens the springboard with the same extra; this
            // activity is not finished here.
            startActivity(SpringboardActivity.createIntent().putExtra("com.dortevik.intent.extra.DIALOG_FROM_SHORTCUT_TO_LAUNCH_BEFORE_LOGIN",
                    getIntent().getStringExtra("com.dortevik.intent.extra.DIALOG_FROM_SHORTCUT_TO_LAUNCH_BEFORE_LOGIN")));
         }
        else {
            final Intent alternateIntentRequiringLogin =
                    getIntent().getParcelableExtra("com.dortevik.intent.extra.INTENT_TO_LAUNCH_AFTER_LOGIN");
            // A saved intent is launched only if it resolves to an activity in this package;
            // anything else falls back to the dashboard.
            if (alternateIntentRequiringLogin != null && resolvesToOwnActivity(alternateIntentRequiringLogin)) {
                // Its result comes back as request code 2, which finishes this screen when a
                // session token is set.
                startActivityForResult(alternateIntentRequiringLogin, 2);
            } else {
                String fragmentToLaunchAfterLogin =
                        getIntent().getStringExtra("com.dortevik.intent.extra.FRAGMENT_TO_LAUNCH_AFTER_LOGIN");
                if (fragmentToLaunchAfterLogin == null) {
                    // With no requested fragment, the registry's configured start screen name is
                    // used.
                    fragmentToLaunchAfterLogin =
                            startScreenRegistry.getScreen(startScreenRegistry.getStartScreenKey()).screenName;
                }

                final Intent intent = new Intent(SplashScreen.this, DashboardActivity.class);
                intent.putExtra("com.dortevik.global.extra.INITIAL_ACTIVITY", true);

                //Include the fragment to launch if our dashboard activity is launched from an App Shortcut
                if (getIntent().getStringExtra("com.dortevik.intent.extra.FRAGMENT_FROM_SHORTCUT_TO_LAUNCH_AFTER_LOGIN") != null)
                    intent.putExtra("com.dortevik.intent.extra.FRAGMENT_FROM_SHORTCUT_TO_LAUNCH_AFTER_LOGIN",
                            getIntent().getStringExtra("com.dortevik.intent.extra.FRAGMENT_FROM_SHORTCUT_TO_LAUNCH_AFTER_LOGIN"));
                else if (getIntent().getStringExtra("com.dortevik.intent.extra.ACTIVITY_FROM_SHORTCUT_TO_LAUNCH_AFTER_LOGIN") != null)
                    intent.putExtra("com.dortevik.intent.extra.ACTIVITY_FROM_SHORTCUT_TO_LAUNCH_AFTER_LOGIN",
                            getIntent().getStringExtra("com.dortevik.intent.extra.ACTIVITY_FROM_SHORTCUT_TO_LAUNCH_AFTER_LOGIN"));
                else
                    intent.putExtra("com.dortevik.intent.extra.FRAGMENT_TO_LAUNCH_AFTER_LOGIN", fragmentToLaunchAfterLogin);

                startActivityForResult(intent, 2);
            }
        }
    }

    /**
     * Checks whether the given intent resolves to an activity of this application.
     *
     * @param intent The intent to check
     * @return {@code true} if the intent targets an activity in this package
     */
    private boolean resolvesToOwnActivity(final Intent intent) {
        // resolveActivity returns null when no activity matches, which makes the check false.
        final ComponentName component = intent.resolveActivity(getPackageManager());
        // Compares package names, so an intent that resolves to another app's activity is
        // rejected.
        return component != null && getPackageName().equals(component.getPackageName());
    }

    /**
     * Launch to springboard/dashboard, based on feature setting.
     */
    public void launchDashboard() {
        Analytics.getInstance().track(1846);

        // The shortcut dialog case takes priority and skips the dashboard launch entirely.
        if (getIntent().getStringExtra("com.dortevik.intent.extra.DIALOG_FROM_SHORTCUT_TO_LAUNCH_BEFORE_LOGIN") != null) {
            startActivity(SpringboardActivity.createIntent().putExtra("com.dortevik.intent.extra.DIALOG_FROM_SHORTCUT_TO_LAUNCH_BEFORE_LOGIN",
                    getIntent().getStringExtra("com.dortevik.intent.extra.DIALOG_FROM_SHORTCUT_TO_LAUNCH_BEFORE_LOGIN")));
        } else {
            final StartScreenRegistry startScreenRegistry = StartScreenRegistry.get();
            // Nothing is launched when the current start screen has no name.
            if (startScreenRegistry.getScreen(startScreenRegistry.screenKey).screenName != null) {
                String startScreen = StartScreenRegistry.get().getFragmentName();
                final Intent intent = new Intent(SplashScreen.this, DashboardActivity.class);
                intent.putExtra("com.dortevik.global.extra.INITIAL_ACTIVITY", true);
                intent.putExtra("Extra.EXTRA_RESPECT_STARTSCREEN", true);

                // With no fragment name, the account details screen is used and the dashboard gets
                // a flag to show a warning.
                if (startScreen == null) {
                    startScreen = AccountDetailsFragment.CANONICAL_NAME;
                    intent.putExtra("com.dortevik.extra.STARTSCREEN_TELVILIA_WARNING", true);
                }

                //Include the fragment to launch if our dashboard activity is launched from an App Shortcut
                if (getIntent().getStringExtra("com.dortevik.intent.extra.FRAGMENT_FROM_SHORTCUT_TO_LAUNCH_AFTER_LOGIN") != null) {
                    intent.putExtra("com.dortevik.intent.extra.FRAGMENT_FROM_SHORTCUT_TO_LAUNCH_AFTER_LOGIN",
                            getIntent().getStringExtra("com.dortevik.intent.extra.FRAGMENT_FROM_SHORTCUT_TO_LAUNCH_AFTER_LOGIN"));
                } else if (getIntent().getStringExtra("com.dortevik.intent.extra.ACTIVITY_FROM_SHORTCUT_TO_LAUNCH_AFTER_LOGIN") != null) {
                    // This branch also starts the springboard with an ACTION_VIEW action, then
                    // still reaches the dashboard launch below.
                    intent.putExtra("com.dortevik.intent.extra.ACTIVITY_FROM_SHORTCUT_TO_LAUNCH_AFTER_LOGIN",
                            getIntent().getStringExtra("com.dortevik.intent.extra.ACTIVITY_FROM_SHORTCUT_TO_LAUNCH_AFTER_LOGIN"));
                    startActivity(SpringboardActivity.createIntent().putExtra("com.dortevik.intent.extra.FRAGMENT_TO_LAUNCH_AFTER_LOGIN",
                            intent.getStringExtra("com.dortevik.intent.extra.FRAGMENT_TO_LAUNCH_AFTER_LOGIN")).setAction(Intent.ACTION_VIEW));
                } else {
                    intent.putExtra("com.dortevik.intent.extra.FRAGMENT_TO_LAUNCH_AFTER_LOGIN", startScreen);
                }

                // Request code 2 ties the dashboard's return to the finish logic in
                // onActivityResult.
                startActivityForResult(intent, 2);
            }
        }
    }

    /**
     * With network connectivity, sends the device info.
     * Without it, opens the springboard and finishes.
     */
    public void openLoginOrFinish(boolean hasNetworkConnectivity) {
        // Online, the flow continues with the device info request, whose answer arrives in
        // onBundleResult.
        if (hasNetworkConnectivity) {
            sendDeviceInfo();
        } else {

            final Intent returnIntent;
            // Offline, the springboard receives at most one shortcut extra, in the order dialog,
            // fragment, activity.
            if (getIntent().getStringExtra("com.dortevik.intent.extra.DIALOG_FROM_SHORTCUT_TO_LAUNCH_BEFORE_LOGIN") != null) {
                returnIntent = SpringboardActivity.createIntent().putExtra("com.dortevik.intent.extra.DIALOG_FROM_SHORTCUT_TO_LAUNCH_BEFORE_LOGIN",
                        getIntent().getStringExtra("com.dortevik.intent.extra.DIALOG_FROM_SHORTCUT_TO_LAUNCH_BEFORE_LOGIN"));
            } else if (getIntent().getStringExtra("com.dortevik.intent.extra.FRAGMENT_FROM_SHORTCUT_TO_LAUNCH_AFTER_LOGIN") != null) {
                returnIntent = SpringboardActivity.createIntent().putExtra("com.dortevik.intent.extra.FRAGMENT_FROM_SHORTCUT_TO_LAUNCH_AFTER_LOGIN",
                        getIntent().getStringExtra("com.dortevik.intent.extra.FRAGMENT_FROM_SHORTCUT_TO_LAUNCH_AFTER_LOGIN"));
            } else if (getIntent().getStringExtra("com.dortevik.intent.extra.ACTIVITY_FROM_SHORTCUT_TO_LAUNCH_AFTER_LOGIN") != null) {
                returnIntent = SpringboardActivity.createIntent().putExtra("com.dortevik.intent.extra.ACTIVITY_FROM_SHORTCUT_TO_LAUNCH_AFTER_LOGIN",
                        getIntent().getStringExtra("com.dortevik.intent.extra.ACTIVITY_FROM_SHORTCUT_TO_LAUNCH_AFTER_LOGIN"));
            } else {
                returnIntent = SpringboardActivity.createIntent();
            }
            startActivity(returnIntent);
            // Finishing after the start leaves the springboard in place of the splash screen.
            finish();
        }
    }

    /**
     * Sends a message to the server with the device info.
     */
    public final void sendDeviceInfo() {
        // Tracks the event before the request goes out; progressVisible then marks the request as
        // in flight.
        Analytics.getInstance().track(1336);
        progressVisible = true;
        // The device details are gathered by DeviceInfoBuilder from this activity at the moment of
        // sending.
        getCallManager().send(new DeviceInfoRequest(new DeviceInfoBuilder(this).build()));
    }

    /**
     * Appends the given line of text to the configuration console.
     *
     * @param line Line of text to append.
     */
    public final void appendConsoleLine(final String line) {
        // Without the console, consoleText is never looked up, so this check also avoids touching
        // a missing view.
        if (consoleEnabled) {
            // Each entry is preceded by two newlines, which leaves a blank line between entries.
            consoleText.append("\n\n" + line);
        }
    }

    /**
     * Restores the in-flight flag saved under the same key in onSaveInstanceState; a missing key
     * reads as false.
     */
    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        progressVisible = savedInstanceState.getBoolean("com.dortevik.intent.extra.PROGRESS_BAR_VISIBILITY");
    }

    /**
     * Saves the in-flight flag so a recreated activity can restore it.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("com.dortevik.intent.extra.PROGRESS_BAR_VISIBILITY", progressVisible);
    }
}
