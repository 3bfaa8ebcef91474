package com.dortevik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.work.impl.WorkManagerImpl;

import com.dortevik.DH21377.R;
import com.dortevik.app.login.splashscreen.SplashScreen;
import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import app.core.AppState;
import app.core.service.strings.AppStrings;
import app.dialog.DatePickerDialog;
import app.login.dialog.LoginDialogFragment;
import app.sami.DepositPresenter;
import app.ui.buttons.ButtonBar;
import bank.BankServer;

/**
 * For tests: the app started against the bank server's replacement, run in-process, as far as
 * the sign-in dialog, and signed in from there.
 */
public final class SignedIn {

    public final BankServer server;
    public final SplashScreen splash;

    private SignedIn(BankServer server, SplashScreen splash) {
        this.server = server;
        this.splash = splash;
    }


    /** Starts a server on a free port, points the app at it and starts the app up to sign-in. */
    public static SignedIn start() throws Exception {
        return start(new BankServer(BankServer.load()));
    }


    /** Starts the server given on a free port, points the app at it and starts the app up to sign-in. */
    public static SignedIn start(BankServer server) throws Exception {
        server.listen(0);
        // A new process: no session is left from an earlier test.
        AppStrings.instance.session = null;
        AppStrings.instance.sessionToken = null;
        AppState.client.session.token = null;
        // and the file provider reads its roots (this test's folders) again.
        final Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // No snackbar of an earlier test is still current, keeping this test's snackbars waiting.
        final Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                .getDeclaredField("snackbarManager");
        snackbars.setAccessible(true);
        snackbars.set(null, null);
        System.setProperty("dh21377.server", server.url());
        final SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        settle();
        // The user allows the location that start-up asks for.
        final ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        if (request != null) {
            shadowOf(splash).getNextStartedActivity(); // the system's permission screen
            shadowOf(splash.getApplication()).grantPermissions(request.requestedPermissions);
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0});
            settle();
        }
        return new SignedIn(server, splash);
    }


    /** Starts the app and signs in as the data file's customer; returns the dashboard. */
    public static Activity dashboard() throws Exception {
        final SignedIn app = start();
        app.logIn("jordan", "Harbor-2718");
        return app.launchStarted(app.splash);
    }


    /** Types the credentials into the sign-in dialog and taps its Log in button. */
    public void logIn(String username, String password) throws Exception {
        final Dialog dialog = loginDialog().getDialog();
        ((TextInputLayout) dialog.findViewById(R.id.txt_username)).getEditText().setText(username);
        ((TextInputLayout) dialog.findViewById(R.id.txt_password)).getEditText().setText(password);
        settle();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }


    /** @return the sign-in dialog shown over the splash, or null */
    public DialogFragment loginDialog() {
        return (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag(LoginDialogFragment.CANONICAL_NAME);
    }


    /** Launches the next activity that the given one started, as Android would. */
    public static <T extends Activity> T launchStarted(Activity from) throws Exception {
        final Intent intent = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        final Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        final T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }


    /** Runs the main looper until the app's background calls are answered. */
    public static void settle() throws InterruptedException {
        for (int round = 0, quiet = 0; round < 1000 && quiet < 5; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            quiet = !busy() && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
    }


    /** @return whether a call or a stream of the app still runs on a background thread */
    private static boolean busy() {
        // an AsyncTask that waits (a location fetch waits for its update) is still at work
        if (((ThreadPoolExecutor) DepositPresenter.EXECUTOR).getActiveCount() > 0
                || ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0) {
            return true;
        }
        return Thread.getAllStackTraces().keySet().stream().anyMatch(thread -> thread.getState() == Thread.State.RUNNABLE
                && (thread.getName().startsWith("Rx") || thread.getName().startsWith("sami-call")
                        || thread.getName().startsWith("AsyncTask") || thread.getName().startsWith("glide")));
    }


    /** @return whether the activity is a fragment activity showing a fragment of the class */
    public static boolean shows(Activity activity, Class<?> fragment) {
        return ((FragmentActivity) activity).getSupportFragmentManager().getFragments().stream()
                .anyMatch(fragment::isInstance);
    }


    /** Taps the entry of the menu list that carries the id, as the user would. */
    public static void tapEntry(ListView list, int id) throws Exception {
        final int i = entry(list, id);
        if (i < 0) {
            throw new AssertionError("The menu has no entry " + id);
        }
        list.performItemClick(list.getAdapter().getView(i, null, list), i, id);
        settle();
    }


    /** @return the place of the menu list's entry that carries the id, or -1 when the list offers none */
    public static int entry(ListView list, int id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItemId(i) == id) {
                return i;
            }
        }
        return -1;
    }


    /** @return the page answered to the form posted, as a browser sends it (Robolectric's WebView runs no page) */
    public static String send(String address, String form) throws Exception {
        final java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(address).openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return new String(http.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }


    /** @return the text of the page at the address, as a browser gets it */
    public static String page(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }


    /** Forgets WorkManager, as a new process would, so that the next test's app brings up its own. */
    public static void forgetWorkManager() throws Exception {
        WorkManagerImpl.setDelegate(null);
        final Field instance = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }


    /** Signs in as the data file's customer; returns the dashboard. */
    public <T extends Activity> T signIn() throws Exception {
        logIn("jordan", "Harbor-2718");
        return launchStarted(splash);
    }


    /** Hands the finished activity's result to the one that started it, as Android would. */
    public static void returnResult(Activity from, Activity to) throws Exception {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        settle();
    }


    /** Taps the first clickable view inside the view. */
    public static boolean click(View view) {
        if (view.hasOnClickListeners()) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }


    /** Taps the button of the screen's button bar (a review's submit or delete). */
    public static void confirm(FragmentActivity screen) throws Exception {
        click(shown(screen, ButtonBar.class).getView());
        settle();
    }


    /** Takes the date that the app's date picker shown on the screen offers. */
    public static void pickDate(FragmentActivity screen) throws Exception {
        ((android.app.DatePickerDialog) ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(DatePickerDialog.TAG))
                .getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }


    /** Taps the positive button of the dialog that the screen shows under the tag. */
    public static void confirmDialog(Activity screen, String tag) throws Exception {
        final Dialog dialog = ((DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        settle();
    }


    /** Taps the entry of the popup menu shown last (a row's menu), then confirms the dialog that it shows under the tag. */
    public static void pickAndConfirm(Activity screen, int entry, String tag) throws Exception {
        final Object item = ShadowPopupMenu.getLatestPopupMenu().getMenu().getItem(entry);
        item.getClass().getMethod("invoke").invoke(item);
        settle();
        confirmDialog(screen, tag);
    }


    /** Taps the form's done button, then the button bar of the review screen that it opens; returns the review. */
    public static <T extends FragmentActivity> T submit(Activity form, View done) throws Exception {
        settle();
        done.performClick();
        settle();
        final T review = launchStarted(form);
        confirm(review);
        return review;
    }


    /** @return the text view under the view (the view itself or one inside it) that shows the text, or null */
    public static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            final View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }


    /** @return the data file's customer's account of the number, as the server holds it, or null */
    public static JSONObject account(BankServer server, String number) throws Exception {
        final JSONArray accounts = server.customer("jordan").getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            if (accounts.getJSONObject(i).getString("number").equals(number)) {
                return accounts.getJSONObject(i);
            }
        }
        return null;
    }


    /** Starts the app anew against the same server, as after the process ended: no session is open. */
    public static SignedIn restart(BankServer server) throws Exception {
        AppState.appData.session.active = false;
        return start(server);
    }


    /** @return the text of the snackbar that the activity shows last */
    public static String snackbar(Activity activity) throws Exception {
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // an earlier snackbar slides out
        return ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }


    /** @return the texts of the text views under the view (the view itself and the ones inside it), in their order */
    public static List<String> texts(View view) {
        final List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }


    /** Taps the entry of the menu that shows the title. */
    public static void pick(Menu menu, String title) throws Exception {
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                ReflectionHelpers.callInstanceMethod(menu.getItem(i), "invoke");
                settle();
                return;
            }
        }
        throw new AssertionError("The menu has no entry " + title);
    }


    /** @return the fragment of the class that the fragment activity shows */
    public static <T> T shown(Activity activity, Class<T> fragment) {
        return ((FragmentActivity) activity).getSupportFragmentManager().getFragments().stream()
                .filter(fragment::isInstance).map(fragment::cast).findFirst().get();
    }
}
