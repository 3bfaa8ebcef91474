/*
 * Shows a login dialog that back press and outside taps cannot close, with username and password
 * fields or a PIN passcode view, and it may start a fingerprint read first. onCreateDialog
 * inflates the layout and stores the field views that configureInputs, onStart, onDismiss and
 * credentialInputs use later, so it has to run first. onStart takes over the button clicks: login
 * turns the credential field texts into a LoginRequest and executes it through the call manager,
 * and credentialType decides which inputs, buttons and title are shown. Results of login calls
 * reach onBundleResult and go to a LoginResultListener.
 */
package app.login.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.app.auxiliarymenu.activity.AuxiliaryBaseActivity;
import app.base.fragment.BaseActivity;
import app.base.fragment.BaseDialogFragment;
import app.base.fragment.Navigable;
import app.base.fragment.Navigator;
import com.dortevik.app.login.config.LoginConfig;
import com.dortevik.app.login.fingerprint.FingerprintAuthenticatedLoginActivity;
import com.dortevik.app.login.splashscreen.SplashScreen;
import com.dortevik.app.login.springboard.SpringboardActivity;
import com.dortevik.core.request.PinLoginRequest;
import app.core.service.strings.AppStrings;
import app.core.domain.banking.support.view.utils.Analytics;
import app.login.FingerprintChecker;
import app.login.PinSessionSettings;
import app.service.request.FingerprintLoginRequest;
import com.dortevik.security.SecureStorage;
import app.util.errors.UnhandledLoginTypeException;
import com.dortevik.utils.view.PartiallyObscuredTextView;
import com.mhk.android.passcodeview.PasscodeView;

import d.b.k.j_2;
import d.b0.w;

import j.o.r;
import j.w.b_2;

import java.util.List;

public class LoginDialogFragment extends BaseDialogFragment {

    public static final String CANONICAL_NAME = LoginDialogFragment.class.getCanonicalName();

    /** Request code of the fingerprint read. */
    public static final int FINGERPRINT_LOGIN = 5;

    /**
     * Top-level view containing the views of the common dialog fragment.
     */
    public View dialogView;

    /**
     * Fields for entry of device-specific PIN credentials.
     */
    public PasscodeView passcodeView;

    /**
     * Fields for entry of username and password.
     */
    public ViewGroup stdInput;

    /**
     * Username input view that can show the username obscured.
     */
    public PartiallyObscuredTextView obscuredUsername;

    /**
     * Fields for entry of password, extra username and extra password.
     */
    public EditText password, extraUsername, extraPassword;

    /**
     * Toggle for saving the username; hidden in this dialog.
     */
    public CompoundButton saveUsernameToggle;

    /**
     * Enable the user to select to use fingerprint login
     */
    public CompoundButton fingerprintToggle;

    /**
     * Configuration of the fields and buttons necessary for login
     */
    public final void configureInputs() {
        // The layouts are found inside stdInput, so onCreateDialog must assign stdInput,
        // passcodeView and dialogView before this runs; configureNormalLogin looks the extra
        // layouts up again on its own.
        final TextInputLayout stdUsername = stdInput.findViewById(R.id.txt_username);
        final TextInputLayout stdPassword = stdInput.findViewById(R.id.txt_password);
        final TextInputLayout businessUsername = stdInput.findViewById(R.id.txt_username_ex);
        final TextInputLayout businessPassword = stdInput.findViewById(R.id.txt_password_ex);

        passcodeView.a();

        final AppStrings strings = AppStrings.instance;
        final App app = App.instance;
        final LoginConfig theme = LoginConfig.getInstance();
        final boolean bizMode = theme.isBusinessEnabled();
        // Login mode 1 is the only mode that uses the saved business user names and, in
        // configureNormalLogin, the only mode in which the extra username field can show.
        final boolean mainMode = theme.getLoginMode() == 1;
        stdUsername.setHint(strings.getString(R.string.alias_global_username_txt));
        stdPassword.setHint(strings.getString(R.string.alias_global_password_txt));
        stdPassword.setTypeface(stdUsername.getTypeface());
        final EditText pwField = stdPassword.getEditText();
        pwField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        stdPassword.setPasswordVisibilityToggleEnabled(true);
        // Pressing the keyboard's send action on the password field acts like a tap on the
        // BUTTON_POSITIVE button, but only while that button is enabled, so the check that gates
        // the button also gates this shortcut; returning false leaves every other action to the
        // field's normal handling.
        pwField.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                final j_2 dialog = getDialog();
                if (dialog != null) {
                    final Button okButton = dialog.b(j_2.BUTTON_POSITIVE);
                    if (okButton != null && okButton.isEnabled()) {
                        // callOnClick runs the click listener that onStart puts on this button and
                        // returns whether one was set, which tells the editor whether the action
                        // was consumed.
                        return okButton.callOnClick();
                    }
                }
            }
            return false;
        });

        // Get saved values if they're enabled.
        if (app.isSaveUsername() || app.isSaveBusinessUsername()) {
            // Example: with business enabled and mode 1 the saved business user names are shown;
            // with business enabled and any other mode, the regular saved names are shown.
            if (bizMode && mainMode) {
                // When masking is on, the saved name goes in through setObscuredText, which is why
                // the login click handler reads getObscuredText from this widget instead of
                // getText.
                if (strings.getBoolean(R.string.alias_maskusernameenabled)) {
                    ((PartiallyObscuredTextView) stdUsername.getEditText()).setObscuredText(app.getBusinessUsername());
                } else {
                    stdUsername.getEditText().setText(app.getBusinessUsername());
                }
                businessUsername.getEditText().setText(app.getExBusinessUsername());
            } else {
                final EditText usernameField = stdUsername.getEditText();
                if (strings.getBoolean(R.string.alias_maskusernameenabled)) {
                    ((PartiallyObscuredTextView) usernameField).setObscuredText(app.getUsername());
                } else {
                    usernameField.setText(app.getUsername());
                }
                businessUsername.getEditText().setText(app.getExUsername());
            }
        }

        // Runs last because it sets the extra fields' visibility and assigns fingerprintToggle,
        // which the login click handler in onStart reads.
        configureNormalLogin();
    }

    /**
     * Configures the extra username and password fields of the standard login
     */
    private void configureNormalLogin() {
        final AppStrings strings = AppStrings.instance;
        final TextInputLayout businessPassword = stdInput.findViewById(R.id.txt_password_ex);
        final TextInputLayout businessUsername = stdInput.findViewById(R.id.txt_username_ex);
        final App app = App.instance;
        final LoginConfig theme = LoginConfig.getInstance();
        final boolean bizMode = theme.isBusinessEnabled();
        final boolean mainMode = theme.getLoginMode() == 1;
        // The extra username needs mode 1 and its own setting, while the extra password depends
        // only on its setting. Example: mode 2 with both settings on shows only the extra
        // password.
        final boolean showExUsername = mainMode && theme.isExtraUsernameEnabled();
        final boolean showExPassword = theme.isExtraPasswordEnabled();
        // Both the layout and its EditText get the visibility, because credentialInputs filters
        // the extra fields on the EditText's own visibility; a hidden field is then left out of
        // the login values and of the check that enables the button.
        businessUsername.setVisibility(showExUsername ? View.VISIBLE : View.GONE);
        businessUsername.getEditText().setVisibility(showExUsername ? View.VISIBLE : View.GONE);
        businessPassword.setVisibility(showExPassword ? View.VISIBLE : View.GONE);
        businessPassword.getEditText().setVisibility(showExPassword ? View.VISIBLE : View.GONE);
        businessUsername.setHint(strings.getString(R.string.alias_global_extrausernamefield_txt));
        businessPassword.setHint(strings.getString(R.string.alias_global_extrapasswordfield_txt));
        businessPassword.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
        businessPassword.setPasswordVisibilityToggleEnabled(true);
        businessPassword.setTypeface(businessUsername.getTypeface());

        // Get saved values if they're enabled.
        if (app.isSaveUsername() || app.isSaveBusinessUsername()) {
            if (bizMode && mainMode) {
                businessUsername.getEditText().setText(app.getExBusinessUsername());
            } else {
                businessUsername.getEditText().setText(app.getExUsername());
            }
        }

        configureSaveTogglesForNormalLogin();
    }

    /**
     * Configures the options related to how the user saves their login credentials for the
     * standard login dialog
     */
    private void configureSaveTogglesForNormalLogin() {
        final AppStrings strings = AppStrings.instance;
        final View optionsView = dialogView.findViewById(R.id.login_options_container);
        saveUsernameToggle = optionsView.findViewById(R.id.save_username_toggle);
        fingerprintToggle = optionsView.findViewById(R.id.enable_fingerprint_toggle);
        // The save-username option is always hidden. The container that holds both toggles starts
        // GONE and becomes VISIBLE only when the checker reports fingerprint support, so without
        // it the user cannot change the fingerprint toggle.
        saveUsernameToggle.setVisibility(View.GONE);
        int visibility = View.GONE;
        final FingerprintChecker fingerprintChecker = new FingerprintChecker(getActivity());
        if (fingerprintChecker.isFingerprintAvailable()) {
            visibility = View.VISIBLE;
            final String fingerPrintText = strings.getString(R.string.alias_login_enable_fingerprint_txt);
            fingerprintToggle.setText(fingerPrintText);
            // The stored setting is applied before the listener is attached, so restoring it shows
            // no alert.
            fingerprintToggle.setChecked(fingerprintChecker.isFingerprintLoginEnabled());
            fingerprintToggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    // Turning the toggle on with no enrolled fingerprints shows an alert carrying
                    // an intent for the security settings and unchecks the toggle again; that
                    // setChecked(false) comes back into this listener with isChecked false, where
                    // nothing happens. Turning it off is never acted on here.
                    if (fingerprintChecker.hasEnrolledFingerprints()) {
                        ((BaseActivity)getActivity()).showAlert(strings.getString(R.string.alias_login_enabled_fingerprint_alert_txt));
                    } else {
                        ((BaseActivity)getActivity()).showAlertWithIntent(
                            strings.getString(R.string.alias_login_no_fingerprints_found_alert_txt),
                            new Intent(Settings.ACTION_SECURITY_SETTINGS),
                            null
                        );
                        //set the toggle button to disabled since fingerprints have not been set up.
                        fingerprintToggle.setChecked(false);
                    }
                }
            });
            fingerprintToggle.setContentDescription(fingerPrintText);
        }
        optionsView.setVisibility(visibility);
    }

    /**
     * Shared by onStart, which adds the button-enabling, visibility and title handlers to it, and
     * by onStop and onDismiss, which both call a on it; onStart runs again after each onStop and
     * adds the handlers anew.
     */
    public final b_2 subscriptions = new b_2();

    /**
     * Carries the chosen CredentialType to the handlers that onStart attaches. onCreate, onDismiss
     * and the neutral button pass values to it, and onSaveInstanceState takes a value from it for
     * the saved bundle.
     */
    public final j.v.f_2<CredentialType, CredentialType> credentialType = j.v.b_2.n();

    /**
     * PIN when PIN session auto-login is enabled, otherwise PASSWORD; onDismiss resets with this,
     * and onCreate applies the same rule inline on a fresh start.
     */
    public final CredentialType defaultCredentialType() {
        return new PinSessionSettings().isPinSessionAutoLoginEnabled() ? CredentialType.PIN : CredentialType.PASSWORD;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*
         *  Prevent user from dismissing upon backpress or from clicking outside the dialog bounds.
         */
        setCancelable(false);

        // savedInstanceState is null only on first creation. Then the default type is chosen, and
        // if fingerprint login is both enabled and registered, the fingerprint activity starts
        // with request code FINGERPRINT_LOGIN and its result comes to onActivityResult. After
        // recreation the type saved by onSaveInstanceState is used and no fingerprint read starts.
        if (savedInstanceState == null) {
            credentialType.b(new PinSessionSettings().isPinSessionAutoLoginEnabled() ? CredentialType.PIN : CredentialType.PASSWORD);
            // A device enrolled for fingerprint login asks for the fingerprint first.
            final FingerprintChecker fingerprintChecker = new FingerprintChecker(getActivity());
            if (fingerprintChecker.isFingerprintLoginEnabled() && fingerprintChecker.isRegistered()) {
                startActivityForResult(FingerprintAuthenticatedLoginActivity.createIntent(), FINGERPRINT_LOGIN);
            }
        } else {
            // The key matches the one onSaveInstanceState writes; if it is absent, getSerializable
            // gives null.
            credentialType.b((CredentialType) savedInstanceState.getSerializable("com.dortevik.intent.extra.KEY_CREDENTIAL_ENTRY_TYPE"));
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        final androidx.fragment.app.FragmentActivity activity = getActivity();
        final AppStrings strings = AppStrings.instance;
        final LayoutInflater inflater = LayoutInflater.from(activity);
        // The null parent is used because the dialog builder, not a container, takes this view.
        dialogView = inflater.inflate(R.layout.login_dialog, null, false);

        stdInput = dialogView.findViewById(R.id.std_input);

        passcodeView = dialogView.findViewById(R.id.passcode_view);
        // A completed passcode sends a PinLoginRequest through the call manager, while password
        // logins go through the positive button handler set in onStart.
        passcodeView.setPasscodeEntryListener(passcode -> getCallManager().execute(new PinLoginRequest(passcode)));

        final TextInputLayout lUsername = stdInput.findViewById(R.id.txt_username);
        final TextInputLayout lPassword = stdInput.findViewById(R.id.txt_password);
        final TextInputLayout lUsernameEx = stdInput.findViewById(R.id.txt_username_ex);
        final TextInputLayout lPasswordEx = stdInput.findViewById(R.id.txt_password_ex);
        // The cast needs the username EditText in the layout to be a PartiallyObscuredTextView;
        // any other type throws ClassCastException.
        obscuredUsername = (PartiallyObscuredTextView) lUsername.getEditText();
        password = lPassword.getEditText();
        extraUsername = lUsernameEx.getEditText();
        extraPassword = lPasswordEx.getEditText();
        configureInputs();

        final j_2.a_2 builder = new j_2.a_2(
            activity);
        String title = strings.getString(R.string.alias_usermsgtitleloginrequired_fingerprint_txt);
        builder.a.f = title;

        builder.a(dialogView);
        String fingerprintButtonText = strings.getString(R.string.alias_usermsgbuttonlogin_fingerprint_txt);
        builder.c(fingerprintButtonText, null);
        String negativeButtonText = (strings.getString(R.string.alias_io_form_dialog_negative_button_txt));
        // This lambda sends result 3 to the listener, the same report that the BUTTON_NEGATIVE
        // handler set in onStart sends.
        builder.a(negativeButtonText, (dialog, which) -> {
            final Object target = getTargetFragment();
            // The target fragment is used when it implements LoginResultListener; otherwise the
            // activity is cast, which throws if it does not implement the interface, and the null
            // check catches only a detached fragment.
            final LoginResultListener targetListener = (LoginResultListener) ((target instanceof LoginResultListener) ? target : getActivity());
            if (targetListener != null) {
                targetListener.onLoginResult(getArguments(), 3, null);
            }
        });

        final String enableAdvSecurity =
                strings.getString(R.string.alias_global_revertstandardloginbutton_txt);
        builder.b(enableAdvSecurity, null);

        return builder.a();
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        // Resetting relies on the field views assigned in onCreateDialog.
        subscriptions.a();

        // Reset fields
        obscuredUsername.setText(null);
        password.setText(null);
        extraUsername.setText(null);
        extraPassword.setText(null);
        passcodeView.a();

        // Resetting to the default means a dialog shown again starts in the PIN or password mode
        // that the PIN session setting gives, not in the mode the user last switched to.
        credentialType.b(defaultCredentialType());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onStart() {
        super.onStart();

        // Always show the keyboard and wrap the dialog to its content.
        final Window window = getDialog().getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT);

        /*
         * Prevent dialog dismiss when login button is clicked.
         *
         * Override the default button action so that the dialog stays open until the
         * login result is known.
         */
        final Button confirmButton = getDialog().b(j_2.BUTTON_POSITIVE);
        // Each tap is tracked, then every credential widget's text is read; the username view
        // gives getObscuredText, so what was set through setObscuredText is what gets sent.
        confirmButton.setOnClickListener(v -> {
            Analytics.getInstance().trackEvent(1068);
            // Indices 0 to 3 of the values fill username, password, extra username and extra
            // password in LoginRequest's constructor order, and the fingerprint toggle's checked
            // state is the last argument.
            credentialInputs()
                .i(widget -> widget instanceof PartiallyObscuredTextView
                    ? ((PartiallyObscuredTextView) widget).getObscuredText().toString() : widget.getText().toString())
                .a(j.p.a.x.a(new j.p.e.j_2(null))).c(4).l()
                    .i(vals -> new LoginRequest(vals.get(0), vals.get(1), vals.get(2), vals.get(3), fingerprintToggle.isChecked()))
                    .i(credentials -> {
                        // When the toggle is checked, the typed username is stored in
                        // SecureStorage under "username"; onActivityResult reads that key after a
                        // later fingerprint read, so this write comes before the request is
                        // executed.
                        Context appcontext = getActivity().getApplicationContext();
                        new FingerprintChecker(appcontext);
                        // Fingerprint login later signs in as the user name enrolled here.
                        if (credentials.fingerprintEnabled) {
                            new SecureStorage(appcontext).preferences.edit().putString("username", credentials.username).apply();
                        }
                        return credentials.buildCredentials();
                    })
                    .b(j.t.a_2.b()).a(j.m.c.a_2.a())
                    .c(credentials -> getCallManager().execute(credentials));
        });

        /*
         * Enable the "Login" button only while every visible credential field is non-empty.
         */
        final j.e_2 inputsFilled = j.e_2.a(
                (List) credentialInputs().i(widget -> w.a(widget)).l().j().a(),
                (r<j.e_2>) vals -> j.e_2.a(vals).a(CharSequence.class))
                .h(next -> ((j.e_2) next).a((j.o.o<CharSequence, Boolean>) text -> !TextUtils.isEmpty(text)));
        w.c(confirmButton, "view == null");
        subscriptions.a(inputsFilled.c(new e.f.a.a.a_2(confirmButton)));

        // Toggle credential type.
        final Button changePasscodeButton = (Button) getDialog().b(
                j_2.BUTTON_NEUTRAL);
        // This only switches to PASSWORD. The shown code has no step that switches back to PIN;
        // only onDismiss or a fresh onCreate brings back the PIN default.
        changePasscodeButton.setOnClickListener(v -> {
            Analytics.getInstance().trackEvent(1502);
            credentialType.b(CredentialType.PASSWORD);
        });

        // Dismiss the dialog and navigate back on cancel.
        final Button cancelButton = (Button) getDialog().b(
                j_2.BUTTON_NEGATIVE);
        cancelButton.setOnClickListener(view -> {
            // Report the cancel (result 3) to the login result listener.
            final Object target = getTargetFragment();
            final LoginResultListener targetListener = (LoginResultListener) ((target instanceof LoginResultListener) ? target : getActivity());
            if (targetListener != null) {
                targetListener.onLoginResult(getArguments(), 3, null);
            }

            // Force any fragment back navigation implementation to process.
            final androidx.fragment.app.FragmentActivity act = getActivity();
            // Back navigation is passed on only for BaseActivity hosts; any other host gets just
            // the result report and the cancel.
            if (act instanceof BaseActivity) {
                final BaseActivity activity = (BaseActivity) act;

                // Hide the soft input if it is shown.
                if (getDialog().getCurrentFocus() != null) {
                    final Context context = getActivity();
                    final View focusedView = getDialog().getCurrentFocus();
                    final InputMethodManager imm =
                            (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                }

                // The navigable must be a Navigator, because the cast below throws otherwise.
                final Navigable navigable = activity.getNavigable();

                /*
                 * If the custom navigator has not processed the back navigation and the
                 * activity is not an implementation of {@link AuxiliaryBaseActivity}, then
                 * defer processing of back navigation to the activity.
                 */
                if (!((Navigator) navigable).handleBack(
                        activity.getSupportFragmentManager(), activity, activity.getContentView()).persistent
                        && !(activity instanceof AuxiliaryBaseActivity)) {
                    // Example: a handleBack result whose persistent is false, on a plain
                    // BaseActivity, leads to onBackPressed; an AuxiliaryBaseActivity never gets it
                    // from here.
                    activity.onBackPressed();
                }
            }

            // Dismiss the dialog regardless.
            getDialog().cancel();
        });

        // Toggle display of credential input fields and buttons.

        final j.e_2<Boolean> toggler = credentialType.i(type -> type == CredentialType.PASSWORD);
        final j.o.b_2<? super Boolean> dialogButtonToggle = w.b(confirmButton, View.GONE);
        final j.o.b_2<? super Boolean> stdInputToggle = w.b(stdInput, View.GONE);
        final j.o.b_2<? super Boolean> pinSwapModeToggle = w.b(changePasscodeButton, View.GONE);
        final j.o.b_2<? super Boolean> pinViewToggle = w.b(passcodeView, View.GONE);
        subscriptions.a(
                 //Toggle standard login input fields and options
                 toggler.c((j.o.b_2<Boolean>) standard -> {
                     // standard goes to the login button and stdInput toggles and its negation
                     // goes to the neutral button and passcode view toggles, so the two groups
                     // always get opposite values.
                     dialogButtonToggle.a(standard);
                     stdInputToggle.a(standard);
                     final Boolean notStandard = !standard;
                     pinSwapModeToggle.a(notStandard);
                     pinViewToggle.a(notStandard);
                 })
        );

        // Toggle appropriate dialog title.
        subscriptions.a(
                credentialType.c(selectedCredentialType -> {
                    int strRes;
                    switch (selectedCredentialType) {
                        case PASSWORD:
                            strRes = R.string.alias_global_usermsg_title_login_required_txt;
                            // Focus goes to the extra username when it is visible, otherwise to
                            // the username, and the keyboard is asked for on that field.
                            final EditText target = extraUsername.getVisibility() == View.VISIBLE
                                ? extraUsername : obscuredUsername;
                            target.requestFocus();
                            ((InputMethodManager) getActivity().getSystemService(
                                Context.INPUT_METHOD_SERVICE)).showSoftInput(target, 0);
                            break;

                        case PIN:
                            strRes = R.string.alias_login_pin_required_dialog_title_txt;
                            passcodeView.b();
                            break;

                        default:
                            throw new UnhandledLoginTypeException(selectedCredentialType);
                    }
                    getDialog().setTitle(AppStrings.instance.getString(strRes));
                })
        );
    }

    /**
     * A fingerprint read (result 1 of FingerprintAuthenticatedLoginActivity) signs in with the
     * enrolled user name and this device's enrollment id. A cancel leaves the dialog as it is.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FINGERPRINT_LOGIN && resultCode == 1) {
            final Context context = getActivity().getApplicationContext();
            // The user name comes from the "username" key written by the login click handler when
            // the fingerprint toggle was checked; if it was never written, getString gives null
            // and the request is built with a null user name.
            getCallManager().execute(new FingerprintLoginRequest(
                    new SecureStorage(context).preferences.getString("username", null),
                    new FingerprintChecker(context).getSavedCredential(), null, null, null, null));
        }
    }

    @Override
    public void onBundleResult(final int requestCode, final int resultCode, final Bundle data) {
        super.onBundleResult(requestCode, resultCode, data);

        switch (requestCode) {
            // SAMI login request codes
            case 99901:
            case 99902:
            case 99905: {
                final Object target = getTargetFragment();
                final LoginResultListener targetListener = (LoginResultListener)
                    ((target instanceof LoginResultListener) ? target : getActivity());

                // With no listener, the result is dropped entirely: a 200 does not dismiss and a
                // 201 does not reconfigure, since both steps sit inside this check.
                if (targetListener != null) {

                    final int res;
                    // 200 dismisses the dialog and reports 1 (success). 201 reconfigures the
                    // inputs and reports 2 (rejected), keeping the dialog open. Any other code
                    // (a security question, registration) goes on in the full login screen.
                    switch (resultCode) {
                        case 200:
                            dismiss();
                            res = 1;
                            break;

                        case 201:
                            // Reconfigure the input fields
                            configureInputs();
                            res = 2;
                            break;

                        default:
                            // The springboard's login screen asks for what the sign-in needs and
                            // then opens what was pending; the splash goes away as when offline.
                            dismiss();
                            // getArguments must not be null here; if it holds no pending intent
                            // under the PENDING_INTENT key, the extra is null.
                            startActivity(SpringboardActivity.createIntent().putExtra(
                                    "com.dortevik.intent.extra.INTENT_TO_LAUNCH_AFTER_LOGIN",
                                    getArguments().<Intent>getParcelable("com.dortevik.extra.PENDING_INTENT")));
                            // Only a SplashScreen host is finished; any other host stays below the
                            // springboard.
                            if (getActivity() instanceof SplashScreen) {
                                getActivity().finish();
                            }
                            // Returning skips onLoginResult, so the listener gets no report in
                            // this case.
                            return;
                    }

                    targetListener.onLoginResult(getArguments(), res, data);
                }
                break;
            }
        }
    }

    /**
     * Joins the username and password widgets with the extra username and extra password widgets,
     * keeping an extra widget only when its EditText is VISIBLE. Through this filter, the
     * visibility set in configureNormalLogin decides which extra fields the login handler and the
     * button-enabling check read.
     */
    public final j.e_2<EditText> credentialInputs() {
        return j.e_2.a(
                j.e_2.a(
                        obscuredUsername,
                        password
                ),
                j.e_2.a(extraUsername, extraPassword).f(
                        widget -> widget.getVisibility() == View.VISIBLE
                )
        );
    }

    @Override
    public j_2 getDialog() {
        // The cast expects the dialog that onCreateDialog builds; onStart and the editor listener
        // fetch its buttons through this.
        return (j_2) super.getDialog();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the current type under the key that onCreate reads back after recreation.
        outState.putSerializable("com.dortevik.intent.extra.KEY_CREDENTIAL_ENTRY_TYPE",
                (CredentialType) credentialType.j().a((CredentialType) null));
    }

    @Override
    public void onStop() {
        subscriptions.a();
        super.onStop();
    }

    /**
     * Listener interface to be notified of the results of {@code LoginDialogFragment} interactions.
     */
    public interface LoginResultListener {

        /**
         * Receive notification of the result of a user interaction with the {@code
         * LoginDialogFragment}, so that the recipient can take action based on that result.
         * @param data The arguments {@code Bundle} of the {@code LoginDialogFragment}.
         * @param result The result of the dialog: 1 on success, 2 on rejected credentials,
         *               3 on cancel.
         * @param samiData The data {@code Bundle} returned with the SAMI result, if any.
         */
        void onLoginResult(Bundle data, int result, Bundle samiData);

    }
}
