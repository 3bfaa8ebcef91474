/*
 * Builds a settings screen from preferences and turns each user choice into a confirmation dialog,
 * a server request or a local change. onCreatePreferences inflates the layout, removes entries
 * whose feature flags are off and wires the listeners. onStart then creates the result dialogs
 * those listeners show and subscribes to their buttons. Choices that need the server wait in the
 * selected* fields, go out through getCallManager(), and are finished in onBundleResult, which
 * receives a request code plus a result code: 200 takes the success path and 201 the error path. A
 * sync interval change also reschedules background work, toggles widgets and adds or removes the
 * shortcut checkbox.
 */
package settings.personalize;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;

import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.app.login.splashscreen.SplashScreen;
import com.dortevik.sami.smarttext.SmartTextControllerServiceWorkManager;
import com.dortevik.widgets.balance.BalanceWidgetProvider;

import d.g0.l;
import d.g0.o;
import d.g0.t;
import d.g0.u;
import d.g0.w.j_2;

import app.banking.data.AppSettings;
import app.service.request.AccountActionRequest;
import app.service.request.AccountDetailsCalls;
import app.service.request.AccountFlagRequest;
import app.service.request.AccountNicknameRequest;
import app.service.request.AccountUpdateRequest;
import app.service.request.FingerprintLoginRequest;
import app.service.request.PinCreateRequest;
import app.service.request.SettingRequest;
import app.service.request.StartScreenRequest;
import app.core.resources.StringResources;
import app.banking.data.receiver.SyncResultReceiver;
import app.mobile.data.model.account.Account2;
import app.banking.model.domain.account.AccountSummary;
import app.banking.model.domain.language.Language;
import app.core.domain.banking.support.view.utils.Analytics;
import app.login.AppContextProvider;
import app.banking.platform.AppShortcutUpdater;
import app.login.FingerprintChecker;
import app.login.LoginType;
import app.login.LoginTypeStore;
import app.login.PinSessionSettings;
import app.banking.platform.PlatformStrings;
import app.util.errors.UnhandledLoginTypeException;
import app.mobile.util.format.AmountFormatter;
import core.mobile.device.shortcuts.ShortcutItem;
import app.base.fragment.AppShortcuts;
import app.base.fragment.BaseActivity;
import app.base.fragment.BaseLifecycleFragment;
import app.dorvonor.dialog.AccountNicknameDialog;
import app.banking.ui.personalize.dialog.PinDialog;
import app.dorvonor.dialog.PrimaryAccountDialog;
import app.dorvonor.dialog.DorvoNorDialog;
import core.mobile.app.settings.personalize.SyncInterval;
import app.banking.ui.startscreen.StartScreenEntryFilter;
import app.banking.ui.startscreen.StartScreenEntryMapper;
import app.ui.theme.StartScreenRegistry;
import app.banking.ui.startscreen.StartScreenValueMapper;
import app.banking.ui.startscreen.dialog.StartScreenDialog;
import app.dialog.DialogBuilder;
import app.dialog.ResultDialog;
import app.common.util.helpers.Outlines;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Personalization settings screen: primary account, start screen, language, text banking,
 * login type, PIN login, sync interval, app shortcuts and per-account settings.
 */
public class PersonalizeFragment extends BaseLifecycleFragment implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener, StartScreenDialog.Callback {

    public static final String TAG = PersonalizeFragment.class.getCanonicalName();

    /**
     * Looked up in onStart. Its change listener always returns false, so onBundleResult sets its
     * value only once the server accepts a new type (result code 5) or fingerprint enrollment
     * succeeds (99905).
     */
    public ListPreference loginTypePreference;
    /**
     * Result dialogs built in onStart, each fetched or made by a fixed tag and shown through
     * showOnce. The preference listeners and onBundleResult use them, so onStart must have run
     * first.
     */
    public ResultDialog languageChangeDialog;
    public ResultDialog smartTextDialog;
    public ResultDialog syncEnabledDialog;
    public ResultDialog fingerprintTermsDialog;
    public ResultDialog fingerprintEnrollDialog;

    /**
     * Pending choices. A change listener writes each one before its request or confirmation
     * dialog, and it is read back when the answer arrives: the start screen in result code 4, the
     * login type in code 5, the language in the restart dialog. A second change before that answer
     * replaces the first.
     */
    public String selectedStartScreen;
    public String selectedLanguage;
    public String selectedLoginType;

    /**
     * PIN confirmations. Accepting enable opens the PIN entry dialog and accepting disable sends
     * PinCreateRequest. The mismatch notice is shown by showDialogById(604).
     */
    public ResultDialog pinEnableDialog;
    public ResultDialog pinDisableDialog;
    public ResultDialog pinMismatchDialog;


    /**
     * Both categories are set in onCreatePreferences from the layout's category keys. Most methods
     * search generalCategory for their preference, so it must be set before onStart,
     * configureSyncInterval or updateShortcutPreference run.
     */
    public PreferenceCategory generalCategory;
    public PreferenceCategory accountCategory;


    @Override
    public void onStart() {
        super.onStart();

        // Null when onCreatePreferences removed the login type list because PASSWORD was the only
        // option.
        loginTypePreference = (ListPreference) generalCategory.findPreference(this.getString(R.string.preference_key_login_type));

        fingerprintEnrollDialog = ResultDialog.getOrCreate(getFragmentManager(),
                "dialog_fingerprint_enrollment_successful",
                Analytics.enrollmentSuccessDialog());

        // Auto-login confirmation with continue and cancel buttons. Its results go to
        // DialogCallback: the positive path sends the setting named by the dialog payload, and the
        // negative path reopens the login type list.
        DialogBuilder smartTextBuilder = new DialogBuilder();
        smartTextBuilder.cancelable = false;
        smartTextBuilder.dialogType = 1;
        Outlines.setMessageAndButtons(smartTextBuilder,
                R.string.alias_personalize_login_type_autologin_enable_message_txt,
                R.string.alias_global_usermsgbuttoncontinue_txt,
                R.string.alias_global_usermsgbuttoncancel_txt);
        smartTextDialog = ResultDialog.getOrCreate(getFragmentManager(),
                "dialog_smarttext_enabled",
                smartTextBuilder);

        // DialogCallback reads the payload that the login type listener sets just before showOnce,
        // so the payload must be set before the dialog is shown.
        smartTextDialog.observeResults(this).c(
                new DialogCallback(smartTextDialog, loginTypePreference, 1736, 1331));

        // Notice shown before fingerprint login is switched on; it has only an acknowledge button,
        // on the negative side.
        DialogBuilder fingerprintTermsBuilder = new DialogBuilder();
        fingerprintTermsBuilder.cancelable = false;
        fingerprintTermsBuilder.setNegative(R.string.alias_global_usermsgbuttonacknowledge_txt);
        fingerprintTermsBuilder.setMessage(R.string.alias_personalize_login_type_fingerprint_action_required_to_enable_message_txt);
        fingerprintTermsDialog = ResultDialog.getOrCreate(getFragmentManager(),
                "dialog_fingerprint_user_action_required",
                fingerprintTermsBuilder);

        // The login type listener returned false and kept the old value, so acknowledging reopens
        // the list by clicking it and the user can choose again.
        fingerprintTermsDialog.observeResults(this).c(result -> {
            if (result == ResultDialog.ButtonResult.NEGATIVE) {
                loginTypePreference.performClick();
            }
        });

        DialogBuilder pinEnableBuilder = new DialogBuilder();
        pinEnableBuilder.cancelable = false;
        pinEnableBuilder.dialogType = 1;
        Outlines.setMessageAndButtons(pinEnableBuilder,
                R.string.alias_personalize_confirmpinloginon_txt,
                R.string.alias_global_usermsgbuttonagreementaccept_txt,
                R.string.alias_global_usermsgbuttonagreementdecline_txt);
        pinEnableDialog = ResultDialog.getOrCreate(getFragmentManager(),
                "dialog_pin_login_enabled",
                pinEnableBuilder);

        DialogBuilder pinDisableBuilder = new DialogBuilder();
        pinDisableBuilder.cancelable = false;
        pinDisableBuilder.dialogType = 1;
        Outlines.setMessageAndButtons(pinDisableBuilder,
                R.string.alias_personalize_confirmpinloginoff_txt,
                R.string.alias_global_usermsgbuttonagreementaccept_txt,
                R.string.alias_global_usermsgbuttonagreementdecline_txt);
        pinDisableDialog = ResultDialog.getOrCreate(getFragmentManager(),
                "dialog_pin_login_disabled",
                pinDisableBuilder);

        // Error dialog with one acknowledge button, shown by showDialogById(604).
        DialogBuilder pinMismatchBuilder = new DialogBuilder();
        pinMismatchBuilder.cancelable = false;
        pinMismatchBuilder.dialogType = 0;
        pinMismatchBuilder.setTitle(R.string.alias_global_usermsgerrortitlegeneral_txt);
        pinMismatchBuilder.setMessage(R.string.alias_personalize_usermsgerrorpinmismatch_txt);
        pinMismatchBuilder.setPositive(R.string.alias_global_usermsgbuttonacknowledge_txt);
        pinMismatchDialog = ResultDialog.getOrCreate(getFragmentManager(),
                "dialog_pin_mismatch",
                pinMismatchBuilder);

        // Restart confirmation for a language change. The chosen code waits in selectedLanguage
        // until the user presses restart.
        DialogBuilder languageChangeBuilder = new DialogBuilder();
        languageChangeBuilder.cancelable = false;
        languageChangeBuilder.dialogType = 1;
        Outlines.setMessageAndButtons(languageChangeBuilder,
                R.string.alias_personalize_confirm_language_change_txt,
                R.string.alias_global_usermsgbuttonrestart_txt,
                R.string.alias_global_usermsgbuttoncancel_txt);
        languageChangeDialog = ResultDialog.getOrCreate(getFragmentManager(),
                "dialog_language changed",
                languageChangeBuilder);


        // Informational dialog shown when the sync interval leaves DISABLED for another value.
        DialogBuilder syncEnabledBuilder = new DialogBuilder();
        syncEnabledBuilder.cancelable = false;
        syncEnabledBuilder.dialogType = 1;
        syncEnabledBuilder.setMessage(R.string.alias_sync_enable_dialog_info_txt);
        syncEnabledBuilder.setPositive(R.string.alias_global_usermsgbuttonconfirm_txt);
        syncEnabledDialog = ResultDialog.getOrCreate(getFragmentManager(),
                "dialog_sync_enabled",
                syncEnabledBuilder);


        // These three observers are bound to the activity, while the smart text and fingerprint
        // observers above are bound to this fragment.
        pinEnableDialog.observeResults((BaseActivity) getActivity())
                .c(result -> {
                    if (result == ResultDialog.ButtonResult.POSITIVE) {
                        // Accepting PIN enable opens the PIN entry dialog through the same id the
                        // click handler uses when no confirmation text is set.
                        showDialogById(603);
                    }
                });

        pinDisableDialog.observeResults((BaseActivity) getActivity())
                .c(result -> {

                    if (result == ResultDialog.ButtonResult.POSITIVE) {
                        Analytics.tracker().logEvent(1730);
                        // Accepting PIN disable sends the request directly. Its answer updates the
                        // PIN title through onBundleResult.
                        getCallManager().send(new PinCreateRequest());
                    }
                });

        languageChangeDialog.observeResults((BaseActivity) getActivity()).c(result -> {

            if (result == ResultDialog.ButtonResult.POSITIVE) {

                Analytics.tracker().logEvent(1366);

                App.instance.getConfig().session.restartRequired = true;

                // change the language
                String language = selectedLanguage;
                Context context = AppContextProvider.getInstance().getContext();
                // commit writes synchronously, so the new language is stored before killProcess
                // below ends the process. An apply here could be lost.
                d.u.j_2.a(context).edit()
                        .putString(context.getString(PlatformStrings.preference_key_language), language)
                        .commit();

                // The flags clear the existing task so the splash screen starts a fresh stack. The
                // process is then killed, so nothing after this call runs in it.
                context.startActivity(new Intent(context, SplashScreen.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK));

                android.os.Process.killProcess(android.os.Process.myPid());

            }
        });
    }

    /**
     * Adds, refreshes or removes the sync interval list depending on whether background sync is
     * enabled, then shows the shortcut checkbox only when sync is on and the stored interval is
     * not DISABLED. It runs from onCreatePreferences and again after result code 5, so an existing
     * list is reused instead of being added a second time.
     */
    public final void configureSyncInterval() {

        boolean isEnabled = App.isBackgroundSyncEnabled();
        ListPreference targetPreference = (ListPreference) generalCategory.findPreference(this.getString(R.string.preference_key_sync_interval));

        boolean createNew = targetPreference == null;

        if (isEnabled) {

            if (createNew) {
                targetPreference = new ListPreference(this.getActivity(), null);
            }

            // EnumSet iterates in declaration order, so entries and values match by index and the
            // first declared interval becomes the default value.
            EnumSet<SyncInterval> intervalOptions = EnumSet.allOf(SyncInterval.class);
            int count = intervalOptions.size();

            targetPreference.setPersistent(true);
            targetPreference.setKey(this.getString(R.string.preference_key_sync_interval));
            String syncIntervalText = StringResources.instance.getAlias(R.string.alias_sync_interval_setting_txt);
            targetPreference.setTitle(syncIntervalText);
            targetPreference.setDialogTitle(syncIntervalText);
            String[] syncIntervals = new String[count];
            String[] syncIntervalsValues = new String[count];
            int i = 0;
            for (SyncInterval interval : intervalOptions) {
                syncIntervals[i] = interval.label;
                syncIntervalsValues[i] = interval.value;
                i++;
            }
            targetPreference.setEntries(syncIntervals);
            targetPreference.setEntryValues(syncIntervalsValues);
            // Example: with three intervals, syncIntervalsValues[0] is the first declared
            // interval's value, and that value is used until the user picks another.
            targetPreference.setDefaultValue((Object) syncIntervalsValues[0]);

            // Listener for when the sync interval value has changed
            targetPreference.setOnPreferenceChangeListener((changedPreference, value) -> {

                    final String newValue = (String) value;
                    final String oldValue = ((ListPreference) changedPreference).getValue();

                    // When nothing has been stored yet, oldValue is null and equals returns false,
                    // so the first pick always runs the reschedule path.
                    if (!value.equals(oldValue)) {

                        final SyncInterval newSyncInterval = SyncInterval.fromValue(newValue);
                        final SyncInterval oldSyncInterval = SyncInterval.fromValue(oldValue);

                        // Both tags are built from the AccountDetailsCalls class name plus an
                        // action name. Each is passed to workManager.a before any new request is
                        // made, so the same tags can be rebuilt on every change.
                        t workManager = j_2.a(this.getActivity());

                        String workerTag = SmartTextControllerServiceWorkManager.buildWorkerTag(AccountDetailsCalls.class.getCanonicalName(), "action.SYNC");
                        workManager.a(workerTag);

                        String resumeWorkerTag = SmartTextControllerServiceWorkManager.buildWorkerTag(AccountDetailsCalls.class.getCanonicalName(), "action.RESUME");
                        workManager.a(resumeWorkerTag);



                        // The widget provider gets the new interval. Widgets are enabled for every
                        // interval except DISABLED.
                        BalanceWidgetProvider.updateSyncInterval(newSyncInterval);
                        // The home screen offers the balance widget while the app syncs in the background.
                        App.instance.setWidgetsEnabled(newSyncInterval != SyncInterval.DISABLED);

                        switch (newSyncInterval) {

                            case DISABLED:
                                // Turning sync off replaces per-account shortcuts with the default
                                // set and drops the shortcut checkbox.
                                updateShortcuts(false);
                                updateShortcutPreference(false);
                                break;

                            default: {
                                updateShortcutPreference(true);

                                // If the shortcuts were previously created from user
                                // interaction, we will recreate them now with the new interval
                                SharedPreferences preferences = d.u.j_2.a(this.getActivity());
                                String preferenceKey = this.getString(R.string.preference_key_app_shortcut_sync);

                                // Shortcuts are rebuilt only if the stored checkbox value is true;
                                // a missing value counts as false.
                                if (preferences.getBoolean(preferenceKey, false)) {
                                    this.updateShortcuts(true);
                                }

                                // The interval is stored in seconds under the SYNC tag plus
                                // "_interval". Because the unit is SECONDS, toSeconds returns the
                                // same number, so 900 is stored as 900.
                                long interval = newSyncInterval.seconds;
                                TimeUnit intervalUnit = TimeUnit.SECONDS;
                                t syncWorkManager = j_2.a(this.getActivity());
                                d.u.j_2.a(AppContextProvider.getInstance().getContext()).edit()
                                        .putLong(SmartTextControllerServiceWorkManager.buildWorkerTag(
                                                AccountDetailsCalls.class.getCanonicalName(), "action.SYNC") + "_interval",
                                                intervalUnit.toSeconds(interval))
                                        .apply();

                                // The worker input carries the class names of the call to run and
                                // of the receiver for its result. The Bundle is copied key by key
                                // into a map of strings for the data builder.
                                Bundle extras = new Bundle();
                                extras.putString("com.dortevik.sami.smarttext.CALL", AccountDetailsCalls.class.getCanonicalName());
                                extras.putString("com.dortevik.sami.smarttext.RECEIVER", SyncResultReceiver.class.getCanonicalName());
                                Map<String, Object> inputValues = new HashMap<>();
                                for (String key : extras.keySet()) {
                                    inputValues.put(key, extras.getString(key));
                                }
                                d.g0.e_2.a_2 dataBuilder = new d.g0.e_2.a_2();
                                dataBuilder.a(inputValues);
                                d.g0.e_2 inputData = dataBuilder.a();

                                // The constraints builder gets CONNECTED and a false flag before
                                // the constraints object is built from it.
                                d.g0.c_2.a_2 constraintsBuilder = new d.g0.c_2.a_2();
                                constraintsBuilder.c = l.CONNECTED;
                                constraintsBuilder.a(false);
                                d.g0.c_2 constraints = new d.g0.c_2(constraintsBuilder);

                                // Periodic request for SmartTextControllerServiceWorkManager with
                                // the chosen interval and the SYNC tag. This is the same tag that
                                // is passed to workManager.a at the start of the next change.
                                u.a_2 requestBuilder = (o.a_2) new o.a_2(SmartTextControllerServiceWorkManager.class, interval, intervalUnit)
                                        .a(SmartTextControllerServiceWorkManager.buildWorkerTag(
                                                AccountDetailsCalls.class.getCanonicalName(), "action.SYNC"));
                                requestBuilder.c.j = constraints;
                                requestBuilder.c();
                                requestBuilder.c.e_4 = inputData;
                                requestBuilder.c();
                                syncWorkManager.a((o) requestBuilder.a());

                                // The info dialog appears only when switching from DISABLED, not
                                // when moving between two active intervals.
                                if (oldSyncInterval == SyncInterval.DISABLED) {
                                    syncEnabledDialog.showOnce(this.getFragmentManager());
                                }
                            }
                        }
                    }

                    // Returning true lets the list store the new value. The login type and
                    // language listeners return false instead.
                    return true;
            }
        );

            // A new list is added only once. A reused one is already in the category.
            if (createNew) {
                 generalCategory.addPreference(targetPreference);
            }

        } else {
            // When background sync is off, an existing list is removed and no new one is created.
            if (!createNew) {
                generalCategory.removePreference(targetPreference);
            }
        }

        // Example: sync enabled but the stored interval DISABLED gives false, so the shortcut
        // checkbox is removed or never added.
        this.updateShortcutPreference(isEnabled && SyncInterval.current(getActivity()) != SyncInterval.DISABLED);
        BalanceWidgetProvider.updateWidgets();
    }

    public void sendNickname(Account2 account, String nickname) {
        Analytics.tracker().logEvent(1327);
        // The nickname is sent as the NICKNAME flag on the account id. The reply comes back
        // through onBundleResult.
        getCallManager().send(new AccountFlagRequest(account.id, "NICKNAME", nickname));
    }

    @Override
    public void onResume() {
        super.onResume();

        StringResources resources = StringResources.instance;
        String personalizeEngagementTest = resources.getAlias(R.string.alias_dashboard_screentitlepersonalize_txt);
        Analytics.setScreenTitle((BaseActivity) getActivity(), personalizeEngagementTest);

        // findPreference returns null when onCreatePreferences removed the text banking entry,
        // which is why the summary refresh is guarded.
        Preference snackbarPreference = findPreference(this.getString(R.string.preference_key_dorvonor));

        if (snackbarPreference != null) {
            setDorvoNorSummary(snackbarPreference, resources);
        }
    }


    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        // Every optional entry starts in the layout and is removed below when its flag or data is
        // missing, so later lookups by key can return null.
        setPreferencesFromResource(R.xml.personalize, rootKey);

        final StringResources resources = StringResources.instance;

        generalCategory = (PreferenceCategory) this.getPreferenceScreen().findPreference("generalSettingsCategory");
        generalCategory.setTitle(resources.getAlias(R.string.alias_personalize_titlegeneralsettings_txt));

        Preference primaryAccount = generalCategory.findPreference(this.getString(R.string.preference_key_primary_account));

        // The primary account row stays only when its flag is on and at least one account exists.
        // Its summary shows the first account in the configured list.
        if (resources.isAliasEnabledOrDefault(R.string.alias_is_primaryaccountselection_enabled, false)
                && !((List) App.instance.getConfig().getAccounts().value).isEmpty()) {

            primaryAccount.setTitle(resources.getAlias(R.string.alias_personalize_titleprimaryaccount_txt));
            primaryAccount.setSummary(Analytics.accountLabel(
                    ((List) App.instance.getConfig().getAccounts().value).get(0)));
            primaryAccount.setOnPreferenceClickListener(this);

        } else {
            generalCategory.removePreference(primaryAccount);
        }


        ListPreference startScreen = (ListPreference) generalCategory.findPreference(this.getString(R.string.preference_key_startscreen));

        if (resources.isAliasEnabled(R.string.alias_is_custom_start_screen_enabled)) {
            startScreen.setTitle(resources.getAlias(R.string.alias_personalize_titlestartscreen_txt));
            startScreen.setDialogTitle(resources.getAlias(R.string.alias_personalize_titlestartscreen_txt));

            StartScreenRegistry startScreenFactory = StartScreenRegistry.getInstance();

            // Entries and values go through the same chain over the same screens with the same
            // filter and differ only in the mapper, so display name i matches key i.
            startScreen.setEntries((CharSequence[]) ((List) j.e_2.a(startScreenFactory.screens.values())
                    .f(new StartScreenEntryFilter(startScreenFactory))
                    .i(new StartScreenEntryMapper(startScreenFactory))
                    .l().j().a()).toArray(new CharSequence[0]));

            startScreen.setEntryValues((CharSequence[]) ((List) j.e_2.a(startScreenFactory.screens.values())
                    .f(new StartScreenEntryFilter(startScreenFactory))
                    .i(new StartScreenValueMapper(startScreenFactory))
                    .l().j().a()).toArray(new CharSequence[0]));

            // Preselects the registry's current screen by its key. The value changes again only
            // after the server confirms with result code 4.
            startScreen.setValue(startScreenFactory.getScreen(startScreenFactory.currentScreenKey).key);
            startScreen.setOnPreferenceChangeListener(this);
            startScreen.setOnPreferenceClickListener(this);
        } else {
            generalCategory.removePreference(startScreen);
        }

        ListPreference languages = (ListPreference) generalCategory.findPreference(Analytics.languagePreferenceKey());

        if (resources.languageSettings.isSelectionEnabled()) {
            languages.setTitle(resources.getAlias(R.string.alias_personalize_titlelanguages_txt));
            languages.setDialogTitle(resources.getAlias(R.string.alias_personalize_titlelanguages_txt));

            // Display names and codes come from the same list in the same order. Example:
            // languages [A, B] give entries [A's name, B's name] and values [A's code, B's code].
            List<Language> availableLanguages = StringResources.instance.languageSettings.getAvailable();

            List displayNames = new ArrayList<>();
            for (Language lang : availableLanguages) {
                displayNames.add(lang.getDisplayName());
            }

            languages.setEntries((String[]) displayNames.toArray(new String[0]));

            List languageCodes = new ArrayList<>();
            for (Language lang : availableLanguages) {
                languageCodes.add(lang.getCode());
            }

            languages.setEntryValues((String[]) languageCodes.toArray(new String[0]));

            // Marks the stored language as selected. A code that is not in the list leaves the
            // selection unchanged.
            selectListValue(languages, Analytics.selectedLanguage());
            languages.setOnPreferenceChangeListener(this);
            languages.setOnPreferenceClickListener(this);
        } else {
            generalCategory.removePreference(languages);
        }


        Preference snackbarPreference = generalCategory.findPreference(this.getString(R.string.preference_key_dorvonor));

        // With text banking on, the row gets its title and nickname summary, and a click opens
        // DorvoNorDialog.
        if (resources.isAliasEnabled(R.string.alias_is_text_banking_enabled)) {
            snackbarPreference.setTitle(resources.getAlias(R.string.alias_personalize_titletextbanking_txt));
            setDorvoNorSummary(snackbarPreference, resources);
            snackbarPreference.setOnPreferenceClickListener(this);
            generalCategory.addPreference(snackbarPreference);
        } else {
            generalCategory.removePreference(snackbarPreference);
        }


        // PASSWORD is always offered. Fingerprint and auto login are added only when the stored
        // settings report them available.
        LoginTypeStore loginTypeStore = new LoginTypeStore(this.requireContext());

        EnumSet<LoginType> loginTypeOptions = EnumSet.of(LoginType.PASSWORD);

        if (loginTypeStore.securitySettings.isFingerprintAvailable()) {
            loginTypeOptions.add(LoginType.FINGERPRINTLOGIN);
        }

        if (loginTypeStore.loginSettings.isAutoLoginAvailable()) {
            loginTypeOptions.add(LoginType.AUTOLOGIN);
        }

        int loginTypeCount = loginTypeOptions.size();

        ListPreference loginType = (ListPreference) generalCategory.findPreference(loginTypeStore.getPreferenceKey());

        // A count of one means only PASSWORD, so there is nothing to choose and the list is
        // removed.
        if (loginTypeCount <= 1) {
            generalCategory.removePreference(loginType);
        } else {

            String createPin = resources.getAlias(R.string.alias_personalize_login_type_settings_label_txt);

            loginType.setTitle(createPin);
            loginType.setDialogTitle(createPin);

            String[] loginTypeDisplays = new String[loginTypeCount];
            String[] loginTypeValues = new String[loginTypeCount];
            int i = 0;
            // toString supplies the visible label and name() the stored value. LoginType.parse
            // turns that name back into the enum in the listener below.
            for (LoginType loginOption : loginTypeOptions) {
                loginTypeDisplays[i] = loginOption.toString();
                loginTypeValues[i] = loginOption.name();
                i++;
            }
            loginType.setEntries(loginTypeDisplays);
            loginType.setEntryValues(loginTypeValues);

            String currentValue = loginTypeStore.loadLoginType().name();
            selectListValue(loginType, currentValue);

            // Always returns false, so the list never stores the pick itself. The chosen name
            // waits in selectedLoginType until result code 5 or fingerprint enrollment sets the
            // value.
            loginType.setOnPreferenceChangeListener((changedPreference, value) -> {

                selectedLoginType = (String) value;
                String oldValue = ((ListPreference) changedPreference).getValue();

                if (!value.equals(oldValue)) {

                    LoginType userSelection = LoginType.parse(value.toString());

                    switch (userSelection) {
                        case PASSWORD:
                            Analytics.tracker().logEvent(1332);
                            // Choosing PASSWORD sends the previous type's name with false, turning
                            // that type off on the server.
                            sendSetting(oldValue, false);
                            break;
                        case FINGERPRINTLOGIN:
                            Analytics.tracker().logEvent(1329);

                            // When enrollment is still needed, StartScreenDialog is shown with
                            // this fragment as target. Its callback, onFingerprintLogin, sends the
                            // enrollment request, and the answer arrives as 99905.
                            if (loginTypeStore.securitySettings.needsFingerprintEnrollment()) {
                                StartScreenDialog fingerprintDialog = new StartScreenDialog();
                                fingerprintDialog.setTargetFragment(this, -1);
                                fingerprintDialog.show(getFragmentManager(), StartScreenDialog.TAG);
                                return false;
                            } else {
                                // Otherwise the notice is shown with the chosen type as payload.
                                // Acknowledging it reopens the list.
                                fingerprintTermsDialog.setSerializablePayload(userSelection);
                                fingerprintTermsDialog.showOnce(getFragmentManager());
                            }

                            break;
                        case AUTOLOGIN:
                            Analytics.tracker().logEvent(1329);

                            smartTextDialog.setSerializablePayload(userSelection);
                            smartTextDialog.showOnce(getFragmentManager());
                            break;
                        default:
                            // Fails loudly if LoginType gains a constant that this switch does not
                            // handle.
                            throw new UnhandledLoginTypeException(userSelection);
                    }
                }
                return false;
            });

            // No click listener, so a click only opens the list.
            loginType.setOnPreferenceClickListener((Preference.OnPreferenceClickListener) null);
        }

        Preference pinPreference = generalCategory.findPreference(this.getString(R.string.preference_key_pin));

        // The PIN row needs both its alias flag and the pinSessionAvailable setting. Otherwise it
        // is removed.
        final boolean showPin = resources.isAliasEnabledOrDefault(R.string.alias_is_pinsession_enabled, false)
                && StringResources.instance.settings.pinSessionAvailable;

        if (showPin) {
                updatePinTitle(pinPreference);
                pinPreference.setOnPreferenceClickListener((Preference.OnPreferenceClickListener) this);
        } else {
            generalCategory.removePreference(pinPreference);
        }

        // Runs after the general entries are set up so that the sync list and shortcut checkbox
        // are added to the end of generalCategory.
        configureSyncInterval();

        accountCategory = (PreferenceCategory) this.getPreferenceScreen().findPreference("accountSettingsCategory");

        // The account category is kept when either the nickname or the hide feature is on.
        // populateAccounts checks the same two flags, so a removed category is never refilled.
        if (resources.isAliasEnabled(R.string.alias_is_accountnickname_enabled)
                || resources.isAliasEnabled(R.string.alias_is_hideaccount_enabled)) {

            accountCategory.setTitle(resources.getAlias(R.string.alias_personalize_titleaccountsettings_txt)); //Account Settings

            populateAccounts(accountCategory, resources);

        } else {
            this.getPreferenceScreen().removePreference(accountCategory);

        }

    }

    /**
     * Shortcuts are changed only on API level 25 (N_MR1) and higher; on older devices this does
     * nothing. true builds one set of items from the accounts chosen for shortcuts, and false
     * restores the default items.
     */
    public final void updateShortcuts(boolean enabled) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {

            List<ShortcutItem> shortcutItems;

            if (enabled) {
                // Create a list of shortcut items
                shortcutItems = ShortcutItem.forAccounts(AppShortcuts.shortcuts,
                        App.instance.getConfig().getAccountsForShortcuts());
            } else {
                shortcutItems = ShortcutItem.defaults(AppShortcuts.shortcuts);
            }

            AppShortcutUpdater.update(getActivity(), shortcutItems);
        }

    }

    /**
     * Adds the shortcut checkbox when the API level allows it and the argument is true, and
     * removes an existing one otherwise. Its changes go to onPreferenceChange, which is the last
     * branch there that returns true.
     */
    public final void updateShortcutPreference(boolean surveyEnabled) {

        Preference gebeShortcuts = (CheckBoxPreference) generalCategory.findPreference(this.getString(R.string.preference_key_app_shortcut_sync));

        boolean createNew = gebeShortcuts == null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && surveyEnabled) {

            if (createNew) {
                gebeShortcuts = new CheckBoxPreference(this.getActivity(), null);
            }

            gebeShortcuts.setPersistent(true);
            gebeShortcuts.setKey(this.getString(R.string.preference_key_app_shortcut_sync));
            gebeShortcuts.setTitle(StringResources.instance.getAlias(R.string.alias_sync_app_shortcuts_label_txt));


            gebeShortcuts.setOnPreferenceChangeListener((Preference.OnPreferenceChangeListener) this);


            if (createNew) {
                generalCategory.addPreference(gebeShortcuts);
            }

        } else {
            if (!createNew) {
                generalCategory.removePreference(gebeShortcuts);
            }
        }

    }
    /**
     * Shows the disable label while PIN auto-login is on and the enable label otherwise. It is
     * called again after result code 6 or 7 so the title matches the new state.
     */
    public final void updatePinTitle(Preference targetPreference) {

        boolean autoLoginIsEnabled = new PinSessionSettings().isPinSessionAutoLoginEnabled();
        String pinLabel = StringResources.instance.getAlias(autoLoginIsEnabled
                ? R.string.alias_personalize_titlepindisable_txt
                : R.string.alias_personalize_titlepinenable_txt);

        targetPreference.setTitle(pinLabel);
    }

    /**
     * Shared listener for the language list, the start screen list and the shortcut checkbox. Any
     * other key throws RuntimeException.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        String preferenceKey = preference.getKey();
        String languageKey = AppContextProvider.getInstance().getContext().getString(
                PlatformStrings.preference_key_language);

        if (preferenceKey.equals(languageKey)) {
            Analytics.tracker().logEvent(1217);
            // Picking the current language does nothing. A different one waits in
            // selectedLanguage, and returning false keeps the old value selected until the
            // restart.
            if (!newValue.equals(((ListPreference) preference).getValue())) {

                selectedLanguage = (String) newValue;

                languageChangeDialog.showOnce(getFragmentManager());
            }
            return false;
        }

        String startScreenKey = this.getString(R.string.preference_key_startscreen);

        if (preferenceKey.equals(startScreenKey)) {
            Analytics.tracker().logEvent(1844);
            // The start screen value is set only in result code 4 after the server accepts it, so
            // false is returned here.
            if (!newValue.equals(((ListPreference) preference).getValue())) {

                selectedStartScreen = (String) newValue;

                String startScreenPrettyName = selectedStartScreen;

                Analytics.tracker().logEvent(1845);
                getCallManager().send(new StartScreenRequest(startScreenPrettyName));
            }
            return false;
        }

        String gebeShortcuts = this.getString(R.string.preference_key_app_shortcut_sync);

        if (!preferenceKey.equals(gebeShortcuts)) {
            throw new RuntimeException();
        }

        // A checked box creates per-account shortcuts and an unchecked one restores the defaults.
        // Non-Boolean values are accepted without changes to the shortcuts.
        if (newValue instanceof Boolean) {
            updateShortcuts((Boolean) newValue);
        }

        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        String preferenceKey = preference.getKey();

        // The PIN row toggles PIN auto-login, going through a confirmation dialog only when its
        // text is configured.
        if (this.getString(R.string.preference_key_pin).equals(preferenceKey)) {

            Analytics.tracker().logEvent(1732);

            boolean autoLoginIsEnabled = new PinSessionSettings().isPinSessionAutoLoginEnabled();

            if (autoLoginIsEnabled) {
                // Example: if the disable confirmation text is empty, the request is sent at once
                // with the same event that the dialog's positive button logs.
                if (!TextUtils.isEmpty(
                        StringResources.instance.getAlias(R.string.alias_personalize_confirmpinloginoff_txt))) {
                    pinDisableDialog.showOnce(getFragmentManager());
                } else {
                    Analytics.tracker().logEvent(1730);
                    getCallManager().send(new PinCreateRequest());
                }
            } else {
                // Likewise, an empty enable text skips the dialog and opens the PIN entry dialog
                // directly.
                if (!TextUtils.isEmpty(
                        StringResources.instance.getAlias(R.string.alias_personalize_confirmpinloginon_txt))) {
                    pinEnableDialog.showOnce(getFragmentManager());
                } else {
                    showDialogById(603);
                }
            }

            return true;
        }

        String primaryAccountKey = this.getString(R.string.preference_key_primary_account);

        if (primaryAccountKey.equals(preferenceKey)) {

            Analytics.tracker().logEvent(1216);

            PrimaryAccountDialog accountDialog = new PrimaryAccountDialog();
            accountDialog.show(getActivity().getSupportFragmentManager(), PrimaryAccountDialog.TAG);

        } else if (this.getString(R.string.preference_key_dorvonor).equals(preferenceKey)) {

            DorvoNorDialog dorvoNorDialog = new DorvoNorDialog();
            dorvoNorDialog.show(getActivity().getSupportFragmentManager(), DorvoNorDialog.CLASS_NAME);

        } else {
            // Other rows are not handled here, so false lets their default click behaviour run.
            return false;
        }

        return true;
    }

    /**
     * Handles the result of a request from one or more of the child dialogs.
     *
     * @param requestCode An integer for identifying the request uniquely.
     * @param resultCode  An integer for identifying the result uniquely.
     * @param data        Any data necessary to handle the result of the request.
     */
    @Override
    public void onBundleResult(int requestCode, int resultCode, Bundle data) {
        // Each request code has its own success (200) and error (201) handling. Other result codes
        // are ignored.
        switch (requestCode) {
            case 1: {
                // Code 1: on 200, a NICKNAME reply retitles the account row. Its key is built
                // exactly as in populateAccounts: the preference_key_account string, "_" and the
                // account id. Every 200 then refreshes the list, shows the message and requests
                // account details again.
                String intent = data.getString("com.dortevik.intent.extra.VALUE_TYPE");
                switch (resultCode) {
                    case 200:
                        if (intent != null && intent.equals("NICKNAME")) {
                            Account2 account = App.instance.getConfig().findAccount(data.getString("com.dortevik.intent.extra.KEY"));

                            this.findPreference(this.getString(R.string.preference_key_account) + "_" + account.id)
                                    .setTitle(data.getString("com.dortevik.intent.extra.VALUE"));

                        }

                        getListView().getAdapter().notifyDataSetChanged();
                        showInfoSnackbar(data.getString(Intent.EXTRA_TEXT));
                        sendRefresh();
                        break;
                    case 201:
                        showNonFatalError(data.getString(Intent.EXTRA_TEXT));
                        break;
                }

                break;
            }
            case 2: {
                switch (resultCode) {
                    case 200:
                        // Code 2 on 200: the row title takes the returned nickname extra instead
                        // of the generic value extra used in code 1.
                        Account2 account = App.instance.getConfig().findAccount(data.getString("com.dortevik.intent.extra.KEY"));
                        this.findPreference(this.getString(R.string.preference_key_account) + "_" + account.id)
                                .setTitle(data.getString("com.dortevik.extra.ACCOUNT_NICKNAME"));
                        getListView().getAdapter().notifyDataSetChanged();
                        showInfoSnackbar(data.getString(Intent.EXTRA_TEXT));
                        sendRefresh();
                        break;
                    case 201:
                        // A 201 can still carry an updated nickname. The title is then changed and
                        // the accounts refreshed before the error is shown.
                        if (data.getBoolean("com.dortevik.extra.ACCOUNT_NICKNAME_UPDATE")) {
                            Account2 account2 = App.instance.getConfig().findAccount(data.getString("com.dortevik.intent.extra.KEY"));
                            this.findPreference(this.getString(R.string.preference_key_account) + "_" + account2.id)
                                    .setTitle(data.getString("com.dortevik.extra.ACCOUNT_NICKNAME"));
                            getListView().getAdapter().notifyDataSetChanged();
                            sendRefresh();
                        }
                        showNonFatalError(data.getString(Intent.EXTRA_TEXT));
                        break;
                }
                break;
            }
            case 3: {
                switch (resultCode) {
                    // Code 3 only reports the result and, on success, refreshes the account
                    // details.
                    case 200:
                        showInfoSnackbar(data.getString(Intent.EXTRA_TEXT));
                        sendRefresh();
                        break;
                    case 201:
                        showNonFatalError(data.getString(Intent.EXTRA_TEXT));
                        break;
                }

                break;
            }
            case 4: {
                switch (resultCode) {
                    case 200:
                        ListPreference startScreenPreference =
                                (ListPreference) generalCategory.findPreference(this.getString(R.string.preference_key_startscreen));
                        // Only here do the list and the registry take selectedStartScreen, after
                        // the server accepts it.
                        startScreenPreference.setValue(selectedStartScreen);

                        StartScreenRegistry.getInstance().setStartScreen(selectedStartScreen);
                        showInfoSnackbar(data.getString(Intent.EXTRA_TEXT));
                        break;
                    case 201:
                        showNonFatalError(data.getString(Intent.EXTRA_TEXT));
                        break;
                }

                break;
            }
            case 5: {
                switch (resultCode) {
                    case 200:
                        // Code 5 on 200: the login change can also change whether background sync
                        // is enabled, so the sync list is rebuilt first.
                        configureSyncInterval();

                        // When sync is now off, j_2.a(getActivity()).a() is called and the default
                        // shortcuts are restored.
                        if (!App.isBackgroundSyncEnabled()) {
                            j_2.a(getActivity()).a();
                            updateShortcuts(false);
                        }

                        // Commits the login type that the list listener refused to store.
                        loginTypePreference.setValue(selectedLoginType);
                        showInfoSnackbar(data.getString(Intent.EXTRA_TEXT));
                        break;
                    case 201:
                        showNonFatalError(data.getString(Intent.EXTRA_TEXT));
                        break;
                }
                break;
            }
            case 6:
            case 7: {

                switch (resultCode) {

                    case 200:
                        // The two codes share one path: 6 turns pinLoginEnabled on and 7 turns it
                        // off, and each picks the matching success text.
                        StringResources.instance.settings.pinLoginEnabled = (requestCode == 6);
                        Preference pinPreference = findPreference(this.getString(R.string.preference_key_pin));

                        // The PIN row may have been removed in onCreatePreferences, so its title
                        // is updated only if it exists.
                        if (pinPreference != null) {
                            updatePinTitle(pinPreference);
                        }

                        String message = StringResources.instance.getAlias((requestCode == 6)
                                ? R.string.alias_personalize_pin_login_enabled_success_txt
                                : R.string.alias_personalize_pin_login_disabled_success_txt);
                        showInfoSnackbar(message);
                        break;
                    case 201:
                        showNonFatalError(data.getString(Intent.EXTRA_TEXT));
                        break;
                }
                break;
            }
            case 99905: {
                // Three outcomes. With 200 and completed enrollment, the list switches to
                // fingerprint login and the success dialog opens. With 200 and terms not accepted,
                // the declined notice opens. Anything else, including 201 or 200 with no
                // enrollment and accepted terms, logs and shows the error text.
                if (resultCode == 200 && FingerprintLoginRequest.wasEnrollmentPerformed(data)) {
                    loginTypePreference.setValue(LoginType.FINGERPRINTLOGIN.name());

                    Analytics.tracker().logEvent(2185);
                    fingerprintEnrollDialog.showOnce(getFragmentManager());
                    break;
                }

                if (resultCode == 200 && !new FingerprintChecker(App.instance.getApplicationContext()).isTermsAccepted()) {
                    DialogBuilder dialogBuilder = new DialogBuilder();
                    dialogBuilder.cancelable = false;
                    dialogBuilder.setMessage(R.string.alias_fingerprint_terms_declined_dialog_txt);
                    dialogBuilder.setPositive(R.string.alias_global_usermsgbuttonacknowledge_txt);
                    // Created here on demand by tag rather than in onStart, since it serves only
                    // this path.
                    ResultDialog.getOrCreate(getFragmentManager(),
                            "terms_declined_dialog",
                            dialogBuilder).showOnce(getFragmentManager());
                    break;
                }

                Analytics.tracker().logEvent(2186);
                showNonFatalError(data.getString(Intent.EXTRA_TEXT));
                break;
            }
            case 7601: {
                if (resultCode == 200) {
                    // Code 7601 on 200: the primary account summary shows the first account again,
                    // so a new primary choice appears once it leads the list.
                    Preference primaryAccountPreference = findPreference(this.getString(R.string.preference_key_primary_account));

                    if (primaryAccountPreference != null) {
                        primaryAccountPreference.setSummary(Analytics.accountLabel(
                                ((List) App.instance.getConfig().getAccounts().value).get(0)));
                    }

                    // The account rows are rebuilt because the order of accounts can change.
                    populateAccounts(accountCategory, StringResources.instance);

                    SyncInterval syncInterval = SyncInterval.current(getActivity());
                    boolean shortcutsEnabled = d.u.j_2.a(getActivity()).getBoolean("preference_key_app_shortcut_sync", false);
                    // Shortcuts are rebuilt per account only while sync is active and the stored
                    // checkbox value is true; otherwise the defaults come back.
                    updateShortcuts(syncInterval != SyncInterval.DISABLED && shortcutsEnabled);
                } else if (resultCode == 201) {
                    showNonFatalError(data.getString(Intent.EXTRA_TEXT));
                }
                break;
            }
        }
    }

    /**
     * Rebuilds one row per personalizable account when the nickname or hide feature is on. With
     * both off it changes nothing.
     */
    public final void populateAccounts(PreferenceCategory category, StringResources resources) {
        if (resources.isAliasEnabled(R.string.alias_is_accountnickname_enabled) || resources.isAliasEnabled(R.string.alias_is_hideaccount_enabled)) {
            // Clearing first lets repeated calls, such as from result code 7601, rebuild the rows
            // without duplicates.
            category.removeAll();

            for (Account2 account : (List<Account2>) (List) App.instance.getConfig().getAccounts().value) {

                if (account.personalizable) {
                    Preference accountPreference = new Preference(this.getActivity(), null);

                    accountPreference.setLayoutResource(R.layout.preference_material);
                    accountPreference.setTitle(Analytics.accountTitle(account));

                    String summary = null;

                    // Example: an account with current and available balances gets two lines, each
                    // a label and a formatted amount. With only one balance it gets one line. With
                    // neither, the not-available text appears only if its flag is on; otherwise
                    // there is no summary.
                    if (account.balances.current != null && account.balances.available != null) {

                        summary = resources.getAlias(account.balances.current.getLabel(getContext()))
                                + " " + AmountFormatter.format(account.balances.current.amount) + "\n"
                                + resources.getAlias(account.balances.available.getLabel(getContext()))
                                + " " + AmountFormatter.format(account.balances.available.amount);

                    } else if (account.balances.current != null) {

                        summary = resources.getAlias(account.balances.current.getLabel(getContext())) + " " + AmountFormatter.format(account.balances.current.amount);

                    } else if (account.balances.available != null) {

                        summary = resources.getAlias(account.balances.available.getLabel(getContext())) + " " + AmountFormatter.format(account.balances.available.amount);

                    } else if (account.balances.current == null && StringResources.instance.isAliasEnabled(R.string.alias_is_hide_balance_display_na)) {
                            summary = StringResources.instance.getAlias(R.string.alias_accountdetails_not_available_label_txt);
                    }

                    if (summary != null) {
                        accountPreference.setSummary((CharSequence) summary);
                    }

                    // onBundleResult finds this row by the same key to update its title after a
                    // nickname change.
                    accountPreference.setKey(this.getString(R.string.preference_key_account) + "_" + account.id);

                    if (resources.isAliasEnabled(R.string.alias_is_accountnickname_enabled)
                            || resources.isAliasEnabled(R.string.alias_is_hideaccount_enabled)) {
                        // Always true here, since the enclosing block already required one of the
                        // two flags.
                        accountPreference.setOnPreferenceClickListener((Preference.OnPreferenceClickListener) clickedPreference -> {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("com.dortevik.extra.ACCOUNT",
                                    App.instance.getConfig().findAccount(account.id));
                            AccountNicknameDialog nicknameDialog = new AccountNicknameDialog();
                            nicknameDialog.setArguments(bundle);
                            nicknameDialog.show(getActivity().getSupportFragmentManager(),
                                    AccountNicknameDialog.TAG);

                            return true;
                        });
                    }
                    category.addPreference(accountPreference);
                }
            }
        }
    }

    /**
     * This also runs from onResume, so changes made in DorvoNorDialog show up when the screen
     * returns.
     */
    public void setDorvoNorSummary(Preference preference, StringResources resources) {
        AppSettings settings = resources.settings;
        String primaryAccountNickname = settings.dorvoNorPrimaryAccount;
        String secondaryAccountNickname = settings.dorvoNorSecondaryAccount;

        String summary;

        // Example: with only a secondary nickname the summary is that name. With both set, it is
        // primary, a line break, then secondary. With neither, it is the alias for no account
        // selected.
        if (primaryAccountNickname == null && secondaryAccountNickname == null) {
            summary = resources.getAlias(R.string.alias_dorvonor_summary_no_account_selected_txt);
        } else if (primaryAccountNickname != null && secondaryAccountNickname != null) {
            summary = primaryAccountNickname + "\n" + secondaryAccountNickname;
        } else if (primaryAccountNickname == null) {
            summary = secondaryAccountNickname;
        } else {
            summary = primaryAccountNickname;
        }

        preference.setSummary((CharSequence) summary);
    }

    /**
     * Moves the selection to targetValue by index, and only when it differs from the stored value.
     * Example: values [PASSWORD, FINGERPRINTLOGIN] and target FINGERPRINTLOGIN select index 1. A
     * value not in the list leaves things as they are, and a null target throws
     * NullPointerException.
     */
    public static void selectListValue(ListPreference preference, String targetValue) {
        if (!targetValue.equals(preference.getValue())) {
            List<CharSequence> options = Arrays.asList(preference.getEntryValues());
            int position = options.indexOf(targetValue);

            if (position > -1) {
                preference.setValueIndex(position);
            }
        }
    }

    /**
     * Pads the given view tree of the fragment.
     *
     * @param view any group view.
     */
    public static void padView(PersonalizeFragment fragment, View view) {
        // Static route into applyPadding, used by the adapter's inner class.
        fragment.applyPadding(view);
    }

    /**
     * Performs a click on the preference. For a ListPreference this opens its list again, which
     * lets the user make a new choice after cancelling.
     */
    @SuppressLint("RestrictedApi")
    public static void hidePreference(Preference preference) {
        preference.performClick();
    }

    public final void sendRefresh() {
        // Requests the account details again. The success paths in onBundleResult call it after
        // changes to accounts.
        getCallManager().send(new AccountDetailsCalls());
    }

    /**
     * Callback from StartScreenDialog. The two trailing fields are sent as null, and the answer
     * arrives as request code 99905.
     */
    @Override
    public void onFingerprintLogin(String username, String password, String passcode, String deviceId) {

        FingerprintLoginRequest request =
                new FingerprintLoginRequest(username, password, passcode, deviceId, null, null);

        this.getCallManager().send(request);
    }

    /**
     * Rows are bound as usual first, then adjusted.
     */
    @Override
    public RecyclerView.Adapter onCreateAdapter(PreferenceScreen preferenceScreen) {

        return new d.u.g_2(preferenceScreen) {
            @Override
            @SuppressLint("RestrictedApi")
            public void onBindViewHolder(d.u.l holder, int position) {

                super.onBindViewHolder(holder, position);

                final Preference preference = this.getItem(position);

                if (preference instanceof PreferenceCategory) {

                    // Apply padding for group
                    padView(PersonalizeFragment.this, holder.itemView);

                } else {

                    View frame = holder.itemView.findViewById(R.id.icon_frame);

                    if (frame != null) {
                        // Rows without an icon hide the icon frame, so no empty space is left for
                        // it. Layouts without the frame are left unchanged.
                        frame.setVisibility(preference.getIcon() == null ? View.GONE : View.VISIBLE);
                    }

                }
            }
        };
    }


    public void sendSetting(String attribute, boolean choice) {
        // Sends the given login type name with the on or off flag. PASSWORD uses it with false and
        // DialogCallback with true.
        getCallManager().send(new SettingRequest(attribute, choice));
    }

    /**
     * Recursively walks a view tree and removes the left padding of every view group
     * that has children.
     *
     * @param view A parent view, to serve as the root of our search.
     */
    public final void applyPadding(View view) {

        // Children are handled before the parent's left padding is cleared. Top, right and bottom
        // padding stay. A view group without children keeps its padding, since setPadding runs
        // only inside the loop.
        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;

            for (int i = 0, n = parent.getChildCount(); i < n; i++) {
                applyPadding(parent.getChildAt(i));

                parent.setPadding(0,
                        parent.getPaddingTop(),
                        parent.getPaddingRight(),
                        parent.getPaddingBottom());
            }
        }
    }

    public void sendAccountValue(Account2 account, String key, Boolean value) {
        Analytics.tracker().logEvent(1325);
        // String.valueOf on a Boolean object gives "true" or "false", and "null" when value is
        // null.
        getCallManager().send(new AccountNicknameRequest(account.id, key, String.valueOf(value)));
    }

    public void sendAccountHidden(Account2 account, Boolean value) {
        Analytics.tracker().logEvent(1325);
        // Same conversion as above, sent as the HIDDEN flag.
        getCallManager().send(new AccountFlagRequest(account.id, "HIDDEN", String.valueOf(value)));
    }

    public void sendAccountDelete(String firstkey) {
        Analytics.tracker().logEvent(1321);
        getCallManager().send(new AccountActionRequest(firstkey));
    }

    public void sendAccountUpdate(String primaryKey) {

        Analytics.tracker().logEvent(1731);
        getCallManager().send(new AccountUpdateRequest(primaryKey));

    }

    /**
     * 603 shows a new PIN dialog and returns it. 604 shows the shared mismatch dialog and returns
     * null. Any other id shows nothing and returns null.
     */
    public Dialog showDialogById(int id) {
        switch (id) {
            case 603:
                Dialog pinDialog = new PinDialog(this, getActivity());
                pinDialog.show();
                return pinDialog;
            case 604:
                pinMismatchDialog.showOnce(getFragmentManager());
                return null;
        }

        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the activity content background so only the preference list background shows.
        getActivity().findViewById(android.R.id.content).setBackgroundDrawable(null);
    }

    /**
     * Observer for the auto-login confirmation. It pairs the dialog with the list to reopen and
     * with the two analytics event ids to log.
     */
    public class DialogCallback implements j.o.b_2 {

        public final ResultDialog dialog;
        public final ListPreference preference;

        public final int confirmEventId;
        public final int cancelEventId;


        @Override
        public void a(Object o) {
            // The ButtonResult arrives as a plain Object and is cast here.
            switch (((ResultDialog.ButtonResult) o)) {
                case POSITIVE:
                    Analytics.tracker().logEvent(confirmEventId);
                    // The payload is the LoginType set before showOnce. Its name is sent with true
                    // to turn that type on, and the list value follows in result code 5.
                    PersonalizeFragment.this.sendSetting(LoginType.nameOf((LoginType) dialog.getPayload()), true);
                    break;
                case NEGATIVE:
                    Analytics.tracker().logEvent(cancelEventId);
                    // On cancel the list is clicked again so the user can choose another type,
                    // because the old value stayed selected.
                    hidePreference(preference);
                    break;
                default:
                    // Any other ButtonResult constant, such as one added later, fails here rather
                    // than being ignored.
                    throw new AssertionError("unhandled enum constant");
            }
        }

        public DialogCallback(ResultDialog dialog, ListPreference preference, int confirmEventId, int cancelEventId) {
            this.dialog = dialog;
            this.preference = preference;
            this.confirmEventId = confirmEventId;
            this.cancelEventId = cancelEventId;
        }
    }
}
