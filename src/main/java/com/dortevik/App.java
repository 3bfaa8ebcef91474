/*
 * Android application object that, in onCreate, checks the signing certificate on non-debuggable
 * builds, builds the shared AppData and network settings, sets HTTP defaults and logs device
 * details. It then registers itself as an AppState listener, so each state change that carries a
 * username schedules a shutdown check. A static instance is set as soon as the object is built,
 * which lets static helpers such as the network and sync checks reach a context. The other members
 * serve the rest of the app: logout, cache clearing, widget toggling, a splash-screen intent, risk
 * results from the atas SDK, and stored, encoded usernames with their save flags.
 */
package com.dortevik;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.http.HttpResponseCache;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;

import com.dortevik.DH21377.R;
import com.dortevik.app.login.splashscreen.SplashScreen;
import com.dortevik.app.shutdown.ShutdownService;
import com.dortevik.widgets.balance.BalanceWidgetProvider;
import com.talratia.tas.TAS_CLIENT_INFO;
import com.talratia.tas.atas;

import d.b0.w;
import d.s.a_2;
import d.s.b_2;
import d.u.j_2;

import platform.mobile.client.lifecycle.LifecycleCallbacks;
import platform.mobile.client.prefs.PrefStore;
import platform.mobile.client.prefs.PrefsDefaults;
import platform.mobile.client.prefs.PrefsHelper;
import platform.mobile.client.prefs.PrefsStorage;
import app.ui.theme.StartScreenRegistry;
import platform.mobile.client.trusteer.AutonomousTasStrategy;
import platform.mobile.client.trusteer.FallbackTasStrategy;
import app.talratia.TalratiaManager.RiskMode;
import platform.mobile.client.trusteer.ServiceTasStrategy;
import app.talratia.TasRequest;
import platform.mobile.client.trusteer.TasStrategy;
import app.core.AppData;
import app.core.AppState;
import app.core.domain.banking.support.view.utils.Analytics;
import platform.mobile.core.model.user.ClientState;
import platform.mobile.core.model.user.states.InitialState;
import platform.mobile.core.monitor.Tracker;
import platform.mobile.core.security.WebViewLoader;
import app.service.request.LogoutRequest;
import app.core.service.strings.AppStrings;
import app.sami.DepositPresenter;
import platform.mobile.state.config.Dispatcher;
import platform.mobile.state.holder.StateHolder;
import app.strings.SessionInfo;
import app.login.AppContextProvider;
import platform.mobile.util.NetworkChecker;
import platform.mobile.util.cert.CertificateChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;

/**
 * Once onCreate adds it to AppState.listeners, state changes reach onStateChanged below.
 */
public class App extends b_2 implements AppState.StateListener {

    /**
     * Assigned in the instance initializer, which runs before any constructor body, so it is
     * non-null from construction onward; isConnectedToNetwork depends on it.
     */
    public static App instance;

    {
        instance = this;
    }

    /**
     * Given to Analytics as its state provider in onCreate.
     */
    public final StateHolder appState = new StateHolder();

    /**
     * Created in onCreate and shared as the tracker for the initial state and as
     * AppState.callbackState.
     */
    public Tracker tracker;
    /**
     * Null until setPrefStore(true) runs in onCreate; getPrefsHelper passes that null on.
     */
    public PrefStore prefStore;

    public static App getInstance() {
        return instance;
    }


    /* utility to recursively delete files and directories from file system */
    public static boolean deleteRecursive(File fileOrDirectory) {
        // Children are deleted before their directory, because a non-empty directory cannot be
        // deleted, and val ends true only if every delete succeeded. Example: in a folder with two
        // files where one delete fails, the other file is still deleted, the folder delete is
        // still tried, and the result is false. A null argument returns true and touches nothing.
        boolean val = true;
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            for (String child : fileOrDirectory.list()) {
                boolean childDeleted = deleteRecursive(new File(fileOrDirectory, child));
                val = val && childDeleted;
            }
        }
        if (fileOrDirectory != null) {
            // delete() comes before && so it runs even when val is already false; the reverse
            // order would short-circuit and skip it.
            val = fileOrDirectory.delete() && val;
        }
        return val;
    }

    /* utility to schedule an app shutdown check */
    public final void scheduleShutdown(ClientState newState) {
        try {
            // A missing session is passed on as a null session id rather than stopping the
            // schedule.
            SessionInfo session     =  StartScreenRegistry.getInstance().getSession();

            // newState must be non-null because its username is read here; a JSONException or
            // AssertionError raised while scheduling is swallowed, so a failed schedule goes
            // unreported.
            ShutdownService.scheduleShutdownCheck(
                    getApplicationContext(),
                    60000L,
                    newState.username,
                    session != null ? session.sessionId : null,
                    StartScreenRegistry.getInstance().getClientId(),
                    Analytics.getInstance().getTrackingId());

        } catch (JSONException | AssertionError e) {
            /* Exception */
        }
        return;
    }

    /* utility to notify the shutdown service */
    public void shutdownNow() {
        try
        {
        // Get the session and client id.
        SessionInfo session = StartScreenRegistry.getInstance().getSession();
        // Unlike scheduleShutdown, this takes the username from AppState.appData.currentState
        // rather than from a given state, and it catches only JSONException.
        ShutdownService.scheduleEventSend(
        getApplicationContext(),
        AppState.appData.currentState.username,
        session != null ? session.sessionId : null,
        StartScreenRegistry.getInstance().getClientId(),
        Analytics.getInstance().getTrackingId());
        } catch (JSONException e) {
            // Exception
        }
    }

    /* utility method to check for an active network connection */
    public static boolean isConnectedToNetwork () {
        // Uses the static instance as context, so it must not be called before the App is
        // constructed.
        return new NetworkChecker(getInstance()).isConnected();
    }

    /* utility method to query the background sync server alias */
    public static synchronized boolean isBackgroundSyncEnabled() {
        // Synchronized on the App class; the string flag is read only when a connection exists,
        // because && stops at the first false.
        return (isConnectedToNetwork()) &&
                AppStrings.defaultStrings.getBoolean(R.string.alias_is_background_sync_enabled);
    }

    /* utility method to enable or disable widget recognition by the OS */
    public void setWidgetsEnabled(boolean enabled) {

        // Only enabling is gated by the widget flag; disabling always goes ahead, which is how
        // onCreate turns widgets off on first boot.
        if (enabled && !AppStrings.defaultStrings
                .getBoolean(R.string.alias_is_widget_enabled)) {
            return;
        }
        PackageManager pm = getPackageManager();
        List<ComponentName> list = new ArrayList<>();
        list.add(new ComponentName(this, BalanceWidgetProvider.class));

        for (ComponentName component : list) {
            // DONT_KILL_APP keeps the running process alive while a component's state changes;
            // every listed component gets the same state.
            pm.setComponentEnabledSetting(component,
                    enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED :
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        }
    }

    /* Grab the create Intent for the Splash screen */
    public Intent createSplashIntent(Context context) {
        Intent intent = new Intent(context, SplashScreen.class);
        // NEW_TASK allows starting from a non-activity context, and with CLEAR_TASK any existing
        // task is cleared, so the splash screen becomes its root.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setAction(Intent.ACTION_MAIN);
        return intent;
    }

    /* utility method to clear the app's files and stored pictures */
    public void clearCache() {
        File cacheDirectory = getCacheDir();
        // The parent of the cache directory is the app's data directory; of its entries, only the
        // one named files is removed, so the cache and other folders stay.
        File applicationDirectory = new File(cacheDirectory.getParent());

        File moxoDirectory = new File(String.valueOf(
                getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)));

        if (applicationDirectory.exists()) {
            String[] fileNames = applicationDirectory.list();
            for (String fileName : fileNames) {
                if (fileName.equals("files")) {
                    deleteRecursive(new File(applicationDirectory, fileName));
                }
            }
        }

        if (moxoDirectory.exists()) {
            String[] fileNames = moxoDirectory.list();
            for (String fileName : fileNames) {
                // Every entry inside the pictures directory is removed, but the directory itself
                // is kept.
                deleteRecursive(new File(moxoDirectory, fileName));
            }
        }
    }

    /* @return preference helper to save values */
    public PrefsHelper getPrefsHelper() {
        // Returns null while no PrefStore exists, so callers must check for it.
        return prefStore == null ? null : prefStore.helper;
    }

    /**
     * Reads the shared AppData, so the result is only meaningful after onCreate has set
     * AppState.appData.
     */
    public ClientState getCurrentSession() {
        return AppState.appData.currentState;
    }

    /* @return the aggregator map object which contains all the talratia related data */
    public Map<String, Integer> getTalratiaResults() {

        // With the feature off, the SDK is never touched and an empty immutable map is returned.
        if(!AppStrings.defaultStrings.isEnabled(R.string.alias_is_talratia_enabled)) {
            return  Collections.<String, Integer>emptyMap();
        }

        TasStrategy strategy;
        int tasConfig = 2;
        final RiskMode riskMode = RiskMode.AUTONOMOUS_WITH_SERVICE;
        // riskMode is a fixed constant, so every call takes the same branch; ordinal 0 picks the
        // autonomous strategy, ordinals 1 and 2 the service strategy, and any other ordinal throws
        // an AssertionError that nothing here catches.
        switch (riskMode.ordinal()) {
            case 0: {
                strategy = new AutonomousTasStrategy(null);
                break;
            }
            case 1: {
                strategy = new ServiceTasStrategy(null);
                tasConfig = 64;
                break;
            }
            case 2: {
                strategy = new ServiceTasStrategy(null);
                tasConfig = 0;
                break;
            }
            default: {
                throw new AssertionError("unrecognized enum constant - " + riskMode);
            }
        }
        // The flag value is ORed with 0x20 after the switch: ordinal 0 gives 2 | 0x20 = 34,
        // ordinal 1 gives 64 | 0x20 = 96, and ordinal 2 gives 0 | 0x20 = 32.
        tasConfig |= 0x20;

        /* Initialize the atas SDK..*/
        TAS_CLIENT_INFO clientInfo = new TAS_CLIENT_INFO();
        Context ctx = this;
        // All four client values come from string resources, so changing them means editing
        // resources, not code.
        clientInfo.setVendorId(ctx.getString(R.string.talratia_vendor_id));
        clientInfo.setClientId(ctx.getString(R.string.talratia_client_id));
        clientInfo.setComment(ctx.getString(R.string.talratia_comment));
        clientInfo.setClientKey(ctx.getString(R.string.talratia_client_key));

        try {
            // A code that is not accepted is turned into a RuntimeException, so it lands in the
            // same catch as SDK exceptions, where the strategy is replaced by FallbackTasStrategy.
            int atasErrorCode = atas.a(ctx, clientInfo, tasConfig);
            // -9 is accepted alongside 0 as a successful initialization
            if (atasErrorCode != 0 && atasErrorCode != -9) {
                String errorMsg = "Failed to initialize the Mobile SDK; error - " + atasErrorCode;
                throw new RuntimeException("talratia SDK failed initialization with code - " + atasErrorCode);
            }
        } catch (Exception e) {
            String errorMsg = "Exception while initializing the Mobile SDK - " + e.getMessage();
            e.printStackTrace();
            // Fall off to a fallback strategy
            strategy = new FallbackTasStrategy(null);
        }

        /* Call the load now */
        TasRequest request = null;
        try {
            // w.a() sits in finally, so it is reached whether load returns or throws; an exception
            // from load still propagates to the caller.
            request = strategy.load();
        } finally {
            w.a();
        }
        // Only a MapRequest carries values; any other result, including null, gives an empty map.
        if(request instanceof TasRequest.MapRequest) {
            return ((TasRequest.MapRequest)request).values;

        } else {
            return Collections.emptyMap();
        }
    }


    /**
     * Grab the config.
     *
     * @return config registry
     */
    public Dispatcher getConfig() {
        return config;
    }

    /**
     * Set up config registry
     */
    public Dispatcher config = new Dispatcher();

    /* Replace the config registry and publish it to the app state */
    public void setConfig(Dispatcher newConfig) {
        config = newConfig;
        AppState.dispatcher = config;
    }

    /* Perform client app check and schedule shutdown if required */
    public void checkSession () {
        ClientState currentState =  AppState.appData.currentState;
        // A state that is still an InitialState gets no shutdown check.
        if (!(currentState instanceof InitialState)) {
            scheduleShutdown(AppState.appData.currentState);
        }
    }


    /* utility to logout of the client app */
    public void logout() {
        ClientState state = AppState.appData.currentState;
        // Returns early for a logged-out state, so repeated calls send no second logout request.
        if (state.isLoggedOut()) {
            return;
        }

        // The username is read before clear() runs, so the request is built from the value the
        // state held at logout time.
        String username = state.username;
        state.clear();

        // Listeners hear of the cleared state before the request is sent; this App's own
        // onStateChanged schedules a check only if the state still has a username.
        AppState.notifyStateChanged();
        new DepositPresenter().execute(new LogoutRequest(username));
    }


    /* schedule a shutdown check whenever the new state has a user */
    @Override
    public void onStateChanged(ClientState newState) {
        // States without a username schedule nothing.
        if (newState.username != null) {
            scheduleShutdown(newState);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Debuggability comes from the application-info flag; the same value later sets
        // appData.refreshPending.
        boolean isDebug =(0 != ( getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));

        if (isDebug) {
            // Debuggable builds log every StrictMode thread violation and flash the screen for it,
            // while the VM-wide checks only log.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .penaltyFlashScreen()
                    .build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build());
        }
        else {
            /* Certificate Check */
               if((getResources().getIdentifier("customCertif1","string", getPackageName())!=0)&&(getResources().getIdentifier("customCertif2","string",getPackageName())!=0))
               {
               // getIdentifier returns 0 for an absent resource, so the custom pair is used only
               // when both names exist; otherwise the built-in certif1 and certif2 strings are
               // used. In both branches the expected value is the two strings joined end to end
               // and compared with CertificateChecker's result.
               String cert1 = this.getString(getResources().getIdentifier("customCertif1","string", getPackageName()));

               String cert2 = this.getString(getResources().getIdentifier("customCertif2","string",getPackageName()));



                   // An app signed with another certificate is a repackaged one: it does not start
                   if (!CertificateChecker.getCertificate(this).equals(cert1 + cert2)) {
                       throw new SecurityException("The app is not signed with its own certificate");
                   }
               }

               else
               {

               String cert1 = this.getString(R.string.certif1);
               String cert2 = this.getString(R.string.certif2);


                   // An app signed with another certificate is a repackaged one: it does not start
                   if (!CertificateChecker.getCertificate(this).equals(cert1 + cert2)) {
                       throw new SecurityException("The app is not signed with its own certificate");
                   }
               }

        }

        /* Load application static context */
        AppContextProvider.context = getApplicationContext();

        // The first-boot flag defaults to true when absent, so this block runs once on a fresh
        // install, and the flag is then written as false.
        if (j_2.a(this).getBoolean("preference_key_first_boot", true)) {
            // Widgets start disabled on first boot.
            setWidgetsEnabled(false);
            j_2.a(this).edit().putBoolean("preference_key_first_boot", false).apply();
        }

        // Prepare network config
        Bundle config = new Bundle();
        // The read timeout is stored in milliseconds: 60 * 1000 = 60000 by default.
        config.putInt("https_read_timeout", 60 * 1000);

        if (AppStrings.defaultStrings.overrides != null) {
            // With overrides present, the alias value is read in seconds, falling back to 60; an
            // alias of 45 gives 45 * 1000 = 45000.
            int readTimeout = AppStrings.defaultStrings.getInt(R.string.alias_application_timeout, 60);
            config.putInt("https_read_timeout", readTimeout * 1000);
        }

        // This replaces any earlier bundle on the provider with the one built above.
        AppContextProvider.getInstance().config = config;


        Analytics.stateProvider = appState;
        try {
            int sdkInt = Build.VERSION.SDK_INT;
        } catch (Exception e) {
            /* swallow */
        }
        try {
            int sdkInt = Build.VERSION.SDK_INT;
        } catch (Exception e) {
            /* swallow */
        }

        // Created before AppData.setState below, which receives it.
        tracker = new Tracker(this);
        registerActivityLifecycleCallbacks(LifecycleCallbacks.getInstance());

        AppData appData = new AppData();
        appData.organization = getString(R.string.org);
        appData.cmsRoute = "samplebank-80";
        appData.osVersion = android.os.Build.VERSION.RELEASE;
        getString(R.string.gcm_defaultSenderId);
        appData.refreshPending = isDebug;
        appData.enabled = true;
        appData.appVersion = getString(R.string.app_version_external_id);


        // Initialize Dynamic Error Code/Message map
        appData.errorCodes.put(AppData.ErrorCategory.GENERAL_1, R.string.alias_global_usermsgerrorgeneral1_txt);
        appData.errorMessages.put(AppData.ErrorCategory.GENERAL_1, getString(R.string.global_usermsgerrorgeneral1));
        appData.errorMessages.put(AppData.ErrorCategory.GENERAL_2, getString(R.string.global_usermsgerrorgeneral2));
        // The initial state is set after the error maps are filled; checkSession treats this
        // InitialState as having no session.
        appData.setState(new InitialState(), tracker);

        // setPrefStore(true) builds a store only while the field is still null, so this first call
        // creates one.
        setPrefStore(true);

        // appData is published only after it is filled and its initial state is set; from here on
        // this App also receives state changes.
        AppState.appData = appData;
        AppState.dispatcher = this.config;
        AppState.listeners.add(this);
        AppState.callbackState = tracker;

        // A JVM-wide system property, so it applies to HTTP connections opened through the
        // platform URL stack after this point.
        System.setProperty("http.keepAlive", "false");
        // Sets the default factory for every HttpsURLConnection created afterwards, not only for
        // those in this class.
        HttpsURLConnection.setDefaultSSLSocketFactory(WebViewLoader.getSocketFactory());

        // Set up an HTTP response cache
        File httpCacheDir = new File(getCacheDir(), "http");
        try {
            // The cache size is 10 * 1024 * 1024 = 10485760 bytes under cache/http; a failed
            // install is only logged, so startup continues without a cache.
            HttpResponseCache.install(httpCacheDir, 10 * 1024 * 1024);
        } catch (Exception e) {
            Analytics.getInstance().logException(e);
        }

        // Each manufacturer test is a substring match on the lowercased name, tried in order, and
        // the first match wins; a null or unmatched name keeps 9000. The logged label joins
        // manufacturer and model with a bar, as in maker|model.
        int deviceType = 9000;
        String make = Build.MANUFACTURER;
        if (make != null) {
            // Locale.US keeps the lowercasing independent of the device language, so the ASCII
            // substrings still match.
            make = make.toLowerCase(Locale.US);
            if (make.contains("samsung")) {
                deviceType = 9001;
            }
            else if (make.contains("htc")) {
                deviceType = 9002;
            }
            else if (make.contains("motorola")) {
                deviceType = 9003;
            }
            else if (make.contains("lge")) {
                deviceType = 9004;
            }
            else if (make.contains("sony")) {
                deviceType = 9005;
            }
            else if (make.contains("huawei")) {
                deviceType = 9006;
            }
            else if (make.contains("zte")) {
                deviceType = 9007;
            }
        }
        Analytics.getInstance().logDevice(deviceType, String.format("%s|%s", Build.MANUFACTURER, Build.MODEL));

        // Log when installation from non-market apps is allowed.
        int notDisabled = Settings.Secure.getInt(getContentResolver(),
                Settings.Secure.INSTALL_NON_MARKET_APPS, 0);

        // The default of 0 covers a missing setting; any value of 1 or more logs event 8000.
        if (notDisabled >= 1) {
            Analytics.getInstance().logEvent(8000);
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Called after super.attachBaseContext, so the base context is already attached when a_2.b
        // receives this.
        a_2.b(this);
    }

    // ****************
    // * Persistence  *
    // ****************

    public void setPrefStore(boolean prefStore) {
        // Builds a store only when asked to and none exists yet; every other case sets the field
        // to null. Example: true with a null store creates one, a second call with true yields
        // null, and false always yields null.
        this.prefStore = prefStore && this.prefStore == null
                ? new PrefStore(new PrefsStorage(j_2.a(this)), new PrefsDefaults())
                : null;
    }

    public String getUsername() {
        // Reads the stored text, null when absent, and decodes it with WebViewLoader; the business
        // and ex variants below follow the same pattern with their own keys.
        String value = j_2.a(this).getString(getString(R.string.preference_key_username), null);
        if (value != null) {
            value = WebViewLoader.decode(value);
        }
        return value;
    }

    public void setUsername(String username) {
        if (username != null) {
            // Encoding is skipped for null, so a null username is written as null.
            username = WebViewLoader.encode(username);
        }
        j_2.a(this).edit()
                .putString(getString(R.string.preference_key_username), username)
                .apply();
    }

    /**
     * Defaults to false when the flag was never saved.
     */
    public boolean isSaveUsername() {
        return j_2.a(this).getBoolean(getString(R.string.preference_key_save_username_checked), false);
    }

    public void setSaveUsername(boolean saveUsername) {
        j_2.a(this).edit()
                .putBoolean(getString(R.string.preference_key_save_username_checked), saveUsername)
                .apply();
    }

    /**
     * Business usernames use their own key, so saving one never overwrites the personal username.
     */
    public String getBusinessUsername() {
        String value = j_2.a(this).getString(getString(R.string.preference_key_username_business), null);
        if (value != null) {
            value = WebViewLoader.decode(value);
        }
        return value;
    }

    public void setBusinessUsername(String businessUsername) {
        if (businessUsername != null) {
            businessUsername = WebViewLoader.encode(businessUsername);
        }
        j_2.a(this).edit()
                .putString(getString(R.string.preference_key_username_business), businessUsername)
                .apply();
    }

    public String getExUsername() {
        String value = j_2.a(this).getString(getString(R.string.preference_key_username_ex), null);
        if (value != null) {
            value = WebViewLoader.decode(value);
        }
        return value;
    }

    public void setExUsername(String exUsername) {
        if (exUsername != null) {
            exUsername = WebViewLoader.encode(exUsername);
        }
        j_2.a(this).edit()
                .putString(getString(R.string.preference_key_username_ex), exUsername)
                .apply();
    }

    public String getExBusinessUsername() {
        String value = j_2.a(this).getString(getString(R.string.preference_key_username_ex_business), null);
        if (value != null) {
            value = WebViewLoader.decode(value);
        }
        return value;
    }

    public void setExBusinessUsername(String exBusinessUsername) {
        if (exBusinessUsername != null) {
            exBusinessUsername = WebViewLoader.encode(exBusinessUsername);
        }
        j_2.a(this).edit()
                .putString(getString(R.string.preference_key_username_ex_business), exBusinessUsername)
                .apply();
    }

    /**
     * Kept apart from the personal save flag and defaults to false when never saved.
     */
    public boolean isSaveBusinessUsername() {
        return j_2.a(this).getBoolean(getString(R.string.preference_key_save_username_business_checked), false);
    }

    public void setSaveBusinessUsername(boolean saveBusinessUsername) {
        j_2.a(this).edit()
                .putBoolean(getString(R.string.preference_key_save_username_business_checked), saveBusinessUsername)
                .apply();
    }
}
