/*
 * Base screen that the app's activities extend. It sets the secure-window flag and theme, attaches
 * a headless call-manager fragment, and routes call results, login results and activity results to
 * snackbars, dialogs, an e-form dialog or session handling. Progress dialogs live in a map keyed
 * by dialog id, next to a lock-guarded count of calls in flight, so they close only when the last
 * call finishes. An intent flagged by the external-intent checker while the session is not locked
 * goes first to a login dialog, which replays it through onLoginResult on success. Dormant-session
 * broadcasts are received only between onResume and onPause, and subclasses fill in hooks such as
 * onCreateContent, onContentReady and onRequestData.
 */
package app.base.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.IntentService;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.TextView;

import d.b.k.AlertController;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.app.login.splashscreen.SplashScreen;
import com.dortevik.app.login.springboard.SpringboardActivity;
import com.dortevik.app.smartdashboard.SmartDashboardActivity;

import app.login.dialog.LoginDialogFragment;
import app.service.request.SmartDashboardCalls;
import app.core.service.strings.AppStrings;
import app.strings.SessionInfo;
import app.sami.DepositPresenter;
import app.sami.SamiCall;
import app.sami.SamiCallbackListener;
import app.sami.SamiResultListener;
import app.sami.ResultDispatcher;
import app.data.SamiData;
import app.login.holder.ValueHolder;
import app.login.holder.ResultHolder;
import app.util.ProgressDialogHelper;
import app.util.PermissionHelper;
import app.dialog.ErrorDialog;
import app.dialog.ResultDialog;
import app.dialog.StatusDialog;
import app.dialog.ConfirmSaveDialog;
import app.core.AppState;
import app.core.callback.CallbackState;
import app.core.model.response.ImageResponse;
import app.bank.data.model.navigation.Navigation.NavigationTarget;
import app.core.dashboard.SmartDashboardPage;
import app.core.domain.banking.support.view.utils.Analytics;
import app.login.LoginSessionChecker;
import app.login.ActivityPermissionHost;
import app.service.intent.ExternalIntentChecker;
import app.service.intent.ExternalIntentCheckerImpl;
import eform.dialog.EFormDialogFragment;
import eform.dialog.host.DialogHost;
import app.core.data.model.eform.FormButton;
import app.core.feature.eform.action.EFormActionHandler;
import app.service.request.EFormRequest;

import j.v.c_2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract, so each screen subclasses it; by implementing the listener interfaces it can act as
 * the listener for the login dialog, the e-form dialog, the error dialog and the call manager's
 * events and results.
 */
public abstract class BaseActivity extends e.l.a.j.a.a_2 implements LoginDialogFragment.LoginResultListener, DialogHost, EFormActionHandler, ErrorDialog.ErrorListener, KeyEvent.Callback, SamiResultListener, SamiCallbackListener {
   /**
    * Shown by showResultDialog only when something has set it; nothing here assigns it.
    */
   public ResultDialog resultDialog;
   /**
    * Replaced with a new receiver at each onResume and removed from the broadcast manager in
    * onPause.
    */
   public BroadcastReceiver dormantReceiver;
   /**
    * Session id this screen last saw; onResume compares it with the current session's id to decide
    * whether to call resetSession.
    */
   public long sessionId;
   /**
    * Set in onResume to true when no session is active; on the next onResume a true value with an
    * active session (or pending callback) triggers a validity check. It survives recreation
    * through the instance state.
    */
   public boolean activeSessionOnResume;
   /**
    * Holds the downloaded document that the confirm-save dialog (id 205) writes to disk. It is
    * saved as a parcelable with the instance state and cleared in onDestroy when the screen
    * finishes.
    */
   public ResultHolder<?> eformResponse;
   @SuppressLint("UseSparseArrays")
   public final Map<Integer, ProgressDialog> progressDialogs = new HashMap<>();
   /**
    * Headless fragment found or added under the tag "call_manager" in onCreate; its events and
    * callbacks come back to this screen.
    */
   public DepositPresenter callManager;
   /**
    * Each login result code is pushed into it in onLoginResult, and getResultObservable hands it
    * out.
    */
   public final c_2<Integer> resultSubject = c_2.n();
   /**
    * Calls started and not yet finished; raised in onCallStarted, lowered in onFinished, and read
    * or written only while holding pendingLock.
    */
   public int pendingCount = 0;
   public final Object pendingLock = new Object();
   public final SessionHandler dormantController = new DormantSessionHandler();
   /**
    * Built with this screen, so marketing-message navigation runs against it.
    */
   public final MessageNavigator dormantListener = new MarketingMessageNavigator(this);
   /**
    * Held weakly so a registered listener is not kept alive by the screen; once cleared,
    * getMessageHandler falls back to a new SamiDataHandler.
    */
   public WeakReference<SamiDataListener> messageHandler;
   public final ExternalIntentChecker externalIntentChecker;
   public final Navigable sessionPolicy;

   static {
      // Runs once when the class loads, before any screen instance is built.
      d.b.k.m.a(true);
   }

   /**
    * The navigator is built on the same external-intent checker that startActivityForResult uses,
    * so both make the same decision for an intent.
    */
   public BaseActivity() {
      this.messageHandler = new WeakReference<>(null);
      this.externalIntentChecker = new ExternalIntentCheckerImpl();
      this.sessionPolicy = new Navigator(this.externalIntentChecker);
   }

   /**
    * Records the current session id first, so the next onResume sees a match and does not call
    * this again, then runs the subclass hook.
    */
   public void resetSession() {
      this.sessionId = AppStrings.resources.session.id;
      this.onSessionReset();
   }

   /**
    * Sends a SamiData marked as requested to the current message handler; onActivityResult calls
    * this for request code 103 when the config's settings are enabled.
    */
   public void notifyDormantState() {
      SamiData samiData = new SamiData();
      samiData.requested = true;
      this.getMessageHandler().onSamiData(samiData);
   }

   /**
    * An existing dialog found by tag takes the new arguments in place of its old ones and is only
    * shown if it is not already added.
    */
   public final LoginDialogFragment showPendingFragment(Bundle arguments) {
      // Looked up by tag so that at most one login dialog is live; a second pending action reuses
      // it.
      LoginDialogFragment fragment = (LoginDialogFragment)this.getSupportFragmentManager().findFragmentByTag(LoginDialogFragment.CANONICAL_NAME);
      if (fragment == null) {
         fragment = new LoginDialogFragment();
         fragment.setArguments(arguments);
      } else if (fragment.getArguments() != null) {
         fragment.getArguments().clear();
         fragment.getArguments().putAll(arguments);
      }

      // Skips show for a dialog already in the fragment manager, which would otherwise throw on a
      // second add.
      if (!fragment.isAdded()) {
         fragment.show(this.getSupportFragmentManager(), LoginDialogFragment.CANONICAL_NAME);
      }
      return fragment;
   }

   /**
    * All refresh spinners take the app's tint color.
    */
   public void styleRefreshLayout(SwipeRefreshLayout layout) {
      layout.setColorSchemeResources(R.color.global_tintcolor_txt);
   }

   /**
    * The title is optional; the message is always set.
    */
   public void showAlertDialog(String title, String message) {
      d.b.k.j_2.a_2 builder = new d.b.k.j_2.a_2(this);
      if (title != null) {
         builder.a.f = title;
      }

      builder.a.h = message;
      // the button only closes the dialog
      builder.a(AppStrings.resources.getString(R.string.alias_global_usermsgbuttonacknowledge_txt), (dialogInterface, which) -> {});
      builder.a().show();
   }

   /**
    * Paired with incrementPending; hasPending reads the count under the same lock.
    */
   public void decrementPending() {
      synchronized(this.pendingLock) {
         --this.pendingCount;
      }
   }

   /**
    * Dialogs already dismissed or null are skipped, so this is safe to call repeatedly, for
    * example from both onFinished and onEformClosed.
    */
   public void dismissProgressDialogs() {
      for (ProgressDialog dialog : this.progressDialogs.values()) {
         if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
         }
      }

      // Emptying the map drops the ids too, so a later showProgressDialog builds a new dialog
      // instead of reusing a closed one.
      this.progressDialogs.clear();
   }

   /**
    * Maps a dialog id to a ProgressDialogHelper with the matching message: ids 101 to 107 each
    * carry their own text, for example 104 gives the load message and 102 the submit message,
    * while 108 has no text. While the screen is finishing it returns null without checking the id;
    * otherwise an id outside 101 to 108 throws UnsupportedOperationException.
    */
   public ProgressDialog createProgressDialog(int id) {
      ProgressDialogHelper helper;
      if (!this.isFinishing()) {
         AppStrings strings;
         switch(id) {
         case 101:
            strings = AppStrings.resources;
            helper = new ProgressDialogHelper(this, true, strings.getString(R.string.alias_global_usermsgprogresslogin_txt));
            break;
         case 102:
            strings = AppStrings.resources;
            helper = new ProgressDialogHelper(this, true, strings.getString(R.string.alias_global_usermsgprogresssubmit_txt));
            break;
         case 103:
            strings = AppStrings.resources;
            helper = new ProgressDialogHelper(this, true, strings.getString(R.string.alias_global_usermsgprogresssend_txt));
            break;
         case 104:
            strings = AppStrings.resources;
            helper = new ProgressDialogHelper(this, true, strings.getString(R.string.alias_global_usermsgprogressload_txt));
            break;
         case 105:
            strings = AppStrings.resources;
            helper = new ProgressDialogHelper(this, true, strings.getString(R.string.alias_global_usermsgprogressupdate_txt));
            break;
         case 106:
            strings = AppStrings.resources;
            helper = new ProgressDialogHelper(this, true, strings.getString(R.string.alias_global_usermsgprogresscancel_txt));
            break;
         case 107:
            strings = AppStrings.resources;
            helper = new ProgressDialogHelper(this, true, strings.getString(R.string.alias_global_usermsgprogresssaving_txt));
            break;
         case 108:
            helper = new ProgressDialogHelper(this, true);
            break;
         default:
            throw new UnsupportedOperationException();
         }
      } else {
         helper = null;
      }

      return helper != null ? helper.dialog : null;
   }

   /**
    * Builds the dialogs shown by id: 202 confirms logout, 204 shows the TEXT extra from the
    * arguments, 205 asks to save a downloaded document, and 301 to 304 show eligibility or camera
    * errors. Any other id goes to the platform's handling.
    */
   @Override
   public Dialog onCreateDialog(int id, Bundle args) {
      AppStrings strings = AppStrings.resources;
      String title = null;
      String message;
      d.b.k.j_2.a_2 builder;
      if (id != 202) {
         if (id != 204) {
            if (id == 205) {
               title = strings.getString(R.string.alias_global_usermsgtitlewarning_txt);
               message = strings.getString(R.string.alias_global_usrmsgconfirmsave_txt);
               builder = new d.b.k.j_2.a_2(this);
               builder.c(strings.getString(R.string.alias_global_usermsgbuttonacknowledge_txt), (dialogInterface, which) -> {
                  Analytics.getInstance().trackEvent(1821);
                  // The bytes come from eformResponse, which must hold a ValueHolder at this
                  // point. The MIME type in the arguments chooses the file extension and then the
                  // viewer.
                  File file = this.writeDownloadFile((byte[])((ValueHolder)this.eformResponse).getValue(), "document", args.getString("com.dortevik.intent.extra.MIME_TYPE"));
                  if (file != null) {
                     this.openFile(file, args.getString("com.dortevik.intent.extra.MIME_TYPE"));
                  } else {
                     this.showErrorToast(strings.getString(R.string.alias_global_usrmsgsavefailed_txt));
                  }
               });
               // Both the cancel button and cancelling the dialog record the same analytics event.
               builder.a(strings.getString(R.string.alias_global_usermsgbuttoncancel_txt), (dialogInterface, which) -> Analytics.getInstance().trackEvent(1822));
               DialogInterface.OnCancelListener cancelListener = dialogInterface -> Analytics.getInstance().trackEvent(1822);
               builder.a.s = cancelListener;
               builder.a(16843605);
            } else {
               switch(id) {
               case 301:
                  message = strings.getString(R.string.alias_scheduletransfer_erroraccounteligibility_txt);
                  builder = new d.b.k.j_2.a_2(this);
                  builder.c(strings.getString(R.string.alias_global_usermsgbuttonacknowledge_txt), (DialogInterface.OnClickListener)null);
                  builder.a(16843605);
                  break;
               case 302:
                  message = strings.getString(R.string.alias_scheduletransfer_errormultipleaccountsrequired_txt);
                  builder = new d.b.k.j_2.a_2(this);
                  builder.c(strings.getString(R.string.alias_global_usermsgbuttonacknowledge_txt), (DialogInterface.OnClickListener)null);
                  builder.a(16843605);
                  break;
               case 303:
                  message = strings.getString(R.string.alias_deposit_erroraccounteligibility_txt);
                  builder = new d.b.k.j_2.a_2(this);
                  builder.c(strings.getString(R.string.alias_global_usermsgbuttonacknowledge_txt), (DialogInterface.OnClickListener)null);
                  builder.a(16843605);
                  break;
               case 304:
                  title = strings.getString(R.string.alias_camera_usermsgerrortitlecameranotfound_txt);
                  message = strings.getString(R.string.alias_camera_usermsgerrorcameranotfound_txt);
                  builder = new d.b.k.j_2.a_2(this);
                  builder.c(strings.getString(R.string.alias_global_usermsgbuttonacknowledge_txt), (DialogInterface.OnClickListener)null);
                  builder.a(16843605);
                  break;
               default:
                  // Unknown ids return at once, so the shared title and message handling below is
                  // skipped.
                  return super.onCreateDialog(id, args);
               }
            }
         } else {
            // Id 204 requires non-null arguments with the TEXT extra; its dialog has no title.
            message = args.getString("android.intent.extra.TEXT");
            builder = new d.b.k.j_2.a_2(this);
            builder.c(strings.getString(R.string.alias_global_usermsgbuttonacknowledge_txt), (DialogInterface.OnClickListener)null);
            builder.a(16843605);
         }
      } else {
         title = strings.getString(R.string.alias_global_usermsgtitlesessionlogoutconfirm_txt);
         message = strings.getString(R.string.alias_global_usermsgsessionlogoutconfirm_txt);
         builder = new d.b.k.j_2.a_2(this);
         builder.c(strings.getString(R.string.alias_global_logoutbutton_txt), (dialogInterface, which) -> {
            Analytics.getInstance().trackEvent(1018);
            // Confirming logout starts the dormant watch, which calls the dormant handler's logout
            // with this screen and its call manager.
            this.startDormantWatch();
         });
         builder.a(strings.getString(R.string.alias_global_usermsgbuttoncancel_txt), (dialogInterface, which) -> Analytics.getInstance().trackEvent(1019));
         builder.a(16843605);
      }

      // A dialog with a message but no title, such as ids 204 and 301 to 303, also passes its
      // message with the content view to Analytics.showMessage.
      if ((title == null || title.isEmpty()) && message != null) {
         Analytics.showMessage(this.getContentView(), message, 200L);
      }

      // Title and message are written last, for every branch, so a null title here leaves the
      // dialog untitled even if set earlier.
      AlertController.b_2 params = builder.a;
      params.f = title;
      params.h = message;
      return builder.a();
   }

   /**
    * The transition is overridden after super.finish so it applies to this finish; springboard and
    * splash screens use the app-exit pair, all others fade in the screen below and slide this one
    * out to the right.
    */
   @Override
   public void finish() {
      super.finish();
      int enterAnim;
      if (!(this instanceof SpringboardActivity) && !(this instanceof SplashScreen)) {
         enterAnim = R.anim.activity_fade_in;
      } else {
         enterAnim = R.anim.app_finish_in;
      }

      int exitAnim;
      if (!(this instanceof SpringboardActivity) && !(this instanceof SplashScreen)) {
         exitAnim = R.anim.activity_slide_right_out;
      } else {
         exitAnim = R.anim.app_finish_out;
      }

      this.overridePendingTransition(enterAnim, exitAnim);
   }

   /**
    * Prefers the app's content_frame and falls back to the window's root content view, so
    * snackbars and messages always have a parent.
    */
   public View getContentView() {
      View view = this.findViewById(R.id.content_frame);
      if (view == null) {
         view = this.findViewById(android.R.id.content);
      }

      return view;
   }

   /**
    * Hiding needs the focused view's window token; with nothing focused there is no keyboard to
    * hide and nothing happens.
    */
   public void hideKeyboard() {
      View focused = this.getCurrentFocus();
      if (focused != null) {
         InputMethodManager inputManager = (InputMethodManager)this.getSystemService("input_method");
         if (inputManager == null) {
            return;
         }

         inputManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
      }

   }

   /**
    * Counterpart of decrementPending; guarded by pendingLock.
    */
   public void incrementPending() {
      synchronized(this.pendingLock) {
         ++this.pendingCount;
      }
   }

   /**
    * Request 100 starts the dormant watch; 103 shows a returned message and may notify the dormant
    * state; 700 shows the MESSAGE extra only for result codes 200 or 201. Other request codes get
    * only the default handling.
    */
   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if (requestCode != 100) {
         String message = null;
         if (requestCode != 103) {
            if (requestCode == 700) {
               if (data != null) {
                  message = data.getStringExtra("com.dortevik.extra.MESSAGE");
               }

               if ((resultCode == 200 || resultCode == 201) && !TextUtils.isEmpty(message)) {
                  this.showSnackbarMessage(message);
               }
            }
         } else {
            if (data != null) {
               // SNACKBAR_TEXT wins over the standard TEXT extra when both are present.
               String key = "com.dortevik.extra.SNACKBAR_TEXT";
               if (!data.hasExtra("com.dortevik.extra.SNACKBAR_TEXT")) {
                  if (data.hasExtra("android.intent.extra.TEXT")) {
                     key = "android.intent.extra.TEXT";
                  } else {
                     key = null;
                  }
               }

               String text = data.getStringExtra(key);
               if (key != null && text != null) {
                  try {
                     // the text may be a JSON object carrying the message
                     JSONObject object = new JSONObject(text);
                     if (object.has("text")) {
                        this.showSnackbarMessage(object.getString("text"));
                     } else if (object.has("message")) {
                        this.showSnackbarMessage(object.getString("message"));
                     }
                  } catch (JSONException e) {
                     this.showSnackbarMessage(data.getStringExtra(key));
                  }
               }
            }

            // Runs for every request 103 result, with or without data.
            if (App.instance.getConfig().getSettings().enabled) {
               this.notifyDormantState();
            }
         }
      } else {
         this.startDormantWatch();
      }
   }

   /**
    * The navigator decides what back means for the current fragments; showProgress starts the
    * dormant watch and persistent keeps the default back handling, which could finish the screen,
    * from running.
    */
   @Override
   public void onBackPressed() {
      Navigable navigable = this.getSessionPolicy();
      Options options = ((Navigator)navigable).handleBack(this.getSupportFragmentManager(), this, this.getContentView());
      if (options.showProgress) {
         this.startDormantWatch();
      }

      if (!options.persistent) {
         super.onBackPressed();
      }
   }

   /**
    * Receives the call manager's results. Any SamiData in the bundle is handled first, whatever
    * the request id.
    */
   @Override
   public void onBundleResult(int requestId, int resultCode, Bundle result) {
      SamiData samiData = (SamiData)result.getSerializable("com.dortevik.intent.extra.SAMI_DATA");
      if (samiData != null) {
         this.handleSamiData(samiData);
      }

      // Only requests 1004, 7604, 4375 and 4376 reach the shared result handling below; 55555 is
      // the smart dashboard configuration load, and all other ids stop here.
      if (requestId != 1004 && requestId != 7604) {
         if (requestId == 55555) {
            // Clearing the pending flag lets loadSmartDashboard send the configuration request
            // again, whether this one succeeded or failed.
            this.getIntent().putExtra("com.dortevik.extra.SMART_DASHBOARD_CONFIGURATION_PENDING_LOADING", false);
            if (resultCode != 200) {
               if (resultCode != 201) {
                  return;
               }

               this.showErrorToast(result.getString("android.intent.extra.TEXT"));
               return;
            }

            // The position id is the one that loadSmartDashboard stored in this screen's intent
            // before the request.
            if (this.getIntent().hasExtra("com.dortevik.extra.SMART_DASHBOARD_POSITION_ID")) {
               this.openSmartDashboard(this.getIntent().getStringExtra("com.dortevik.extra.SMART_DASHBOARD_POSITION_ID"));
            }

            return;
         }

         if (requestId != 4375 && requestId != 4376) {
            return;
         }
      }

      // The server has ended the expired session: the dormant watch, finding none, goes back to
      // the springboard.
      if (requestId == 7604) {
         this.startDormantWatch();
      }

      // Result code 200 is success and 201 an error with text; any other code shows nothing.
      if (resultCode == 200) {
         // A feature's e-form, or its next step, shows in the e-form dialog, whose buttons send the
         // answers (onButtonClicked); the form's end closes the dialog before its message shows.
         EFormDialogFragment eform = (EFormDialogFragment)this.getSupportFragmentManager().findFragmentByTag("eformDialogFragment");
         // The first e-form result creates the dialog and records the request code that opened it;
         // later steps of the same form update the dialog found by tag.
         if (result.containsKey(EFormDialogFragment.EFORM_KEY_ARG)) {
            if (eform == null) {
               eform = new EFormDialogFragment();
               result.putInt(EFormDialogFragment.ORIGINAL_REQUEST_CODE_ARG, requestId);
               eform.setArguments(result);
               eform.show(this.getSupportFragmentManager(), "eformDialogFragment");
            } else {
               eform.updateForm(requestId, result);
            }
            // Set on both paths, so a dialog found by tag after the screen was recreated reports
            // its buttons and closing to this instance.
            eform.setListener(this);
            return;
         }
         if (eform != null) {
            eform.dismiss();
         }

         // Reaching here means the form, if there was one, has ended.
         String message = result.getString("com.dortevik.intent.extra.MESSAGE");
         String text = result.getString("android.intent.extra.TEXT");
         // A MIME type marks a downloadable document; the confirm-save dialog takes the whole
         // result as its arguments.
         if (result.getString("com.dortevik.intent.extra.MIME_TYPE") != null) {
            ConfirmSaveDialog dialog = new ConfirmSaveDialog();
            dialog.setArguments(result);
            dialog.show(this.getSupportFragmentManager(), "confirmSaveDialogFragment");
            return;
         }

         String shown;
         // MESSAGE wins over TEXT: a MESSAGE of only spaces returns without showing anything and
         // without looking at TEXT, and a blank or missing TEXT also shows nothing.
         if (message != null) {
            if (message.trim().length() <= 0) {
               return;
            }

            shown = result.getString("com.dortevik.intent.extra.MESSAGE");
         } else {
            if (text == null || text.trim().length() <= 0) {
               return;
            }

            shown = result.getString("android.intent.extra.TEXT");
         }

         this.showSnackbarMessage(shown);
         return;
      }

      if (resultCode != 201) {
         return;
      }

      // showErrorToast opens an ErrorDialog rather than a toast.
      this.showErrorToast(result.getString("android.intent.extra.TEXT"));
   }

   /**
    * Secure flag and theme are applied before super.onCreate so they are in place before any view
    * is inflated; the theme is dark unless the resource says otherwise.
    */
   @Override
   public void onCreate(Bundle savedInstanceState) {
      if (AppStrings.resources.getBoolean(R.string.alias_is_secure_display_flag_enabled)) {
         this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
      }

      ActivityPermissionHost.logger.log("base_activity_on_create", "activity_to_be_created", this.getClass().getCanonicalName());
      int theme;
      if (AppStrings.resources.getBoolean(R.string.alias_is_application_dark, true)) {
         theme = R.style.DortevikThemeDark;
      } else {
         theme = R.style.DortevikThemeLight;
      }

      this.setTheme(theme);
      super.onCreate(savedInstanceState);
      // Every screen starts with a hidden, untitled action bar; screens that want one show it
      // themselves.
      if (this.getSupportActionBar() != null) {
         this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
         this.getSupportActionBar().setDisplayShowTitleEnabled(false);
         this.getSupportActionBar().setIcon(17170445);
         this.getSupportActionBar().setDisplayShowHomeEnabled(false);
         this.getSupportActionBar().hide();
      }

      // Found by tag first, so a recreated screen keeps the fragment the fragment manager restored
      // instead of adding a second one.
      this.callManager = (DepositPresenter)this.getSupportFragmentManager().findFragmentByTag("call_manager");
      if (this.callManager == null) {
         this.callManager = new DepositPresenter();
         androidx.fragment.app.FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
         transaction.add(this.callManager, "call_manager");
         transaction.commit();
         // Runs the add at once so that the fragment is attached before the listeners are set and
         // before any later lookup by tag.
         this.getSupportFragmentManager().executePendingTransactions();
      }

      // Set on every create, so a reused fragment reports to this instance and not to the one it
      // replaced.
      this.callManager.setEventListener(this);
      this.callManager.setCallbackListener(this);
      // Without a session every screen but the splash screen restarts at the splash screen and
      // finishes, skipping onCreateContent.
      if (!(this instanceof SplashScreen) && AppStrings.resources.session == null) {
         this.startActivity(App.instance.createSplashIntent(this));
         this.finish();
      } else {
         this.onCreateContent(savedInstanceState);
      }
   }

   /**
    * Hook for building the screen; called from onCreate only when a session exists or this is the
    * splash screen.
    */
   public void onCreateContent(Bundle savedInstanceState) {
   }

   @Override
   protected void onPostCreate(Bundle savedInstanceState) {
      super.onPostCreate(savedInstanceState);
      // A screen already finishing, for example one sent to the splash screen in onCreate, never
      // reaches onContentReady.
      if (!this.isFinishing()) {
         this.onContentReady(savedInstanceState);
      }
   }

   /**
    * The screen's content is set up (after onCreateContent, once start-up is complete); screens
    * that load their data at once override this.
    */
   public void onContentReady(Bundle savedInstanceState) {
   }

   /** The lifecycle that a call's own result handler is bound to: this screen. */
   public androidx.lifecycle.LifecycleOwner getLifecycleBinding() {
      return this;
   }

   /**
    * A request this screen sent failed; screens that leave some errors unreported override this.
    * Nothing more by default: onBundleResult has shown the error.
    */
   public void onRequestError(int requestCode, int errorCode) {
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Only a real finish clears the held document and closes the dialogs; on recreation they are
      // carried in the instance state instead.
      if (this.isFinishing()) {
         if (this.eformResponse != null) {
            ((ValueHolder)this.eformResponse).clear();
         }

         this.dismissProgressDialogs();
      }
   }

   /**
    * Screens that give error dialogs an action override this; by default the action does nothing.
    */
   @Override
   public void onErrorAction(int action) {
   }

   /**
    * Closing the form closes any progress dialog it left showing, whatever the pending count.
    */
   @Override
   public void onEformClosed(EFormDialogFragment fragment) {
      this.dismissProgressDialogs();
   }

   /** Sends the answers of the e-form's step and the button pressed; the answer comes back as 4375. */
   @Override
   public void onButtonClicked(EFormDialogFragment dialog, FormButton button) {
      // A null button is sent with action 0.
      this.getCallManager().submit(new EFormRequest(dialog.getSessionKey(), button == null ? 0 : button.getAction(), dialog.collectAnswers()));
   }

   /**
    * Call 99906 runs with neither a progress dialog nor a pending count; every other call shows
    * the dialog it asks for and adds one to the count.
    */
   @Override
   public void onCallStarted(int callId, int progressDialogId) {
      if (callId != 99906) {
         this.showProgressDialog(progressDialogId);
         this.incrementPending();
      }
   }

   /**
    * For example, two calls started put the count at 2; the first finish leaves 1 and the dialog
    * stays, the second brings 0 and the dialogs close.
    */
   @Override
   public void onFinished() {
      this.decrementPending();
      if (!this.hasPending()) {
         this.dismissProgressDialogs();
      }

   }

   /**
    * Every result code is pushed to resultSubject first. Code 2 closes progress dialogs and shows
    * the TEXT extra as an error, 3 only closes the dialogs, and 1 replays the action the login
    * dialog held.
    */
   @Override
   @SuppressLint("RestrictedApi")
   public void onLoginResult(Bundle pending, int result, Bundle data) {
      this.resultSubject.b.b(result);
      switch(result) {
      case 2:
         this.dismissProgressDialogs();
         this.showErrorToast(data.getString("android.intent.extra.TEXT"));
         break;
      case 3:
         this.dismissProgressDialogs();
      }

      if (result == 1) {
         // Checked from the most complete form to the least: intent with request code and options,
         // intent with request code, intent alone, request data, and last a fragment name.
         if (pending.containsKey("com.dortevik.extra.PENDING_INTENT") && pending.containsKey("com.dortevik.extra.PENDING_OPTIONS") && pending.containsKey("com.dortevik.extra.REQUEST_CODE")) {
            // The super calls skip this class's startActivityForResult, which would see the same
            // external intent and open the login dialog again.
            super.startActivityForResult((Intent)pending.getParcelable("com.dortevik.extra.PENDING_INTENT"), pending.getInt("com.dortevik.extra.REQUEST_CODE"), (Bundle)pending.getParcelable("com.dortevik.extra.PENDING_OPTIONS"));
         } else if (pending.containsKey("com.dortevik.extra.PENDING_INTENT") && pending.containsKey("com.dortevik.extra.REQUEST_CODE")) {
            super.startActivityForResult((Intent)pending.getParcelable("com.dortevik.extra.PENDING_INTENT"), pending.getInt("com.dortevik.extra.REQUEST_CODE"));
         } else if (pending.containsKey("com.dortevik.extra.PENDING_INTENT")) {
            Intent intent = (Intent)pending.getParcelable("com.dortevik.extra.PENDING_INTENT");
            ComponentName component = intent.getComponent();
            boolean isService = false;
            if (component != null) {
               try {
                  // A component whose class resolves to an IntentService subclass is started as a
                  // service; any other component, or none, starts as an activity.
                  isService = IntentService.class.isAssignableFrom(Class.forName(intent.getComponent().getShortClassName()));
               } catch (ClassNotFoundException e) {
                  // an unknown class is started as an activity
               }
            }

            if (isService) {
               // The dialog id comes from the intent, 104 if absent, and is shown only when no
               // other progress dialog is showing.
               if (!this.hasProgressDialogShowing()) {
                  this.showProgressDialog(intent.getIntExtra("com.dortevik.extra.PENDING_SERVICE_PROGRESS_DIALOG_ID", 104));
               }

               // super.startService skips this class's override, which would try to show the
               // progress dialog a second time.
               super.startService(intent);
            } else {
               super.startActivity((Intent)pending.getParcelable("com.dortevik.extra.PENDING_INTENT"));
            }
         } else if (pending.containsKey("com.dortevik.extra.REQUEST_DATA")) {
            this.onRequestData(pending.getBundle("com.dortevik.extra.REQUEST_DATA"));
         } else if (pending.containsKey("com.dortevik.extra.PENDING_FRAGMENT")) {
            this.showFragmentWithArgs(pending.getString("com.dortevik.extra.PENDING_FRAGMENT"), (Bundle)null);
         }
      }

   }

   @Override
   public void onPause() {
      super.onPause();
      // Removes the receiver that onResume added, so dormant broadcasts are not handled while the
      // screen is paused.
      d.q.a.a_2.a(this).a(this.dormantReceiver);
   }

   /**
    * Hook for a login result whose pending bundle carried REQUEST_DATA.
    */
   public void onRequestData(Bundle requestData) {
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      // The helper handles every permission result for this screen.
      PermissionHelper.handlePermissionResult(this, requestCode, permissions, grantResults);
   }

   @Override
   public void onResume() {
      super.onResume();
      // For example: the screen resumes with no active session, so the flag is set; a session
      // starts elsewhere, and at the next resume the session checker validates it and starts the
      // dormant watch if it is invalid.
      if ((AppState.appData.session.isSessionActive() || AppState.callbackState.pending) && this.activeSessionOnResume) {
         if (!(new LoginSessionChecker(this)).isValid()) {
            this.startDormantWatch();
         }
      }

      // Read at this resume to decide the check at the next one.
      this.activeSessionOnResume = !AppState.appData.session.isSessionActive();
      IntentFilter filter = new IntentFilter();
      filter.addAction("com.dortevik.intent.action.DORMANT_WARNING");
      filter.addAction("com.dortevik.intent.action.DORMANT");
      d.q.a.a_2 broadcastManager = d.q.a.a_2.a(this);
      SessionHandler handler = this.dormantController;
      DepositPresenter presenter = this.getCallManager();
      // A new receiver is built at each resume, bound to the current call manager, and is
      // listening for both the dormant warning and the dormant action.
      this.dormantReceiver = ((DormantSessionHandler)handler).createDormantReceiver(this, presenter);
      broadcastManager.a(this.dormantReceiver, filter);
      SessionInfo session = AppStrings.resources.session;
      // A session replaced while this screen was away makes it reset, which also records the new
      // id.
      if (session != null && session.id != this.sessionId) {
         this.resetSession();
      }

   }

   @Override
   public void onRestoreInstanceState(Bundle savedInstanceState) {
      super.onRestoreInstanceState(savedInstanceState);
      // Each saved id gets a new dialog from createProgressDialog, which is null while the screen
      // is finishing.
      if (savedInstanceState.containsKey("com.dortevik.extra.PROGRESS_DIALOG_IDS")) {
         for (Integer dialogId : savedInstanceState.getIntegerArrayList("com.dortevik.extra.PROGRESS_DIALOG_IDS")) {
            int id = dialogId;
            this.progressDialogs.put(id, this.createProgressDialog(id));
         }
      }

      this.activeSessionOnResume = savedInstanceState.getBoolean("com.dortevik.extra.ACTIVE_SESSION_ON_RESUME");
      this.eformResponse = (ResultHolder<?>)savedInstanceState.getParcelable("com.dortevik.extra.EFORM_RESPONSE");
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      // Ids are saved before the dialogs are dismissed, because dismissing also empties the map.
      outState.putIntegerArrayList("com.dortevik.extra.PROGRESS_DIALOG_IDS", new ArrayList<>(this.progressDialogs.keySet()));
      this.dismissProgressDialogs();
      outState.putBoolean("com.dortevik.extra.ACTIVE_SESSION_ON_RESUME", this.activeSessionOnResume);
      outState.putParcelable("com.dortevik.extra.EFORM_RESPONSE", this.eformResponse);
   }

   public void onSessionReset() {
   }

   @Override
   public void onUserInteraction() {
      super.onUserInteraction();
      CallbackState callbackState = AppState.callbackState;
      // Only an active, interactive callback state restarts the dormant timer on a touch or key
      // press.
      if (callbackState.active && callbackState.interactive) {
         this.resetDormantTimer();
      }

   }

   @Override
   @SuppressLint("RestrictedApi")
   public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
      // The helper can stop the start, for example while a permission is being requested; then
      // nothing further happens.
      if (PermissionHelper.canStartActivity(this, intent, (Fragment)null, Integer.valueOf(requestCode))) {
         boolean external = ((ExternalIntentCheckerImpl)this.externalIntentChecker).isExternalIntent(intent);
         boolean unlocked;
         if (!AppState.appData.session.isSessionLocked()) {
            unlocked = true;
         } else {
            unlocked = false;
         }

         // An external intent while the session is unlocked goes to the login dialog with its
         // request code and options; everything else starts at once, with the slide-in transition
         // from API 23 on.
         if (external && unlocked) {
            this.showPendingIntent(intent, requestCode, options);
         } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            super.startActivityForResult(intent, requestCode, options);
            this.overridePendingTransition(R.anim.activity_slide_left_in, R.anim.activity_fade_out);
         } else {
            super.startActivityForResult(intent, requestCode, options);
         }
      }

   }

   @Override
   public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode, Bundle options) {
      if (PermissionHelper.canStartActivity(this, intent, fragment, Integer.valueOf(requestCode))) {
         boolean external = ((ExternalIntentCheckerImpl)this.externalIntentChecker).isExternalIntent(intent);
         boolean unlocked;
         if (!AppState.appData.session.isSessionLocked()) {
            unlocked = true;
         } else {
            unlocked = false;
         }

         if (external && unlocked) {
            // The login dialog targets the fragment, so the replayed result reaches the fragment
            // that asked.
            this.showPendingIntent(intent, requestCode, options).setTargetFragment(fragment, requestCode);
         } else {
            int sdkVersion = Build.VERSION.SDK_INT;
            super.startActivityFromFragment(fragment, intent, requestCode, options);
            // Same rule as startActivityForResult: the slide transition applies from API 23.
            if (sdkVersion >= 23) {
               this.overridePendingTransition(R.anim.activity_slide_left_in, R.anim.activity_fade_out);
            }
         }
      }

   }

   @Override
   public ComponentName startService(Intent intent) {
      // The progress dialog id travels in the intent; without the extra the service starts with no
      // dialog.
      if (intent.hasExtra("com.dortevik.extra.PENDING_SERVICE_PROGRESS_DIALOG_ID")) {
         this.showProgressDialog(intent.getIntExtra("com.dortevik.extra.PENDING_SERVICE_PROGRESS_DIALOG_ID", 104));
      }

      return super.startService(intent);
   }

   public void openFile(File file, String mimeType) {
      Intent intent = new Intent("android.intent.action.VIEW");
      // The viewer gets a content URI of the app's file provider with leave to read it; a file URI
      // may not leave the app.
      intent.setDataAndType(FileProvider.getUriForFile(this, "com.dortevik.DH21377.fileprovider", file), mimeType);
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      // With no activity able to view the type, a PDF gets a specific message and any other type a
      // general error.
      if (this.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
         AppStrings strings = AppStrings.resources;
         if (mimeType.equals("application/pdf")) {
            this.showErrorToast(strings.getString(R.string.alias_global_usrmsgnoviewerpdf_txt));
         } else {
            this.showErrorToast(strings.getString(R.string.alias_global_usermsgerrorgeneral1_txt));
         }
      } else {
         this.startActivity(intent);
      }

   }

   /**
    * Maps error ids 301 to 310 to their messages; any other id returns null and shows nothing. A
    * shown snackbar allows five lines, stays 7000 ms and its text also goes to
    * Analytics.showMessage.
    */
   @SuppressLint("WrongConstant")
   public Snackbar showErrorSnackbar(int errorId) {
      View view = this.getContentView();
      int stringId;
      switch(errorId) {
      case 301:
         stringId = R.string.alias_scheduletransfer_erroraccounteligibility_txt;
         break;
      case 302:
         stringId = R.string.alias_scheduletransfer_errormultipleaccountsrequired_txt;
         break;
      case 303:
         stringId = R.string.alias_deposit_erroraccounteligibility_txt;
         break;
      case 304:
         stringId = R.string.alias_camera_usermsgerrorcameranotfound_txt;
         break;
      case 305:
         stringId = R.string.alias_scheduletransfer_errorinsufficientfunds_txt;
         break;
      case 306:
         stringId = R.string.alias_scheduletransfer_errorsameaccounts_txt;
         break;
      case 307:
         stringId = R.string.alias_scheduletransfer_errorinterbanktransfer_txt;
         break;
      case 308:
         stringId = R.string.alias_scheduletransfer_errorinvaliddate_txt;
         break;
      case 309:
         stringId = R.string.alias_scheduletransfer_errormultitin_txt;
         break;
      case 310:
         stringId = R.string.alias_scheduletransfer_errorinvalidrepeatrecurrence_txt;
         break;
      default:
         return null;
      }

      String message = AppStrings.resources.getString(stringId);
      Snackbar snackbar = Snackbar.make(view, message, 0);
      ((TextView)snackbar.getView().findViewById(R.id.snackbar_text)).setMaxLines(5);
      snackbar.setDuration(7000);
      snackbar.show();
      Analytics.showMessage(view, message, 2000L);
      return snackbar;
   }

   /**
    * Passes -1 as the code.
    */
   public void showErrorDialog(String message, boolean flag) {
      this.showErrorDialogWithCode(message, flag, -1);
   }

   public void showErrorDialogWithCode(String message, boolean flag, int code) {
      try {
         // Showing a fragment after the screen's state is saved throws IllegalStateException in
         // the fragment manager.
         ErrorDialog.newInstance(message, flag, code).show(this.getSupportFragmentManager(), "errorDialogFragment");
      } catch (IllegalStateException e) {
         // the dialog is skipped when it cannot be shown
      }

   }

   /**
    * Same dialog as showErrorToast but with the flag set.
    */
   public void showErrorMessage(String message) {
      this.showErrorDialog(message, true);
   }

   /**
    * Despite the name this opens the ErrorDialog, with the flag cleared.
    */
   public void showErrorToast(String message) {
      this.showErrorDialog(message, false);
   }

   public void showFragmentWithArgs(String fragment, Bundle args) {
      this.showScreen(fragment, args, false);
   }

   /**
    * Returns the snackbar without showing it; the caller shows it.
    */
   public Snackbar showMessageSnackbar(String message) {
      return this.showSnackbarInView(message, (View)null);
   }

   /**
    * At most one progress dialog shows at a time: for example, with 104 showing, a request for 102
    * is ignored and not recorded.
    */
   public void showProgressDialog(int id) {
      if (!this.hasProgressDialogShowing()) {
         ProgressDialog dialog = this.createProgressDialog(id);
         if (dialog != null) {
            this.progressDialogs.put(id, dialog);
            dialog.show();
         }
      }

   }

   /**
    * Only the parts given are stored; onPendingCleared passes all three as null, so the login
    * dialog gets empty arguments that replace any pending action.
    */
   public LoginDialogFragment showPendingIntent(Intent intent, Integer requestCode, Bundle options) {
      Bundle arguments = new Bundle();
      if (intent != null) {
         arguments.putParcelable("com.dortevik.extra.PENDING_INTENT", intent);
      }

      if (requestCode != null) {
         arguments.putInt("com.dortevik.extra.REQUEST_CODE", requestCode);
      }

      if (options != null) {
         arguments.putParcelable("com.dortevik.extra.PENDING_OPTIONS", options);
      }

      return this.showPendingFragment(arguments);
   }

   public LoginDialogFragment createPendingFragment(String fragment) {
      Bundle arguments = new Bundle();
      arguments.putString("com.dortevik.extra.PENDING_FRAGMENT", fragment);
      return this.showPendingFragment(arguments);
   }

   /**
    * When the navigator marks the target dismissible, the label is handed to the login dialog and
    * shown after login through onLoginResult and showFragmentWithArgs.
    */
   public void showScreen(String screen, Bundle args, boolean forceNavigation) {
      Navigable navigable = this.getSessionPolicy();
      Options options = ((Navigator)navigable).showScreen(screen, args, forceNavigation, this.getSupportFragmentManager(), this.getContentView());
      if (options.dismissible) {
         this.createPendingFragment(options.label);
      }

   }

   public Snackbar showSettingsSnackbar(String message, boolean withSettings) {
      Intent settingsIntent;
      if (withSettings) {
         // A package URI opens this app's own details page in the system settings.
         String packageUri = "package:" + this.getApplicationContext().getPackageName();
         settingsIntent = (new Intent("android.settings.APPLICATION_DETAILS_SETTINGS")).setData(Uri.parse(packageUri));
      } else {
         settingsIntent = null;
      }

      return this.showSnackbarWithSettings(message, settingsIntent, (View)null);
   }

   /**
    * Does nothing on screens without the sliding error frame; text and background colors come from
    * the string resources.
    */
   public void showSlidingError(String message) {
      FrameLayout frame = (FrameLayout)this.findViewById(R.id.error_message_sliding_frame);
      if (frame != null) {
         TextView textView = (TextView)this.findViewById(R.id.errorMessageTextView);
         textView.setTextColor(AppStrings.resources.getIntegerOrNull(R.string.alias_sliding_error_message_color_txt));
         textView.setText(message);
         // mutate keeps the color change from reaching other views that share the same background
         // drawable.
         GradientDrawable background = (GradientDrawable)textView.getBackground().mutate();
         background.setColor(AppStrings.resources.getIntegerOrNull(R.string.alias_sliding_error_message_background_color_txt));
         background.invalidateSelf();
         frame.setVisibility(View.VISIBLE);
         frame.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_down_in));
      }

   }

   public Snackbar showSnackbarMessage(String message) {
      return this.showSettingsSnackbar(message, false);
   }

   public Snackbar showSnackbar(View view, String message) {
      return this.showSnackbarWithSettings(message, (Intent)null, view);
   }

   @SuppressLint("WrongConstant")
   public Snackbar showSnackbarInView(String message, View view) {
      // A null view means the content view; 7000 is a duration in milliseconds, which is why the
      // constant check is suppressed.
      return Snackbar.make(view == null ? this.getContentView() : view, message, 7000);
   }

   /**
    * Measures the message at the medium text size against the content width, less the action label
    * measured at the large size. For example, content 1000 px and action 200 px leave 800 px; a
    * 1700 px message is wider than two lines of 1600 px and goes to a dialog instead.
    */
   public Snackbar showSnackbarWithAction(String message, String actionText, View.OnClickListener listener, View view) {
      // An empty or null message shows nothing and returns null.
      if (TextUtils.isEmpty(message)) {
         return null;
      }

      boolean hasAction = listener != null && actionText != null;
      Paint paint = new Paint();
      Rect bounds = new Rect();
      paint.setTextSize(this.getResources().getDimensionPixelSize(R.dimen.text_size_medium));
      paint.getTextBounds(message, 0, message.length(), bounds);
      int width;
      if (!hasAction) {
         width = this.findViewById(android.R.id.content).getWidth();
      } else {
         Paint actionPaint = new Paint();
         Rect actionBounds = new Rect();
         actionPaint.setTextSize(this.getResources().getDimensionPixelSize(R.dimen.text_size_large));
         actionPaint.getTextBounds(actionText, 0, actionText.length(), actionBounds);
         width = this.findViewById(android.R.id.content).getWidth() - actionBounds.width();
      }

      // text longer than two lines is shown in a dialog instead of a snackbar
      if (bounds.width() > width * 2) {
         if (!hasAction) {
            StatusDialog dialog = new StatusDialog();
            Bundle args = new Bundle();
            dialog.setArguments(args);
            args.putCharSequence("android.intent.extra.TEXT", message);
            dialog.show(this.getSupportFragmentManager(), "snackbar_text_dialog");
         } else {
            d.b.k.j_2.a_2 builder = new d.b.k.j_2.a_2(this);
            builder.a.h = message;
            builder.a(AppStrings.resources.getString(R.string.alias_global_usermsgbuttoncancel_txt), (DialogInterface.OnClickListener)null);
            DialogInterface.OnClickListener actionListener = (dialogInterface, which) -> listener.onClick(null);
            AlertController.b_2 params = builder.a;
            params.i = actionText;
            params.k = actionListener;
            builder.c();
         }

         // Both dialog paths return null, since no snackbar was made.
         return null;
      }

      Snackbar snackbar = this.showSnackbarInView(message, view);
      ((TextView)snackbar.getView().findViewById(R.id.snackbar_text)).setMaxLines(5);
      if (hasAction) {
         int actionColor;
         // Falls back to the tint color when the resources give no action color.
         if (AppStrings.resources.getIntegerOrNull(R.string.alias_global_snackbar_action_button_text_color_txt) == null) {
            actionColor = this.getResources().getColor(R.color.global_tintcolor_txt);
         } else {
            actionColor = AppStrings.resources.getIntegerOrNull(R.string.alias_global_snackbar_action_button_text_color_txt);
         }

         ((SnackbarContentLayout)((android.view.ViewGroup)snackbar.getView()).getChildAt(0)).getActionView().setTextColor(actionColor);
         snackbar.setAction(actionText, listener);
      }

      snackbar.show();
      Analytics.showMessage(view == null ? this.getContentView() : view, message, 2000L);
      return snackbar;
   }

   /**
    * With an intent, the snackbar gets a settings action that starts it; without one, the snackbar
    * is plain.
    */
   public Snackbar showSnackbarWithSettings(String message, Intent intent, View view) {
      String actionText = null;
      View.OnClickListener listener;
      if (intent == null) {
         listener = null;
      } else {
         actionText = AppStrings.resources.getString(R.string.alias_permission_settings_shortcut_label_txt);
         listener = clicked -> {
            try {
               this.startActivity(intent);
            } catch (ActivityNotFoundException e) {
               // If the app's own details page cannot open, the list of all apps opens instead.
               this.startActivity(new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS"));
            }
         };
      }

      return this.showSnackbarWithAction(message, actionText, listener, view);
   }

   /**
    * Calls the dormant handler's logout with this screen and its call manager.
    */
   public void startDormantWatch() {
      SessionHandler handler = this.dormantController;
      DepositPresenter presenter = this.getCallManager();
      ((DormantSessionHandler)handler).logout(this, presenter);
   }

   public void resetDormantTimer() {
      SessionHandler handler = this.dormantController;
      DepositPresenter presenter = this.getCallManager();
      ((DormantSessionHandler)handler).resetTimer(presenter);
   }

   public Navigable getSessionPolicy() {
      return this.sessionPolicy;
   }

   public DepositPresenter getCallManager() {
      return this.callManager;
   }

   /**
    * Without a registered listener each call returns a new SamiDataHandler, so it keeps no state
    * between calls.
    */
   public final SamiDataListener getMessageHandler() {
      if (this.messageHandler.get() != null) {
         return this.messageHandler.get();
      }

      return new SamiDataHandler();
   }

   public ResultHolder<?> getEformResponse() {
      return this.eformResponse;
   }

   public SessionHandler getDormantController() {
      return this.dormantController;
   }

   public void setSamiDataListener(SamiDataListener listener) {
      this.messageHandler = new WeakReference<>(listener);
   }

   public MessageNavigator getDormantListener() {
      return this.dormantListener;
   }

   public boolean hasPending() {
      synchronized(this.pendingLock) {
         return this.pendingCount > 0;
      }
   }

   /**
    * Any showing dialog counts, whatever its id.
    */
   public boolean hasProgressDialogShowing() {
      for (ProgressDialog dialog : this.progressDialogs.values()) {
         if (dialog.isShowing()) {
            return true;
         }
      }

      return false;
   }

   @Override
   public void onCallResult(SamiCall call, ImageResponse response) {
      // The dispatcher routes each call's response back to this screen.
      ResultDispatcher.dispatch(this, call, response);
   }

   public void handleSamiData(SamiData samiData) {
      getMessageHandler().onSamiData(samiData);
   }

   public void openNavigationTarget(NavigationTarget target) {
      ((MarketingMessageNavigator)this.getDormantListener()).openMarketingMessage(target);
   }

   public void openSmartDashboard(String section) {
      Analytics.getInstance().trackEvent(2258);
      // A right-sidebar config loads the dashboard from the server; otherwise the section's page
      // opens only when it has widgets, else a snackbar says none are available.
      if (App.instance.getConfig().smartDashboard.rightSidebar) {
         loadSmartDashboard("right-sidebar");
      } else {
         SmartDashboardPage page = App.instance.getConfig().smartDashboard.layout.pages.get(section);
         if ((page != null) && (page.widgets.size() > 0)) {
            Intent intent = new Intent(this, SmartDashboardActivity.class);
            intent.putExtra("com.dortevik.extra.SECTION", section);
            startActivity(intent);
         } else {
            showSnackbarMessage(AppStrings.resources.getString(R.string.alias_smart_dashboard_no_available_widgets_txt));
         }
      }
   }

   /**
    * Does nothing unless the smart dashboard is enabled. The pending flag in the intent stops a
    * second request until onBundleResult for 55555 clears it; for example, two taps send one
    * request, and after the result the stored position id opens the dashboard.
    */
   public void loadSmartDashboard(String startPage) {
      if (AppStrings.resources.getBoolean(R.string.alias_is_smart_dashboard_enabled, false)) {
         if (startPage != null) {
            getIntent().putExtra("com.dortevik.extra.SMART_DASHBOARD_POSITION_ID", startPage);
         }
         if (!getIntent().getBooleanExtra("com.dortevik.extra.SMART_DASHBOARD_CONFIGURATION_PENDING_LOADING", false)) {
            getIntent().putExtra("com.dortevik.extra.SMART_DASHBOARD_CONFIGURATION_PENDING_LOADING", true);
            getCallManager().execute(new SmartDashboardCalls(), true);
         }
      }
   }

   public void navigateToKey(NavigationKey key, Bundle args) {
      Navigable navigable = this.getSessionPolicy();
      Options options = ((Navigator)navigable).navigateToKey(key, args, this.getSupportFragmentManager(), this.getContentView());
      if (options.dismissible) {
         this.createPendingFragment(options.label);
      }

   }

   /**
    * Writes the bytes to a new file in the public Downloads directory and returns it, or null on
    * any IOException.
    */
   public File writeDownloadFile(byte[] contents, String baseName, String mimeType) {
      File publicDownloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
      boolean createdDir = false;
      try {
         if (publicDownloadDir != null) {
            // mkdir returns true only when it made the directory, so the cleanup below removes
            // only a directory created here.
            createdDir = publicDownloadDir.mkdir();
         }

         File downloadFile;
         String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
         if (ext != null) {
            // createTempFile puts random characters between the base name and the suffix, so each
            // save gets a new file, such as document plus digits plus ".pdf" for application/pdf;
            // an unknown MIME type gives the default ".tmp" suffix.
            downloadFile = File.createTempFile(baseName, "." + ext, publicDownloadDir);
         } else {
            downloadFile = File.createTempFile(baseName, null, publicDownloadDir);
         }
         try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(downloadFile))) {
            bos.write(contents);
         } catch (IOException ioe) {
            // A failed write removes the partial file before returning null.
            downloadFile.delete();
            if (createdDir) {
               publicDownloadDir.delete();
            }
            return null;
         }
         return downloadFile;
      } catch (IOException ioe) {
         if (createdDir) {
            publicDownloadDir.delete();
         }
         return null;
      }
   }

   public boolean requestPermission(PermissionRequest request, int requestCode) {
      return PermissionHelper.request(this, request, requestCode);
   }

   @Override
   public void onPendingCleared() {
      // Opens the login dialog with no pending action, clearing any it held.
      this.showPendingIntent((Intent)null, (Integer)null, (Bundle)null);
   }

   @Override
   public j.e_2<Integer> getResultObservable() {
      return this.resultSubject;
   }

   public Snackbar showSnackbarAction(String message, String actionText, View.OnClickListener listener) {
      return this.showSnackbarWithAction(message, actionText, listener, (View)null);
   }

   public void showResultDialog() {
      if (this.resultDialog != null) {
         // showOnce decides whether the dialog still needs to be shown.
         this.resultDialog.showOnce(this.getSupportFragmentManager());
      }

   }

   // Members below are the names other screens call this class by; each hands on to the
   // method above that does the same work.

   public boolean checkPermission(Permission permission, int buttonId) {
      // The screens' buttons ask with their id; the answer comes back under the permission's place
      // (a screen reads it as Permission.values()[requestCode]).
      return this.requestPermission(new PermissionRequest(permission), permission.ordinal());
   }

   /**
    * The result comes back under the given request code, unlike checkPermission.
    */
   public boolean requestPermission(Permission permission, int requestCode) {
      return this.requestPermission(new PermissionRequest(permission), requestCode);
   }

   public void showFragment(String fragment, Bundle args) {
      this.showFragmentWithArgs(fragment, args);
   }

   public void showFragment(String fragment, Bundle args, boolean addToBackStack) {
      this.showScreen(fragment, args, addToBackStack);
   }

   public void showFeature(app.feature.FeatureRouter.Feature feature, Bundle args) {
      this.showFragmentWithArgs(feature.tag, args);
   }

   public void showMessage(String title, String message) {
      this.showAlertDialog(title, message);
   }

   public void showAlert(String title, String message) {
      this.showAlertDialog(title, message);
   }

   public void showAlert(String message) {
      this.showAlertDialog(null, message);
   }

   /**
    * Shows the message with an acknowledge button that starts the intent, for example the
    * system settings screen that fixes the problem.
    */
   public void showAlertWithIntent(String message, Intent intent, String title) {
      d.b.k.j_2.a_2 builder = new d.b.k.j_2.a_2(this);
      if (title != null) {
         builder.a.f = title;
      }

      builder.a.h = message;
      builder.c(AppStrings.resources.getString(R.string.alias_global_usermsgbuttonacknowledge_txt), (dialogInterface, which) -> this.startActivity(intent));
      builder.a(AppStrings.resources.getString(R.string.alias_global_usermsgbuttoncancel_txt), (DialogInterface.OnClickListener)null);
      builder.a().show();
   }

   public void showInfoMessage(String message) {
      this.showSnackbarMessage(message);
   }

   public void showLoading() {
      // 104 is the load progress dialog.
      this.showProgressDialog(104);
   }

   public Snackbar createSnackbar(View view, String message) {
      return this.showSnackbar(view, message);
   }

   public void attachSwipeRefresh(SwipeRefreshLayout layout) {
      this.styleRefreshLayout(layout);
   }

   public void registerRefreshLayout(SwipeRefreshLayout layout) {
      this.styleRefreshLayout(layout);
   }

   public void setRefreshLayout(SwipeRefreshLayout layout) {
      this.styleRefreshLayout(layout);
   }

   public Navigable getNavigable() {
      return this.getSessionPolicy();
   }

   public DepositPresenter getRequestDispatcher() {
      return this.getCallManager();
   }

   /**
    * Data of the account selected on this screen, or null when the screen has no selection.
    */
   public Object getSelectedAccountData() {
      // Screens that keep an account selection override this.
      return null;
   }

   public void navigateTo(app.model.marketing.MarketingMessage.NavigationTarget target) {
      ((MarketingMessageNavigator)this.getDormantListener()).openMarketingMessage(target);
   }

   public void onSamiData(SamiData samiData) {
      this.handleSamiData(samiData);
   }

   public void openSidebar(String section) {
      this.openSmartDashboard(section);
   }

   /**
    * Shows where content is loaded from, for checking a build's configuration.
    */
   public void showContentDebug() {
      // Shows the content URL from the string resources in an untitled alert.
      this.showAlertDialog(null, AppStrings.resources.contentUrl);
   }

}
