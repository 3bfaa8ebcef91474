/*
 * Builds and runs a login screen with a standard credential view, an optional business credential
 * view inflated from the same layout, and a PIN view, all stacked in one container with one shown
 * at a time. The widget fields are shared: bindLoginViews points them at one view's widgets, and
 * bindCredentialFields, restoreCredentials, submitCredentials and finishLogin then act only on
 * that last-bound view, so binding must come before any of them. Submitting sends a login request
 * through the call manager, and the outcome returns in onBundleResult keyed by call id and result
 * code. A successful result goes to finishLogin, which saves the usernames and the last login
 * method, may show a terms dialog, and then ends the activity with result 1 through
 * finishWithResult. The dual login button flips between the standard and business views with an
 * animation, and the revert button leaves the PIN view for the credential view.
 */
package com.dortevik.app.login.login;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.transition.ChangeBounds;
import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionSet;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.app.login.springboard.SpringboardActivity;
import com.dortevik.app.register.RegisterActivity;
import com.dortevik.utils.view.PartiallyObscuredTextView;
import com.dortevik.widgets.LoginContainerFrameLayout;
import com.dortevik.widgets.MenuItemScrollbar;
import com.mhk.android.passcodeview.PasscodeView;

import d.b0.w;

import app.ui.theme.HomeScreenStyle;
import app.login.dialog.PasscodeEntryHandler;
import app.login.dialog.ViewHeightCheck;
import app.login.dialog.KeyboardVisibleCheck;
import core.app.ui.login.menu.MenuItemType;
import core.app.ui.login.theme.ThemeSettings;
import core.app.ui.terms.TermsDialogFragment;
import app.base.fragment.BaseActivity;
import app.base.fragment.ButtonClickHandler;
import core.app.service.request.TermsRequest;
import app.service.request.SettingRequest;
import app.service.request.FingerprintLoginRequest;
import com.dortevik.core.request.PasswordLoginRequest;
import app.core.theme.drawables.ButtonStyler;
import app.core.service.strings.AppStrings;
import app.sami.SamiCall;
import core.app.util.ParamUtils;
import core.app.util.view.banner.BannerItem;
import core.app.util.view.styling.common.helper.UiHelper;
import app.login.FingerprintChecker;
import app.login.LoginType;
import app.login.LoginTypeStore;
import app.login.PinSessionSettings;
import app.login.AnimRes;
import core.app.login.FlipListener;
import app.dialog.DialogBuilder;
import app.dialog.ResultDialog;
import app.calronex.text.TextInputWatcher;

import java.util.List;
import java.util.Map;

/**
 * The login screen.
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener, TermsDialogFragment.TermsListener {

    /**
     * Set from ThemeSettings in onCreateContent; when false, businessLoginView is never inflated
     * and stays null, so the code that touches businessLoginView checks this flag first in most
     * places.
     */
    public boolean           hasBusinessLogin;
    /**
     * Marks the business view as the current credential view; set from the theme login mode or a
     * shortcut extra, inverted by the dual login button, and read by finishLogin to choose the
     * username slots and the last login method.
     */
    public boolean           businessLoginShown;
    /**
     * Starts true on every create and can be cleared by the business shortcut or the revert
     * button; it is written to the saved state so a recreated activity keeps the PIN view hidden
     * after a revert.
     */
    public boolean           pinLoginShown;
    /**
     * Parent of all three login views; finishLogin saves usernames only while this container is
     * not GONE.
     */
    public ViewGroup         loginContainer;
    public ViewGroup         businessLoginView;
    public ViewGroup         standardLoginView;
    public ViewGroup         pinLoginView;
    public PasscodeView      passcodeView;
    /**
     * Read by styleInputLayout, so it must be set before bindCredentialFields runs;
     * onCreateContent assigns it first.
     */
    public int               textTintColor;
    /**
     * Applied by bindLoginViews as the button tint of both check boxes, so it must also be set
     * before any binding.
     */
    public int               checkBoxTintColor;
    public MaterialButton    revertButton;
    public MaterialButton    registerPinHorzButton;
    public MaterialButton    registerPinVertButton;

    /**
     * These widget fields, down to dualLoginButton, point into whichever login view was last
     * passed to bindLoginViews, and every bind overwrites them; after a flip they refer to the new
     * view's widgets.
     */
    public PartiallyObscuredTextView usernameField;
    public TextView                  passwordField;
    public TextView                  usernameExField;
    public TextView                  passwordExField;
    public CompoundButton            saveUsernameToggle;
    public LinearLayout              actionButtonsFrame;
    public MaterialButton            loginButton;
    public MaterialButton            resetPasswordButton;
    public MaterialButton            registerButton;
    public CompoundButton            fingerprintToggle;
    public View                      dualSeparatorLeft;
    public View                      dualSeparatorRight;
    public TextView                  dualSeparatorLabel;
    public MaterialButton            dualLoginButton;
    /**
     * Its result handler calls finishLogin with the bundle that onBundleResult stores as the
     * payload before showing it, so the login finishes only after the user acknowledges the
     * dialog.
     */
    public ResultDialog              fingerprintSuccessDialog;
    public ResultDialog              fingerprintFailureDialog;
    /**
     * Shared styler for the options menu, background, logo and container; styleButton makes its
     * own instance instead.
     */
    public final ButtonStyler viewStyler = new ButtonStyler();
    public ResultDialog              securityQuestionDialog;

    /**
     * The style is stored as a serializable extra; onCreateContent reads it back and uses LOGIN
     * when it is absent, and bindLoginViews compares it with SPRINGBOARD.
     */
    public static Intent createIntent(final HomeScreenStyle startScreenStyle) {
        return new Intent(App.instance
            .getApplicationContext(), LoginActivity.class)
            .putExtra("com.dortevik.intent.extra.CONTENT_CONFIGURATION", startScreenStyle);
    }

    /**
     * This creates an intent that specifies the springboard to be the launch screen as determined
     * by either strings or user settings
     *
     * @return {@link Intent}
     *
     */
    public static Intent createSpringboardIntent() {
        // Same as createIntent(SPRINGBOARD), plus a true boolean under the start-screen extra key.
        final Intent postLoginLaunchIntent = createIntent(HomeScreenStyle.SPRINGBOARD);
        postLoginLaunchIntent.putExtra("Extra.EXTRA_RESPECT_STARTSCREEN", true);
        return postLoginLaunchIntent;
    }

    /**
     * This creates an intent that specifies the login screen as the launch screen, carrying the
     * intent that should get launched after the user successfully logs in.
     *
     * @param intentToLaunchAfterLogin The {@link Intent} to be launched after login {@link Intent}
     *
     */
    public static Intent createIntentAfterLogin(final Intent intentToLaunchAfterLogin) {
        // finishWithResult returns getIntent() as the result data, so this nested intent reaches
        // the caller together with result 1.
        return createIntent(HomeScreenStyle.LOGIN)
            .putExtra("com.dortevik.intent.extra.INTENT_TO_LAUNCH_AFTER_LOGIN", intentToLaunchAfterLogin);
    }

    /**
     * Creates an intent to launch the LoginActivity. It takes an additional String extra for the
     * fragment tag of the fragment to load after login.
     *
     * @param fragmentTagToLaunchAfterLogin The String Tag of the fragment after successfull login
     *
     */
    public static Intent createFragmentLaunchIntent(final String fragmentTagToLaunchAfterLogin) {
        // Like createIntentAfterLogin, the tag goes back to the caller inside the result intent of
        // finishWithResult.
        return createIntent(HomeScreenStyle.LOGIN)
            .putExtra("com.dortevik.intent.extra.FRAGMENT_TO_LAUNCH_AFTER_LOGIN", fragmentTagToLaunchAfterLogin);
    }

    /**
     * Sends the fingerprint login setting request.
     */
    public final void requestFingerprintLogin() {
        // Called from onBundleResult after a successful login when fingerprint login is enabled in
        // the settings, just before finishLogin.
        getCallManager().execute(new SettingRequest(LoginType.FINGERPRINTLOGIN.name(), false));
    }

    /**
     * Submits the user's credentials after performing simple validation and hiding the onscreen
     * keyboard.
     */
    public final void submitCredentials() {
        // The username comes from getObscuredText while the other three fields use getText; the
        // security question dialog and finishLogin read the username the same way, so the stored
        // and resent values match.
        final String username = usernameField.getObscuredText().toString();
        final String password = passwordField.getText().toString();
        final String usernameEx = usernameExField.getText().toString();
        final String passwordEx = passwordExField.getText().toString();

        // Fields are checked in order and the first empty one gets its error and ends the method,
        // so only one error shows at a time; with both username and password empty, only the
        // username error appears.
        if (username.length() <= 0) {
            UiHelper.showFieldError(usernameField, R.string.alias_global_username_error_txt);
            return;
        }

        if (password.length() <= 0) {
            UiHelper.showFieldError(passwordField, R.string.alias_global_password_error_txt);
            return;
        }

        // The extra fields are checked only when not GONE; bindCredentialFields copies each
        // layout's visibility onto its field, so these checks follow what the user can see.
        if (usernameExField.getVisibility() != View.GONE && usernameEx.length() <= 0) {
            UiHelper.showFieldError(usernameExField, R.string.alias_login_companyusernamerequired_txt);
            return;
        }

        if (passwordExField.getVisibility() != View.GONE && passwordEx.length() <= 0) {
            UiHelper.showFieldError(passwordExField, R.string.alias_global_password_error_txt);
            return;
        }

        // The keyboard is hidden only after all checks pass, so it stays open while the user fixes
        // an empty field.
        hideKeyboard();

        final SamiCall request;
        // The fingerprint request needs API 23 or higher and a checked toggle. With the toggle
        // unchecked, the stored login type is reset to DEFAULT before a password login; on older
        // devices with the toggle checked, the password request is sent without changing the
        // stored type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && fingerprintToggle.isChecked()) {
            request = new FingerprintLoginRequest(username, password, usernameEx, passwordEx, null, null);
        } else {
            if (!fingerprintToggle.isChecked()) {
                new LoginTypeStore(this).saveLoginType(LoginType.DEFAULT);
            }
            // Hidden extra fields go to the password request as null, not as empty strings. The
            // two trailing nulls are the question id and answer, which only the security question
            // dialog fills in.
            request = new PasswordLoginRequest(username, password, usernameExField
                .getVisibility() == View.GONE ? null : usernameEx, passwordExField.getVisibility() == View.GONE ? null :
                passwordEx, null, null);
        }
        // No result is handled here; the outcome arrives in onBundleResult under the request's
        // call id.
        getCallManager().execute(request);
    }

    /**
     * Styles the widgets currently bound; onCreateContent calls it right after bindLoginViews for
     * each view, with isBusinessLogin matching that view, because the flag decides which extra
     * fields, the reset and register buttons, and the dual button text appear.
     */
    public final void bindCredentialFields(AppStrings strings, boolean isBusinessLogin) {
        //standard login layouts
        final TextInputLayout usernameLayout = UiHelper.getInputLayout(usernameField);
        // The password and extra fields are cast to TextInputEditText, so the login layout must
        // use that class for these widgets or the casts throw.
        final TextInputLayout passwordLayout = UiHelper.getInputLayout((TextInputEditText) passwordField);

        //extra security layouts
        final TextInputLayout exUsernameLayout = UiHelper.getInputLayout((TextInputEditText) usernameExField);
        final TextInputLayout exPasswordLayout = UiHelper.getInputLayout((TextInputEditText) passwordExField);

        //style fields
        styleInputLayout(strings, usernameLayout, R.string.alias_global_username_txt,
            R.string.alias_login_username_color_txt,
            strings.getBoolean(R.string.alias_maskusernameenabled,false));

        // Both password fields are always styled with masking, while the username is masked only
        // when the configuration enables it.
        styleInputLayout(strings, passwordLayout, R.string.alias_global_password_txt,
            R.string.alias_login_password_color_txt,
            true);
        passwordField.setTypeface(usernameField.getTypeface()); //style the same as our EditText

        styleInputLayout(strings, exUsernameLayout, R.string.alias_global_extrausernamefield_txt,
            R.string.alias_login_usernameex_color_txt,
            false);

        styleInputLayout(strings, exPasswordLayout, R.string.alias_global_extrapasswordfield_txt,
            R.string.alias_login_passwordex_color_txt,
            true);
        passwordExField.setTypeface(usernameExField.getTypeface());

        // When the business feature exists, the standard view always hides the extra fields; the
        // business view, or a setup without the business feature, follows the theme. For example,
        // with no business feature and company login on, the extra username shows on the standard
        // view.
        if (hasBusinessLogin && !isBusinessLogin) {
            exUsernameLayout.setVisibility(View.GONE);
            exPasswordLayout.setVisibility(View.GONE);
        } else {
            final ThemeSettings themeSettings = ThemeSettings.getInstance();
            exUsernameLayout.setVisibility(themeSettings.isCompanyLogin() ? View.VISIBLE : View.GONE);
            exPasswordLayout.setVisibility(themeSettings.isExtraPasswordEnabled() ? View.VISIBLE : View.GONE);
        }
        // submitCredentials and the request builders look at the fields' visibility rather than
        // the layouts', so the fields must mirror their layouts here.
        usernameExField.setVisibility(exUsernameLayout.getVisibility());
        passwordExField.setVisibility(exPasswordLayout.getVisibility());

        //save username
        final boolean saveUsernameEnabled = strings.getBoolean(R.string.alias_saveusernameenabled,
                                                               false);
        // restoreCredentials and finishLogin both key on this toggle's visibility, so turning it
        // off also stops saving and restoring usernames.
        final int
                saveUsernameVisibility =
                saveUsernameEnabled ? View.VISIBLE : View.GONE;
        final String saveUserNameCaption = strings.getString(R.string.alias_login_saveusername_txt);
        saveUsernameToggle.setText(saveUserNameCaption);
        saveUsernameToggle.setTextColor(strings.getColor(R.string.alias_login_saveusernamecolor_txt));
        saveUsernameToggle.setVisibility(saveUsernameVisibility);

        //fingerprint
        int fingerprintVisibility = View.GONE;
        // The toggle is shown only on devices where FingerprintChecker reports support; otherwise
        // it stays GONE and submitCredentials always sees it unchecked.
        final FingerprintChecker checker = new FingerprintChecker(this);
        if (checker.isSupported()) {
            fingerprintVisibility = View.VISIBLE;
            final String enableFingerprintCaption = strings.getString(R.string.alias_login_enable_fingerprint_txt);
            fingerprintToggle.setText(enableFingerprintCaption);
            fingerprintToggle.setTextColor(strings.getColor(R.string.alias_login_saveusernamecolor_txt));
            // The stored state is set before the listener is attached, so restoring it does not
            // post the enabled message.
            fingerprintToggle.setChecked(checker.isEnabled());
            // Only a change to checked is handled. Without enrolled fingerprints, an alert offers
            // the system security settings and the toggle is reset, which calls this listener
            // again with false and does nothing.
            fingerprintToggle.setOnCheckedChangeListener((compoundButton, enable) -> {
                if (enable) {
                    if (checker.hasEnrolledFingerprints()) {
                        showSnackbarMessage(strings
                                                .getString(R.string.alias_login_enabled_fingerprint_alert_txt));
                    } else {
                        showAlertWithIntent(strings.getString(R.string.alias_login_no_fingerprints_found_alert_txt),
                                                  new Intent(Settings.ACTION_SECURITY_SETTINGS),
                                                  null);
                        fingerprintToggle.setChecked(false);
                    }
                }
            });
            fingerprintToggle.setContentDescription(enableFingerprintCaption);
        }
        fingerprintToggle.setVisibility(fingerprintVisibility);

        // The separator colors and text are applied even when the block below hides these views.
        final int separatorColor = strings.getColor(R.string.alias_login_dual_screen_separator_color_col);
        dualSeparatorLeft.setBackground(new ColorDrawable(separatorColor));
        dualSeparatorRight.setBackground(new ColorDrawable(separatorColor));
        dualSeparatorLabel.setTextColor(separatorColor);
        dualSeparatorLabel.setText(strings.getString(R.string.alias_login_dual_screen_separator_text_txt));

        // The button offers the other mode: the business view's button says change to personal and
        // the standard view's says change to business.
        final int buttonTextChangeResource = isBusinessLogin ? R.string.alias_login_dual_screen_button_change_to_person_txt : R.string.alias_login_dual_screen_button_change_to_business_txt;
        UiHelper.applyButtonColors(dualLoginButton, strings.getString(buttonTextChangeResource), strings.getColor(R.string.alias_login_dual_screen_button_background_color_col), strings.getColor(R.string.alias_login_dual_screen_button_text_color_col));

        // Without the business feature, each view hides its separator and dual button, so
        // onCreateContent attaches the dual button's click listener only when the feature exists.
        if (!hasBusinessLogin) {
            dualSeparatorLeft.setVisibility(View.GONE);
            dualSeparatorRight.setVisibility(View.GONE);
            dualSeparatorLabel.setVisibility(View.GONE);
            dualLoginButton.setVisibility(View.GONE);
        }
        styleButton(strings, loginButton,
                    R.string.alias_login_loginbutton_img,
                    R.string.alias_login_loginbutton_text_txt,
                    R.string.alias_login_loginbutton_text_color_col,
                    R.string.alias_login_loginbutton_background_color_col);

        //buttons
        if (strings.getBoolean(R.string.alias_is_login_stackbuttons_bol)) {
            actionButtonsFrame.setOrientation(LinearLayout.VERTICAL);
        } else {
            actionButtonsFrame.setOrientation(LinearLayout.HORIZONTAL);
        }

        // Reset password appears only on a non-business view, and only when the business feature
        // exists or company login is off. For example, with no business feature and company login
        // on, its parent container is hidden.
        if (strings.getBoolean(R.string.alias_login_reset_password_button_is_enabled_bol) && (hasBusinessLogin || !ThemeSettings.getInstance().isCompanyLogin()) && !isBusinessLogin) {
            styleButton(strings, resetPasswordButton,
                        R.string.alias_login_reset_password_button_img,
                        R.string.alias_login_reset_password_button_text_txt,
                        R.string.alias_login_reset_password_button_text_color_col,
                        R.string.alias_login_reset_password_button_background_color_col);
        } else {
            ((View) resetPasswordButton.getParent()).setVisibility(View.GONE);
        }

        // The register link is hidden on the business view. Its parent is cast to FrameLayout here
        // and in styleButton, so the layout must wrap this button in a FrameLayout.
        if (strings.getBoolean(R.string.alias_is_login_registerlink_enabled_bol) && !isBusinessLogin) {
            styleButton(strings, registerButton,
                        R.string.alias_login_registerlink_img,
                        R.string.alias_login_registerlink_text_txt,
                        R.string.alias_login_registerlink_text_color_col,
                        R.string.alias_login_registerlink_background_color_col);

            ((FrameLayout) registerButton.getParent()).setVisibility(View.VISIBLE);
        } else {
            ((FrameLayout) registerButton.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * The hint color also becomes the entered text color. When it equals the box background color,
     * dark gray is used so the text stays readable, for example when both resolve to white.
     */
    public final void styleInputLayout(AppStrings strings, TextInputLayout inputLayout, int hintRes, int hintColorRes, boolean needsMasking) {
        inputLayout.setHint(strings.getString(hintRes));
        inputLayout.setBoxBackgroundColor(strings.getColor(R.string.alias_login_box_background_color_txt));

        final ColorStateList buttonTint = ColorStateList.valueOf(textTintColor);
        inputLayout.setStartIconTintList(buttonTint);
        inputLayout.setEndIconTintList(buttonTint);

        int hintColor = strings.getColor(hintColorRes);
        if (hintColor == strings.getColor(R.string.alias_login_box_background_color_txt)) {
            hintColor = Color.DKGRAY;
        }

        UiHelper.styleLayout(inputLayout, hintColor, true, textTintColor, true);
        inputLayout.getEditText().setTextColor(hintColor);

        if (needsMasking) {
            final EditText editText = inputLayout.getEditText();
            // A PartiallyObscuredTextView handles masking by itself: each true value from
            // observeObscuredState removes any transformation method and turns off the visibility
            // toggle. The cast chain needs the layout's context to be a ContextWrapper whose base
            // context is this activity.
            if (editText instanceof PartiallyObscuredTextView) {
                ((PartiallyObscuredTextView) editText).observeObscuredState().a(((LoginActivity) ((ContextWrapper) inputLayout.getContext()).getBaseContext()).bindToLifecycle()).c(maskEnabled -> {
                    if (maskEnabled) {
                        editText.setTransformationMethod(null);
                        inputLayout.setPasswordVisibilityToggleEnabled(false);
                    }
                });
            } else {
                // Any other edit text gets standard password masking and an end icon to show or
                // hide the text.
                editText.setTransformationMethod(new PasswordTransformationMethod());
                inputLayout.setPasswordVisibilityToggleEnabled(true);
            }
        }
    }

    /**
     * Fills the credential fields from the saved usernames and sets up the save username toggle.
     */
    public final void restoreCredentials(final AppStrings strings) {
        loginContainer.setVisibility(View.VISIBLE);
        passcodeView.a();
        saveUsernameToggle.setOnCheckedChangeListener(null);
        // With the toggle hidden, every field is cleared and no listener is attached, so nothing
        // is prefilled.
        if (saveUsernameToggle.getVisibility() != View.VISIBLE) {
            usernameField.setText(null);
            passwordField.setText(null);
            usernameExField.setText(null);
            passwordExField.setText(null);
        } else {
            final App app = App.instance;
            // When neither the personal nor the business username is saved, all fields are cleared
            // even if another mode's values are stored.
            if (!app.isSaveUsername() && !app.isSaveBusinessUsername()) {
                saveUsernameToggle.setChecked(false);
                usernameField.setText(null);
                passwordField.setText(null);
                usernameExField.setText(null);
                passwordExField.setText(null);
            } else {
                final boolean saveUsernameChecked;
                // The business view reads the business slots and the standard view the personal
                // ones; with masking configured, the username goes through setObscuredText so the
                // mask covers it.
                if (hasBusinessLogin && businessLoginShown) {
                    if (strings.getBoolean(R.string.alias_maskusernameenabled)) {
                        usernameField.setObscuredText(app.getBusinessUsername());
                    } else {
                        usernameField.setText(app.getBusinessUsername());
                    }
                    usernameExField.setText(app.getExBusinessUsername());
                    saveUsernameChecked = app.isSaveBusinessUsername();
                } else {
                    if (strings.getBoolean(R.string.alias_maskusernameenabled)) {
                        usernameField.setObscuredText(app.getUsername());
                    } else {
                        usernameField.setText(app.getUsername());
                    }
                    usernameExField.setText(app.getExUsername());
                    saveUsernameChecked = app.isSaveUsername();
                }
                saveUsernameToggle.setChecked(saveUsernameChecked);
                // Passwords are always cleared; only usernames are restored.
                passwordField.setText(null);
                passwordExField.setText(null);

                // pick the first field the user still has to fill in
                final View focusView;
                // Focus goes first to the passcode when a PIN session is on and the PIN view is
                // visible. The next test groups as (business view shown and business username
                // saved) or (standard view shown and personal username saved); if it holds, focus
                // goes to the extra password when visible, otherwise to the password.
                if (new PinSessionSettings().isPinSessionEnabled() && pinLoginView.getVisibility() == View.VISIBLE) {
                    focusView = passcodeView;
                    passcodeView.b();
                } else if (hasBusinessLogin && businessLoginShown && app.isSaveBusinessUsername() || !businessLoginShown && app.isSaveUsername()) {
                    if (passwordExField.getVisibility() == View.VISIBLE) {
                        focusView = passwordExField;
                    } else {
                        focusView = passwordField;
                    }
                } else if (usernameExField.getVisibility() == View.VISIBLE) {
                    focusView = usernameExField;
                } else {
                    focusView = usernameField;
                }
                focusView.requestFocus();
                // After 200 ms, the chosen field's content description is announced through
                // UiHelper for accessibility.
                UiHelper.announceDelayed(focusView, focusView.getContentDescription(), 200L);
            }
            // Checking the box also posts a message; each change in either direction is tracked.
            saveUsernameToggle.setOnCheckedChangeListener((compoundButton, checked) -> {
                if (checked) {
                    UiHelper.getTracker().trackEvent(1500);
                    showSnackbarMessage(strings.getString(R.string.alias_login_save_username_alert_message_txt));
                } else {
                    UiHelper.getTracker().trackEvent(1501);
                }
            });
        }
    }

    /**
     * Sets up a new options menu.
     */
    public final void setupOptionsMenu(final boolean isBusinessLogin) {

        // The menu container is made visible and filled with MenuItemType.ITEMS; each item's id
        // goes to handleButtonClick, so menu items share the switch used by the screen's buttons.
        final ViewGroup optionsMenuButtonsScrollView = findViewById(R.id.mainoptionsmenu_container);
        optionsMenuButtonsScrollView.setVisibility(View.VISIBLE);
        viewStyler.applyStyle(optionsMenuButtonsScrollView, R.string.alias_mainoptionsmenu_backgroundscroll_img, null);

        final MenuItemScrollbar optionsMenuButtonsView =
                optionsMenuButtonsScrollView
                        .findViewById(R.id.mainoptionsmenu);
        optionsMenuButtonsView.setVisibility(View.VISIBLE);
        optionsMenuButtonsView.setItems(MenuItemType.ITEMS, itemClicked -> handleButtonClick(itemClicked.id));

        // Expand/Collapse aware background container
        final View credentialsContainer = findViewById(isBusinessLogin ? R.id.credentialEntryContainerHolder : R.id.credentialEntryContainer);
        // Throws if the credentials container has no parent, and its parent must be a
        // RelativeLayout because the holder casts it.
        final ExpandableTransitionHolder transitions = new ExpandableTransitionHolder(optionsMenuButtonsScrollView, credentialsContainer);

        // Both checks are evaluated on each layout pass below: one decides when to attach the menu
        // and the other when to detach it.
        final j.o.n<Boolean> viewHeightCheck = new ViewHeightCheck(this, credentialsContainer);
        final j.o.n<Boolean> keyboardVisibleCheck = new KeyboardVisibleCheck(this, credentialsContainer, optionsMenuButtonsScrollView);

        /*
         * This listener runs every time the layout around the credentials view is measured. When
         * the matching check passes, the options menu is attached above the credentials view or
         * detached from it.
         */
        credentialsContainer.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // When the menu is detached and the keyboard check passes, the menu is added and the
            // anchor moves above it; when the menu is attached and the height check passes, it is
            // removed and the anchor goes back to the parent's bottom.
            if (transitions.expandedView.getParent() == null) { //expandedView parent is null
                if (keyboardVisibleCheck.call()) {
                    d.b0.n.a(transitions.parentLayout, transitions.transition);
                    transitions.parentLayout.addView(transitions.expandedView);
                    final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) transitions.anchorView.getLayoutParams();
                    // The old rule is removed before the new one is added, so the anchor never
                    // holds ABOVE and ALIGN_PARENT_BOTTOM at the same time.
                    layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.addRule(RelativeLayout.ABOVE, transitions.expandedView.getId());
                    transitions.anchorView.setLayoutParams(layoutParams);
                }
            }
            else {
                if (viewHeightCheck.call()) {
                    d.b0.n.a(transitions.parentLayout, transitions.transition);
                    transitions.parentLayout.removeView(transitions.expandedView);
                    final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) transitions.anchorView.getLayoutParams();
                    layoutParams.removeRule(RelativeLayout.ABOVE);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    transitions.anchorView.setLayoutParams(layoutParams);
                }
            }
        });
    }

    @Override
    public void onCreateContent(final Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);

        final LayoutInflater inflater = LayoutInflater.from(this);

        // The configured color is used when present and the resource color otherwise; the same
        // applies to the check box tint below.
        textTintColor = AppStrings.instance.getColor(R.string.alias_login_text_views_tint_color_txt) != null
                ? AppStrings.instance.getColor(R.string.alias_login_text_views_tint_color_txt)
                : getResources().getColor(R.color.global_tintcolor_txt);
        checkBoxTintColor = AppStrings.instance.getColor(R.string.alias_login_check_boxes_tint_color_txt) != null
                ? AppStrings.instance.getColor(R.string.alias_login_check_boxes_tint_color_txt)
                : getResources().getColor(R.color.global_tintcolor_txt);

        // Passes a 0.74 width fraction with 280 dp and 340 dp bounds to the container.
        final LoginContainerFrameLayout loginContainerLayout = findViewById(R.id.ll_login);
        loginContainerLayout.setWidthPercent(0.74);
        loginContainerLayout.setMinWidthDp(280);
        loginContainerLayout.setMaxWidthDp(340);
        loginContainer = loginContainerLayout;

        final ThemeSettings themeSettings = ThemeSettings.getInstance();

        // set if business mode exists
        hasBusinessLogin = themeSettings.isBusinessLoginEnabled();
        // Only modes 1 and 0 are handled; any other value leaves businessLoginShown at its default
        // false, showing the standard view.
        switch (themeSettings.getLoginMode()) {
            case 1:
                businessLoginShown = true;
                break;
            case 0:
                businessLoginShown = false;
                break;
        }
        // The PIN view still appears only if PinSessionSettings reports an enabled PIN session.
        pinLoginShown = true;

        // A business shortcut forces the business view and hides the PIN view. For example, mode 0
        // plus the shortcut extra ends with businessLoginShown true and pinLoginShown false.
        if (hasBusinessLogin) {
            //if we came from a business login shortcut, show Business
            if (getIntent()
                .getBooleanExtra("com.dortevik.intent.extra.SHORTCUT_TO_BUSINESS_LOGIN_VIEW", false)) {
                if (pinLoginShown && !businessLoginShown) {
                    pinLoginShown = false;
                }
                businessLoginShown = true;
            }
        }

        //restore whether the pin view was shown
        if(pinLoginShown && savedInstanceState != null && savedInstanceState.containsKey("com.dortevik.intent.extra.PIN_LOGIN_VIEW")) {
            pinLoginShown = savedInstanceState.getBoolean("com.dortevik.intent.extra.PIN_LOGIN_VIEW", false);
        }

        // The business view is inflated from the same layout as the standard one; only the
        // isBusinessLogin flag given to bindCredentialFields makes them differ.
        if (hasBusinessLogin) {
            businessLoginView = (ViewGroup) inflater
                .inflate(R.layout.standard_login_view, loginContainer, false);
        }

        standardLoginView = (ViewGroup) inflater
            .inflate(R.layout.standard_login_view, loginContainer, false);
        // The view for the starting mode is added after the other one.
        if (hasBusinessLogin && businessLoginShown) {
            loginContainer.addView(standardLoginView);
            loginContainer.addView(businessLoginView);
        } else {
            if (hasBusinessLogin) {
                loginContainer.addView(businessLoginView);
            }
            loginContainer.addView(standardLoginView);
        }

        //inflate pin view and add to container
        pinLoginView = (ViewGroup) inflater
            .inflate(R.layout.pin_login_view, loginContainer, false);
        // The PIN view is added last, after both credential views.
        loginContainer.addView(pinLoginView);

        //set-up PasscodeView
        passcodeView = pinLoginView.findViewById(R.id.passcode_view);
        // PasscodeEntryHandler is given this activity.
        passcodeView.setPasscodeEntryListener(new PasscodeEntryHandler(this));

        //set-up PinLoginView views
        revertButton = pinLoginView.findViewById(R.id.b_revert);
        revertButton.setOnClickListener(this);

        registerPinHorzButton = pinLoginView.findViewById(R.id.b_regstr_pin_horz);
        registerPinHorzButton.setOnClickListener(this);

        registerPinVertButton = pinLoginView.findViewById(R.id.b_regstr_pin_vert);
        registerPinVertButton.setOnClickListener(this);

        HomeScreenStyle startScreenStyle;
        // When the extra is missing, LOGIN is used, as createIntent would have set.
        if (getIntent().getSerializableExtra("com.dortevik.intent.extra.CONTENT_CONFIGURATION")== null) {
            startScreenStyle = HomeScreenStyle.LOGIN;
        } else {
            startScreenStyle = (HomeScreenStyle) getIntent().getSerializableExtra("com.dortevik.intent.extra.CONTENT_CONFIGURATION");
        }

        final AppStrings strings = AppStrings.instance;
        // Masking out the size bits and comparing with SMALL also treats an undefined size (0) as
        // small.
        final boolean isSmallScreen = (strings.context.getResources().getConfiguration().screenLayout &
                Configuration
            .SCREENLAYOUT_SIZE_MASK) <= Configuration.SCREENLAYOUT_SIZE_SMALL;
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Landscape styles the status bar through a ButtonStyler callback using the style's
        // landscape image; portrait sets the status bar color directly from backgroundImage.
        if (isLandscape) {
            final int landscapeStatusBarStyle = startScreenStyle.backgroundLandscapeImage;
            final int statusBarColor = startScreenStyle.backgroundImage;
            final View decorView = getWindow().getDecorView();
            new ButtonStyler().applyStyle(decorView,
                    (drawable, targetView) -> UiHelper.applyStatusBarStyle(this, statusBarColor, drawable, targetView),
                    landscapeStatusBarStyle);
        } else {
            UiHelper.setStatusBarColor(this, startScreenStyle.backgroundImage);
        }

        final View backgroundView = findViewById(R.id.logo_background);
        viewStyler.applyStyle(backgroundView, startScreenStyle.primaryLogoBackgroundImage, null);

        // The logo size values are configured strings parsed with Float.parseFloat, so they must
        // be numeric or creation fails with a NumberFormatException.
        final d.t.b.a_2.a_3 percentLayoutInfo = ((PercentRelativeLayout.LayoutParams) backgroundView.getLayoutParams()).a();
        if (isLandscape) {
            percentLayoutInfo.a = Float.parseFloat(strings.getString(startScreenStyle.logoWidthLandscape));
        } else {
            percentLayoutInfo.i = Float.parseFloat(strings.getString(startScreenStyle.logoAspectRatioPortrait));
        }

        final ImageView logoImageView = backgroundView.findViewById(R.id.iv_logo);
        // On a small screen the logo is removed unless the style's showPrimaryLogoSmall flag is
        // set.
        if (isSmallScreen && !strings.getBoolean(startScreenStyle.showPrimaryLogoSmall, false)) {
            logoImageView.setImageDrawable(null);
        } else {
            viewStyler.applyStyle(logoImageView, startScreenStyle.primaryLogoImage);
        }

        ImageView bannerImageView = findViewById(R.id.iv_banner2);
        final List<BannerItem>
                bannerItems =
                strings.content.banners.getItems(BannerItem.NavigationTarget.BANNER, false);
        // Only the first banner item is shown, and only for a tabbed style; otherwise the banner
        // image is hidden.
        if (!bannerItems.isEmpty() && startScreenStyle.tabbed) {
            final BannerItem bannerItem = bannerItems.get(0);
            bannerImageView.setVisibility(View.VISIBLE);
            String bannerUrl = strings.getImageUrl(bannerItem.imageName);
            e.b.a.c_2.a(this).a(bannerUrl).a(bannerImageView);
            final Uri clickWebLink = strings.getUri(bannerItem.link);
            // A click handler is attached only when UiHelper.isSafeUrl accepts the link, so a
            // rejected link leaves the banner without one.
            if (UiHelper.isSafeUrl(clickWebLink.toString())) {
                bannerImageView.setOnClickListener(v -> {
                    UiHelper.getTracker().trackEvent(1711);
                    final Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(clickWebLink);
                    startActivity(browserIntent);
                });
            }
            bannerImageView.setContentDescription(bannerItem.description);
        } else {
            bannerImageView.setVisibility(View.GONE);
        }

        final View contentView = getContentView();
        setupScreenSizeContainer(contentView, strings, isLandscape);

        // apply user define styles
        viewStyler.applyStyle(loginContainer, R.string.alias_login_logincontainer_img, null);
        if (hasBusinessLogin) {
            bindLoginViews(businessLoginView);
            bindCredentialFields(strings, true);
        }
        bindLoginViews(standardLoginView);
        bindCredentialFields(strings, false);

        // The revert button is styled once here, since it belongs to the PIN view, which
        // bindLoginViews never rebinds.
        styleButton(strings, revertButton,
                    R.string.alias_login_revertstandardloginbutton_img,
                    R.string.alias_login_revertstandardloginbutton_txt,
                    R.string.alias_login_revertstandardloginbutton_text_color_col,
                    R.string.alias_login_revertstandardloginbutton_background_color_col);

        ((View)registerPinVertButton.getParent()).setVisibility(View.GONE);
        ((View)registerPinHorzButton.getParent()).setVisibility(View.GONE);

        passcodeView.setContentDescription("PIN Entry");

        //determine which view should be shown
        loginContainer.setVisibility(View.VISIBLE);
        standardLoginView.setVisibility(View.GONE);
        pinLoginView.setVisibility(View.GONE);
        if(hasBusinessLogin) {
            businessLoginView.setVisibility(View.GONE);
        }

        final ViewGroup viewToShow;
        PinSessionSettings pinSettings = new PinSessionSettings();
        // Priority is PIN, then business, then standard. The PIN branch leaves the fields bound to
        // the standard view, which restoreCredentials and revertPasscodeView depend on.
        if (pinSettings.isPinSessionEnabled() && pinLoginShown) {
            viewToShow = pinLoginView;
        } else if (hasBusinessLogin && businessLoginShown) {
            viewToShow = businessLoginView;
            bindLoginViews(businessLoginView);
        } else {
            viewToShow = standardLoginView;
            bindLoginViews(standardLoginView);
        }

        int shortAnimationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        int longAnimationDuration = getResources().getInteger(android.R.integer.config_longAnimTime);

        // The chosen view fades in from alpha 0 to 1 over 1000 ms.
        viewToShow.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(
                viewToShow, View.ALPHA, 0f, 1f);
        animator.setDuration(1000);
        animator.start();

        if (hasBusinessLogin) {
            // dualLoginButton is now the button of the bound view, so only that view's dual button
            // gets a listener; handleButtonClick and revertPasscodeView set it again on the newly
            // bound button.
            dualLoginButton.setOnClickListener(this);
        }

        // Fills the bound view and picks the focused field, which relies on the visibilities set
        // just above.
        restoreCredentials(strings);
        if (startScreenStyle.springboard) {
            setupOptionsMenu(isLandscape);
        }

        // Both fingerprint enrollment dialogs finish the login with the bundle that onBundleResult
        // stored as their payload.
        fingerprintSuccessDialog = ResultDialog
            .getOrCreate(getSupportFragmentManager(), "fingerprint_enrollment_success_dialog",
                         UiHelper.createFingerprintEnrolledDialog());
        fingerprintSuccessDialog.observeResults(this).c(res -> finishLogin((Bundle) fingerprintSuccessDialog.getPayload()));

        final DialogBuilder failureDialogBuilder = new DialogBuilder();
        failureDialogBuilder.cancelable = false;
        failureDialogBuilder.setMessage(R.string.alias_fingerprint_terms_declined_dialog_txt);
        failureDialogBuilder.setPositiveButton(R.string.alias_global_usermsgbuttonacknowledge_txt);
        fingerprintFailureDialog = ResultDialog
                .getOrCreate(getSupportFragmentManager(), "fingerprint_enrollment_failure_dialog",
                             failureDialogBuilder);
        fingerprintFailureDialog.observeResults(this).c(res -> finishLogin((Bundle) fingerprintFailureDialog.getPayload()));

        // Its result opens security question dialog 1 with the stored bundle, which carries the
        // question and its id for onPrepareDialog.
        final DialogBuilder securityQuestionDialogBuilder = new DialogBuilder();
        securityQuestionDialogBuilder.cancelable = false;
        securityQuestionDialogBuilder.setTitle(R.string.alias_login_security_question_error_title_txt);
        securityQuestionDialogBuilder.setPositiveButton(R.string.alias_global_usermsgbuttonacknowledge_txt);
        securityQuestionDialog = ResultDialog
                .getOrCreate(getSupportFragmentManager(), "security_question_error_dialog",
                             securityQuestionDialogBuilder);
        securityQuestionDialog.observeResults(this).c(res -> showDialog(1,
                                                                        (Bundle) securityQuestionDialog.getPayload()));
    }

    /**
     * Static access to the username field currently bound on the given activity.
     */
    public static PartiallyObscuredTextView getUsernameField(LoginActivity activity) {
        return activity.usernameField;
    }

    /**
     * Binds the login views for the current view.
     */

    public final void bindLoginViews(ViewGroup loginView) {
        // Each id must be a TextInputLayout whose edit text fits the field type; the username must
        // be a PartiallyObscuredTextView or the cast throws.
        usernameField = (PartiallyObscuredTextView) ((TextInputLayout) loginView
            .findViewById(R.id.txt_username)).getEditText();
        passwordField = ((TextInputLayout) loginView
            .findViewById(R.id.txt_password)).getEditText();
        usernameExField = ((TextInputLayout) loginView
            .findViewById(R.id.txt_username_ex)).getEditText();
        passwordExField = ((TextInputLayout) loginView
            .findViewById(R.id.txt_password_ex)).getEditText();
        final FingerprintChecker
            fpChecker =
            new FingerprintChecker(this);
        // The fingerprint icon appears in the password box only when fingerprint login is enabled
        // and at least one credential is saved.
        final boolean
            fingerPrintLoginEnabled =
            (fpChecker.isEnabled() && fpChecker.getSavedCredentialCount() > 0);
        if (fingerPrintLoginEnabled) {
            final TextInputLayout passwordLayout = loginView.findViewById(R.id.txt_password);
            passwordLayout.setStartIconVisible(true);
            passwordLayout.setStartIconDrawable(R.drawable.touchid_fingerprint_icon);
            // The icon hides the keyboard and goes back, which sets result 2 and finishes through
            // onBackPressed; a screen started with the SPRINGBOARD style also starts
            // SpringboardActivity.
            passwordLayout.setStartIconOnClickListener(v -> {
                hideKeyboard();
                onBackPressed();
                if (getIntent().getSerializableExtra("com.dortevik.intent.extra.CONTENT_CONFIGURATION") ==
                    HomeScreenStyle.SPRINGBOARD) {
                    startActivity(SpringboardActivity.createIntent());
                }
            });
        }

        saveUsernameToggle = loginView.findViewById(R.id.save_username_toggle);
        saveUsernameToggle.setButtonTintList(ColorStateList.valueOf(checkBoxTintColor));

        fingerprintToggle = loginView.findViewById(R.id.enable_fingerprint_toggle);
        fingerprintToggle.setButtonTintList(ColorStateList.valueOf(checkBoxTintColor));

        loginButton = loginView.findViewById(R.id.b_submit);
        loginButton.setOnClickListener(this);

        actionButtonsFrame = loginView.findViewById(R.id.action_buttons_frame);

        resetPasswordButton = loginView.findViewById(R.id.reset_password_button);
        resetPasswordButton.setOnClickListener(this);

        registerButton = loginView.findViewById(R.id.register_button);
        registerButton.setOnClickListener(this);

        /* bind dual login button */
        dualSeparatorLeft = loginView.findViewById(R.id.dual_login_separator_left);
        dualSeparatorRight = loginView.findViewById(R.id.dual_login_separator_right);
        dualSeparatorLabel = loginView.findViewById(R.id.dual_login_separator_label);
        dualLoginButton = loginView.findViewById(R.id.dual_login_button);

        // The send action submits the form; returning false lets the editor's default handling run
        // as well.
        passwordField.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                UiHelper.getTracker().trackEvent(1097);
                submitCredentials();
            }
            return false;
        });
        // Old errors are cleared and watchers attached to the username and password layouts on
        // each bind.
        UiHelper.clearError(usernameField, null);
        usernameField.addTextChangedListener(new TextInputWatcher(UiHelper.getInputLayout(usernameField)));
        UiHelper.clearError(passwordField, null);
        passwordField.addTextChangedListener(new TextInputWatcher(UiHelper.getInputLayout((TextInputEditText) passwordField)));
    }

    /**
     * The question dialog asked for without arguments (as some hosts do) is made the same way, and
     * created before it is prepared, as Activity.showDialog does.
     */
    @Override
    public Dialog onCreateDialog(final int id) {
        // Id 1 is built through the two-argument version with no bundle and then create() is
        // called, so its views exist before onPrepareDialog looks them up.
        if (id != 1) {
            return super.onCreateDialog(id);
        }
        final Dialog dialog = onCreateDialog(id, null);
        dialog.create();
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(final int id, final Bundle result) {
        final Dialog dialog;
        switch (id) {
            case 1:
                final AppStrings strings = AppStrings.instance;
                final d.b.k.j_2.a_2 builder = new d.b.k.j_2.a_2(this);
                builder.a.f = strings.getString(R.string.alias_login_registerpopuptitle_txt);
                builder.a(LayoutInflater.from(this)
                           .inflate(R.layout.dialog_security_question, null));
                builder.c(strings.getString(R.string.alias_global_usermsgbuttonacknowledge_txt),
                       (di, i) -> {
                           // The question id comes from the tag set in onPrepareDialog. The
                           // credentials are read again from the bound fields, and the request is
                           // built as in submitCredentials but without the empty-field checks and
                           // without saving the login type.
                           EditText question = (EditText) ((Dialog) di).findViewById(R.id.answer);
                           String questionId = question.getTag().toString();
                           String userResponse = question.getText().toString();

                           final String
                               username =
                               usernameField.getObscuredText().toString();
                           final String password = passwordField.getText().toString();
                           final String usernameEx = usernameExField.getText().toString();
                           final String passwordEx = passwordExField.getText().toString();

                           final SamiCall request;

                           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && fingerprintToggle.isChecked()) {
                               request = new FingerprintLoginRequest(username, password, usernameEx, passwordEx,
                                                                     questionId, userResponse);
                           } else {
                               request = new PasswordLoginRequest(username, password, usernameExField
                                   .getVisibility() == View.GONE ? null : usernameEx, passwordExField
                                                                           .getVisibility() == View.GONE ? null : passwordEx,
                                                                   questionId, userResponse);
                           }
                           // Request code 103 goes with this retry so its result can be told apart
                           // from a first login attempt.
                           request.requestCode = 103;
                           getCallManager().execute(request);
                       });
                builder.a(strings.getString(R.string.alias_global_usermsgbuttoncancel_txt), null);
                builder.a.r = false;
                dialog = builder.a();
                break;

            default:
                dialog = super.onCreateDialog(id, result);
                break;
        }
        return dialog;
    }

    @Override
    public void onPrepareDialog(final int id, final Dialog dialog, final Bundle args) {
        switch (id) {
            case 1:
                final AppStrings strings = AppStrings.instance;
                // Dialog 1 needs a bundle holding the question text and id, as passed by
                // showDialog(1, data) in onBundleResult.
                final EditText answer = (EditText) dialog.findViewById(R.id.answer);
                final TextView question = (TextView) dialog.findViewById(R.id.question);
                question.setText(args.getString("com.dortevik.extra.QUESTION"));
                question.setTextColor(strings.getColor(R.string.alias_io_form_label_text_color_txt));
                answer.setHint(strings.getString(R.string.alias_global_usermsglabelsecurityanswer_txt));
                // The previous answer is cleared each time the dialog is prepared, and the
                // question id goes into the answer's tag for the positive button to read.
                answer.setText(null);
                answer.setTextColor(strings.getColor(R.string.alias_io_form_label_text_color_txt));
                answer.setTag(args.getString("com.dortevik.extra.QUESTION_ID"));
                break;
        }
        super.onPrepareDialog(id, dialog, args);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBundleResult(final int callId, final int resultCode, final Bundle data) {
        // The keyboard is hidden for every result, before the call id is examined.
        super.onBundleResult(callId, resultCode, data);
        hideKeyboard();

        final AppStrings strings = AppStrings.instance;
        FingerprintChecker fingerprintChecker = new FingerprintChecker(App.instance.getApplicationContext());
        switch (callId) {
            case 99902:
                switch (resultCode) {
                    case 200:
                        // For call 99902 with 200, the fingerprint setting request is sent first
                        // when the feature is on and nothing is registered; both paths then finish
                        // the login.
                        if (strings.settings.fingerprintEnabled && !new FingerprintChecker(this).isRegistered()) {
                            requestFingerprintLogin();
                            finishLogin(data);
                        } else {
                            finishLogin(data);
                        }
                        break;

                    // With 201, fields are reset through restoreCredentials before the error text
                    // from the bundle is shown.
                    case 201:
                        restoreCredentials(strings);
                        showErrorToast(data.getString(Intent.EXTRA_TEXT));
                        break;
                }
                break;

            case 99905:
                // For call 99905 with 200, a performed enrollment shows the success dialog and an
                // unregistered checker shows the failure dialog, each finishing the login later;
                // any other case, including non-200 codes, falls through to the 99901 handling.
                if (resultCode == 200) {
                    if (FingerprintLoginRequest.wasEnrollmentPerformed(data)) {
                        fingerprintSuccessDialog.setParcelablePayload(data);
                        fingerprintSuccessDialog.showOnce(getSupportFragmentManager());
                        break;
                    } else if (!fingerprintChecker.isRegistered()) {
                        fingerprintFailureDialog.setParcelablePayload(data);
                        fingerprintFailureDialog.showOnce(getSupportFragmentManager());
                        break;
                    }
                }
                // otherwise handled like 99901
            case 99901:
                switch (resultCode) {
                    case 200:
                        // The fingerprint setting request goes out only when the toggle is
                        // unchecked and the feature is on; both paths finish the login.
                        if (!fingerprintToggle.isChecked() && strings.settings.fingerprintEnabled) {
                            requestFingerprintLogin();
                            finishLogin(data);
                        } else {
                            finishLogin(data);
                        }
                        break;
                    case 201:
                        restoreCredentials(strings);
                        showErrorToast(data.getString(Intent.EXTRA_TEXT));
                        break;
                    case 202:
                        // Without an error message the question dialog opens right away; with one,
                        // the error dialog shows first, and acknowledging it opens the question
                        // dialog with the same bundle.
                        final String errorMessage = data.getString("com.dortevik.extra.ERROR_MESSAGE");
                        if (errorMessage == null) {
                            showDialog(1, data);
                            break;
                        }
                        securityQuestionDialog.getBuilder().message = errorMessage;
                        securityQuestionDialog.setParcelablePayload(data);
                        securityQuestionDialog.showOnce(getSupportFragmentManager());
                        break;
                    case 211:
                        // The username from the result goes as a parameter to the registration
                        // page, started with request code 700 only when UiHelper.isSafeUrl accepts
                        // the URL.
                        final String username = data.getString(Intent.EXTRA_TEXT);
                        final Map<String, String> params = ParamUtils.createBaseParams();
                        params.put("username", username);

                        final Intent intent = RegisterActivity
                            .createIntent(R.string.alias_registrationurl, params);
                        if (UiHelper.isSafeUrl(intent.getDataString())) {
                            startActivityForResult(intent, 700);
                        }
                        break;
                }
                break;

            // For call 5, only 201 is handled, by showing the error text.
            case 5:
                if (resultCode == 201) {
                    showErrorToast(data.getString(Intent.EXTRA_TEXT));
                }
                break;
        }
    }

    @Override
    public void onError2(final int callId, final int resultCode) {
        // Errors for call 1001 are dropped; every other call id goes to the base class.
        switch (callId) {
            default:
                super.onError2(callId, resultCode);
                break;
            case 1001:
                break;
        }
    }

    /**
     * Saves the last login method and the usernames, then shows the terms if requested or
     * finishes the login.
     */
    public final void finishLogin(final Bundle res) {
        // The method is 1 when the business view is current or when company login is on without
        // the business feature, otherwise 0. For example, with no business feature and company
        // login on, 1 is stored.
        final int lastLoginMethod = (hasBusinessLogin && businessLoginShown) || (ThemeSettings.getInstance().isCompanyLogin() && !hasBusinessLogin) ? 1 : 0;

        //Save last login method
        ThemeSettings themeSettings = ThemeSettings.getInstance();
        d.u.j_2.a(themeSettings.context).edit()
                .putInt(themeSettings.context.getString(R.string.preference_key_last_login_method_used), lastLoginMethod).apply();

        // Personal usernames are saved only while the standard view and the toggle are visible;
        // with the PIN view shown, the standard view is GONE and nothing is saved. An unchecked
        // toggle stores null, which clears the saved username.
        if ( loginContainer.getVisibility() != View.GONE && standardLoginView.getVisibility() != View.GONE && saveUsernameToggle.getVisibility() != View.GONE) {
            final boolean saveUsernameEnabled = saveUsernameToggle.isChecked();
            App.instance.setSaveUsername(saveUsernameEnabled);
            App.instance.setUsername
                ( saveUsernameEnabled ? usernameField.getObscuredText()
                    .toString() : null );
            App.instance.setExUsername
                (saveUsernameEnabled ? usernameExField.getText().toString() : null );
        }

        // Same as above for the business slots, read from the fields bound to the business view.
        if (loginContainer.getVisibility() != View.GONE && hasBusinessLogin && businessLoginView.getVisibility() != View.GONE && saveUsernameToggle.getVisibility() != View.GONE) {
            final boolean saveUsernameEnabled = saveUsernameToggle.isChecked();
            App.instance.setSaveBusinessUsername(saveUsernameEnabled);
            App.instance.setBusinessUsername
            ( saveUsernameEnabled ? usernameField.getObscuredText()
                .toString() : null );
            App.instance.setExBusinessUsername
            (saveUsernameEnabled ? usernameExField.getText().toString() : null );
        }

        final AppStrings strings = AppStrings.instance;
        hideKeyboard();

        // When the result asks for terms, a terms dialog loads the terms URL, reusing a fragment
        // with the same tag if one exists; the login then continues in onTermsResult instead of
        // finishing here.
        if (res != null && res.getBoolean("com.dortevik.intent.extra.SHOW_TERMS", false)) {
            //host unauthorized web view for terms and conditions
            final String url = strings.getUrl(R.string.alias_termsofuseurl);
            hideKeyboard();

            final Bundle args = new Bundle();
            args.putString("com.dortevik.extra.URL_TO_LOAD", url);
            TermsDialogFragment fragmentDialog =
                (TermsDialogFragment) getSupportFragmentManager()
                    .findFragmentByTag("termsDialogFragment");
            if (fragmentDialog == null) {
                fragmentDialog = new TermsDialogFragment();
            }

            fragmentDialog.setArguments(args);
            fragmentDialog.show(getSupportFragmentManager(), "termsDialogFragment");
        } else {
            finishWithResult();
        }
    }

    public void finishWithResult() {
        // Result 1 is returned with the launch intent, which carries any after-login intent or
        // fragment tag extras.
        setResult(1, getIntent());
        finish();
    }

    @Override
    public void onTermsResult(final boolean success, final String url) {
        //check if accepted by user
        if (success) {
            //track accept terms action
            UiHelper.getTracker().trackEvent(1523);
            getCallManager().execute(new TermsRequest("globaltc", "true"));

            finishWithResult();
        } else {
            //track decline terms action
            UiHelper.getTracker().trackEvent(1522);
            startDormantWatch();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Request code 1 handles a terms result like onTermsResult, except that codes other than 1
        // and 2 skip the tracking but still call startDormantWatch. Other codes, including 700, go
        // to the base class.
        switch (requestCode) {
            case 1:
                if (resultCode == 1) {
                    //track accept terms action
                    UiHelper.getTracker().trackEvent(1523);
                    getCallManager().execute(new TermsRequest("globaltc", "true"));
                    finishWithResult();
                } else {
                    if (resultCode == 2) {
                        //track decline terms action
                        UiHelper.getTracker().trackEvent(1522);
                    }
                    startDormantWatch();
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Result 2 is set with the launch intent before the default back handling finishes the
        // activity.
        setResult(2, getIntent());
        super.onBackPressed();
    }

    public final void handleButtonClick(int id) {
        final AppStrings strings = AppStrings.instance;
        Intent intent = null;
        // Ids come from the screen's buttons and from options menu items; ids not listed here go
        // to ButtonClickHandler.
        switch (id) {
            case R.id.b_regstr_pin_horz:
            case R.id.b_regstr_pin_vert:
            // Both PIN register buttons share the register link's handling, which opens the
            // registration page with no parameters.
            case R.id.register_button:
                UiHelper.getTracker().trackEvent(1073);
                intent = RegisterActivity.createIntent(R.string.alias_registrationurl, null);
                if (UiHelper.isSafeUrl(intent.getDataString())) {
                    startActivityForResult(intent, 700);
                }
                break;

            case R.id.reset_password_button:
                UiHelper.getTracker().trackEvent(1075);
                intent = RegisterActivity.createIntent(R.string.alias_usermaintenanceurl, null);
                if (UiHelper.isSafeUrl(intent.getDataString())) {
                    startActivityForResult(intent, 700);
                }
                break;

            case R.id.b_revert:
                revertPasscodeView();
                break;

            case R.id.b_submit:
                UiHelper.getTracker().trackEvent(1097);
                submitCredentials();
                break;

            case R.id.dual_login_button:
                int eventToTrack;
                // The flag is inverted first, so the branch below reads the new mode.
                businessLoginShown = !businessLoginShown;
                View previousButtons;
                // The click listener is removed until the flip ends, so a second tap cannot start
                // a flip while one is running.
                if (dualLoginButton.hasOnClickListeners()) {
                    dualLoginButton.setOnClickListener(null);
                }

                final ViewGroup newLoginScreen;
                if (hasBusinessLogin && businessLoginShown) {
                    previousButtons = standardLoginView;
                    newLoginScreen = businessLoginView;
                    eventToTrack = 2136;
                } else {
                    previousButtons = businessLoginView;
                    newLoginScreen = standardLoginView;
                    eventToTrack = 2137;
                }

                UiHelper.getTracker().trackEvent(eventToTrack);

                // Binding the new view and restoring credentials before the animation means the
                // fields and focus are ready once it appears.
                bindLoginViews(newLoginScreen);
                restoreCredentials(strings);

                final AnimatorSet
                    out =(AnimatorSet) AnimatorInflater
                    .loadAnimator(previousButtons.getContext(), AnimRes.horizontal_flip_left_out);

                final AnimatorSet
                    in = (AnimatorSet) AnimatorInflater
                    .loadAnimator(newLoginScreen.getContext(),
                                  AnimRes.horizontal_flip_left_in);

                final AnimatorSet
                    rightOut = (AnimatorSet) AnimatorInflater
                        .loadAnimator(previousButtons.getContext(),
                                      AnimRes.horizontal_flip_right_out);

                final AnimatorSet
                    rightIn = (AnimatorSet)
                    AnimatorInflater.loadAnimator(newLoginScreen.getContext(),
                                                  AnimRes.horizontal_flip_right_in);

                // Camera distance scales with density, for example 2.0 × 40000 = 80000, so the 3D
                // flip looks the same on different screens without being clipped.
                final float scale = newLoginScreen.getContext().getResources().getDisplayMetrics().density * 40000;
                previousButtons.setCameraDistance(scale);
                newLoginScreen.setCameraDistance(scale);
                // The new view is made visible but fully transparent before its animation starts.
                newLoginScreen.setVisibility(View.VISIBLE);
                newLoginScreen.setAlpha(0);

                rightIn.setTarget(newLoginScreen);
                rightOut.setTarget(previousButtons);
                rightIn.start();
                rightOut.start();
                rightOut.addListener(new FlipListener(previousButtons));
                // re-enable the dual login button once the flip is complete
                rightIn.addListener(new Animator.AnimatorListener() {
                    @Override public void onAnimationStart(Animator animator) {

                    }

                    @Override public void onAnimationEnd(final Animator animator) {
                        // dualLoginButton now refers to the new view's button because
                        // bindLoginViews ran above, so that button gets the listener once the flip
                        // ends.
                        dualLoginButton.setOnClickListener(LoginActivity.this);
                    }

                    @Override public void onAnimationCancel(final Animator animator) {

                    }

                    @Override public void onAnimationRepeat(final Animator animator) {

                    }
                });

                break;
            default:
                new ButtonClickHandler(this).handleClick(id);
                break;
        }

    }

    @Override
    public void onClick(View view) {
        handleButtonClick(view.getId());
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Only the PIN flag is saved; the business mode is rebuilt from the theme and the intent
        // on recreation.
        bundle.putBoolean("com.dortevik.intent.extra.PIN_LOGIN_VIEW", pinLoginShown);
    }

    /**
     * Handles the revert button of the PIN view and shows the credential login view again.
     */
    private void revertPasscodeView() {
        // The PIN view is hidden and its flag cleared, so a later save and recreation keeps the
        // credential view.
        UiHelper.getTracker().trackEvent(1502);

        int shortAnimationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        int longAnimationDuration = getResources().getInteger(android.R.integer.config_longAnimTime);

        pinLoginView.setVisibility(View.GONE);
        pinLoginShown = false;

        final ViewGroup viewToShow;

        if (hasBusinessLogin && businessLoginShown) {
            viewToShow = businessLoginView;
        } else {
            viewToShow = standardLoginView;
        }
        // The credential view for the current mode is rebound and refilled, then fades in, and its
        // dual button gets the click listener back.
        bindLoginViews(viewToShow);
        restoreCredentials(AppStrings.instance);

        viewToShow.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(
                viewToShow, View.ALPHA, 0f, 1f);
        animator.setDuration(1000);
        animator.start();
        dualLoginButton.setOnClickListener(this);
    }

    /**
     * Sets up the content view for the current orientation.
     */
    private void setupScreenSizeContainer(final View baseView, final AppStrings strings,
                                          final boolean isLandscape) {
        if (isLandscape) {
            // Both branches pass the landscape flag as given.
            w.a(this, baseView, strings, true);
        } else {
            w.a(this, baseView, strings, false);
        }
    }

    /**
     * The style resource is applied to the button's parent FrameLayout. If it yields a drawable,
     * that becomes the parent's background and the button uses the plain button drawable with the
     * configured text and color; otherwise the configured background and text colors are applied
     * to the button.
     */
    public static void styleButton(AppStrings strings, MaterialButton button, int viewStyleResource, int textResource, int textColorResource, int backgroundResource) {
        final String text = strings.getString(textResource);
        final int textColor = strings.getColor(textColorResource);

        ButtonStyler viewStyler1 = new ButtonStyler();

        viewStyler1.applyStyle((FrameLayout) button.getParent(),( (drawable,  layout ) -> {
                if (drawable != null) {
                    layout.setBackground(drawable);
                    if (button != null) {
                        button.setBackgroundResource(R.drawable.button);
                        button.setTextColor(textColor);
                        button.setText(text);
                    }
                } else {
                    UiHelper.applyButtonColors(button, text, strings.getColor(backgroundResource), textColor);
                }
        }), viewStyleResource);
    }

    /**
     * Subclasses provide the Boolean check; this helper gives twice the measured height, for
     * example 600 for a view measured at 300 pixels.
     */
    public abstract static class HeightDoubledCondition implements j.o.n<Boolean> {
        public int getDoubleMeasuredHeight(final View view) {
            return view.getMeasuredHeight() * 2;
        }
    }

    /**
     * Holds the RelativeLayout parent, the view that is added and removed, the anchor that moves
     * to stay above it, and one transition covering both.
     */
    public static class ExpandableTransitionHolder {

        public final ViewGroup  parentLayout;
        public final View       expandedView;
        public final View       anchorView;
        public final Transition transition;

        public ExpandableTransitionHolder(final View expandable,
            final View anchor) {

            // The anchor must already be in a layout; its parent is then cast to RelativeLayout,
            // so any other parent type throws a ClassCastException.
            if (anchor.getParent() == null) {

                throw new IllegalArgumentException(new StringBuilder("expandable view "
                    .concat( "passed to the ctor for " )
                    .concat( ExpandableTransitionHolder.class.getName() )
                    .concat( " must have a parent" )).toString() );
            }

            parentLayout = (RelativeLayout) anchor.getParent();
            if (parentLayout == null) {

                throw new IllegalArgumentException(new StringBuilder("expandable view parent "
                    .concat( "must be an instance of " )
                    .concat( RelativeLayout.class.getName() )).toString() );
            }

            expandedView = expandable;
            anchorView = anchor;

            final TransitionSet expanded = new TransitionSet();

            // Ordering 0 is TransitionSet.ORDERING_TOGETHER, so the bottom slide of the expanded
            // view and the bounds change of the anchor run at the same time over 500 ms.
            expanded.setOrdering(0);
            Transition slideTransition = new Slide(Gravity.BOTTOM);
            slideTransition.addTarget(expandable);

            expanded.addTransition(slideTransition);

            Transition anchorTransition = new ChangeBounds();
            anchorTransition.addTarget(anchor);
            expanded.addTransition(anchorTransition);

            expanded.setDuration(500);
            expanded.setStartDelay(0);
            transition = expanded;
        }
    }
}
