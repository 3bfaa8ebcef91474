package app.base.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.app.login.login.LoginActivity;
import com.dortevik.app.login.springboard.SpringboardActivity;
import com.dortevik.app.shutdown.ShutdownService;

import app.cards.controls.CardListRepository;
import app.core.service.strings.AppStrings;
import app.dialog.SessionTimeoutDialog;
import app.event.StateChangedEvent;
import app.login.AppContextProvider;
import app.login.SessionStore;
import app.login.values.ValueHolder;
import app.core.AppState;
import app.core.domain.banking.support.view.utils.Analytics;
import app.model.marketing.MarketingMessage;
import app.model.marketing.MessageGroup;
import app.sami.DepositPresenter;
import app.sami.SamiCall;
import app.service.request.LogoutRequest;
import app.service.request.SessionExpiredRequest;

import core.mobile.model.session.SessionTimeouts;

import java.lang.ref.WeakReference;

/**
 * Handles session timeout broadcasts and logout paths.
 */
public class DormantSessionHandler implements SessionHandler {

    /**
     * This method handles log out. If the stored session and the app session are active, the
     * session expired request is submitted. If only the stored session is active, the session is
     * cleared. Otherwise the user is returned to the springboard.
     */
    public void logout(final AppCompatActivity appCompatActivity, DepositPresenter callManager) {
        // Runs on every path, before the session state is checked.
        App.instance.clearCache();
        ShutdownService.cancelShutdownCheck(AppContextProvider.getInstance().getContext());
        final FragmentManager fm = appCompatActivity == null ?
                null : appCompatActivity.getSupportFragmentManager();
        // There are three cases. If both sessions are active, a session-expired request is sent
        // and the warning dialog is dismissed. If only the stored session is active, it is cleared
        // and the activity finishes. Otherwise the app logs out and returns to the springboard.
        if ((new SessionStore(AppContextProvider.getInstance().getContext()).isActive())
                && (AppState.appData.sessionState.isActive())) {
            sendSessionExpired(callManager);
            //close the dialog.
            if ((null != fm) && (null != fm.findFragmentByTag("logoutWarningDialogFragment"))) {
                DialogFragment dialogFragment = ((DialogFragment) fm.findFragmentByTag(
                        "logoutWarningDialogFragment"));

                dialogFragment.dismiss();
            }
        } else if (new SessionStore(AppContextProvider.getInstance().getContext()).isActive()) {
            clearSession();
            if (appCompatActivity != null) {
                appCompatActivity.finish();
            }
        } else {
            // The session data is not valid, clear it
            App.instance.logout();
            // Skipped on the springboard or login screen and when there is no activity. The
            // session must be non-null here.
            if (!((appCompatActivity instanceof SpringboardActivity)
                    || (appCompatActivity instanceof LoginActivity))
                    && (appCompatActivity != null)) {

                // Mark all messages as not displayed
                for (MessageGroup group : AppStrings.resources.session.marketingMessages.groups) {
                    for (MarketingMessage message : group.messages) {
                        // Reset so the messages count as not yet displayed again.
                        message.displayed = false;
                    }
                }
                // CLEAR_TOP reuses an existing springboard and finishes the activities above it.
                appCompatActivity.startActivity(new Intent(appCompatActivity, SpringboardActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                appCompatActivity.overridePendingTransition(R.anim.activity_fade_in,
                        R.anim.activity_slide_right_out);

                appCompatActivity.finish();
            }
        }
        // Card data is cleared on every path.
        CardListRepository cardListRepository = CardListRepository.getInstance();
        cardListRepository.cachedCards = null;
        cardListRepository.cachedLabels = null;
    }

    /**
     * This method clears the session variables and notifies the app of the state change.
     */
    public void clearSession() {
        App.instance.logout();
        App.instance.onStateChanged(new StateChangedEvent());
        CardListRepository cardListRepository = CardListRepository.getInstance();
        cardListRepository.cachedCards = null;
        cardListRepository.cachedLabels = null;
        ValueHolder.clear();
    }

    /**
     * Creation method for {@code DormantReceiver}.
     *
     * @param appCompatActivity the host activity
     * @return the constructed receiver
     */
    public BroadcastReceiver createDormantReceiver(AppCompatActivity appCompatActivity, DepositPresenter manager) {
        return new DormantReceiver(appCompatActivity, manager);
    }

    /**
     * Helper method containing the logout request submission logic.
     */
    public void sendLogoutRequest(DepositPresenter callManager) {
        final LogoutRequest request = new LogoutRequest();
        callManager.submit(request);
    }

    public final void sendSessionExpired(DepositPresenter callManager) {
        App.instance.logout();
        Analytics.getInstance().logEvent(1336);
        final String loginName = new SessionStore(AppContextProvider.getInstance().getContext())
                .getToken();

        // Submit request
        final SamiCall request = new SessionExpiredRequest(loginName);
        request.compoundCode = 108;
        // callManager must be non-null.
        callManager.submit(request);
    }

    private final Handler timerHandler = new Handler(Looper.getMainLooper());

    /**
     * Restarts the dormant timer: after {@link SessionTimeouts#warningTimeoutMs} without a new reset the
     * DORMANT_WARNING broadcast goes out, after {@link SessionTimeouts#sessionTimeoutMs} the DORMANT one, both to
     * the receiver that {@link #createDormantReceiver} built for the resumed activity.
     */
    public void resetTimer(DepositPresenter callManager) {
        timerHandler.removeCallbacksAndMessages(null);
        timerHandler.postDelayed(() -> sendDormantBroadcast("com.dortevik.intent.action.DORMANT_WARNING"),
                SessionTimeouts.warningTimeoutMs);
        timerHandler.postDelayed(() -> sendDormantBroadcast("com.dortevik.intent.action.DORMANT"),
                SessionTimeouts.sessionTimeoutMs);
    }

    /**
     * Drops the dormant timers still pending from an earlier session, so no stale DORMANT_WARNING or
     * DORMANT broadcast reaches the new start.
     */
    public void clearDormant() {
        timerHandler.removeCallbacksAndMessages(null);
    }

    private void sendDormantBroadcast(String action) {
        // A session that ended meanwhile (logout) has nothing left to time out.
        if (!AppState.appData.sessionState.isActive()) {
            return;
        }
        LocalBroadcastManager.getInstance(AppContextProvider.getInstance().getContext())
                .sendBroadcast(new Intent(action));
    }

    public class DormantReceiver extends BroadcastReceiver {

        /**
         * Reference to host activity.
         */
        public final WeakReference<AppCompatActivity> activityRef;

        /**
         * Weak reference to listener.
         */
        public final WeakReference<DepositPresenter> listenerRef;

        /**
         * Constructor.
         *
         * @param activity the host application activity
         * @param listener the call manager used to submit requests
         */
        public DormantReceiver(AppCompatActivity activity, DepositPresenter listener) {
            // Weak references keep this registered receiver from holding a destroyed activity or
            // presenter. Broadcasts that arrive after either is collected are ignored.
            activityRef = new WeakReference<>(activity);
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            final AppCompatActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            final FragmentManager fm = activity.getSupportFragmentManager();
            if ((action == null) || (fm == null)) {
                return;
            }

            switch (action) {
                case "com.dortevik.intent.action.DORMANT_WARNING":
                    // The warning is shown only for an active session and only once. Its tag is
                    // the one logout looks for to dismiss it.
                    if ((AppState.appData.sessionState.isActive())
                            && (fm.findFragmentByTag("logoutWarningDialogFragment") == null)) {
                        SessionTimeoutDialog dialog = new SessionTimeoutDialog();
                        dialog.setCancelable(false);

                        dialog.show(fm, "logoutWarningDialogFragment");

                        App.instance.shutdownNow();
                    }

                    break;
                case "com.dortevik.intent.action.DORMANT":
                    final DepositPresenter listener = listenerRef.get();
                    if (listener == null) {
                        return;
                    }

                    // An active session gets the full logout. Otherwise only the session-expired
                    // request is sent.
                    if (AppState.appData.sessionState.isActive()) {
                        logout(activity, listener);

                    } else {
                        sendSessionExpired(listener);
                    }
                    break;
            }
        }
    }

}
