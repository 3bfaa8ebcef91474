package com.dortevik.app.push;

import static com.dortevik.app.push.FirebasePushTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.preference.ListPreference;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.login.splashscreen.SplashScreen;
import com.dortevik.app.shutdown.ShutdownService;
import com.dortevik.widgets.balance.BalanceWidgetProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import app.core.ui.session.ActiveSessions;
import core.mobile.app.settings.personalize.SyncInterval;
import settings.personalize.PersonalizeFragment;

/** What runs in the background: the shutdown alarm, the account sync work and the balance widget. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    private SignedIn app;
    private int started;

    @After
    public void reset() throws Exception {
        ActiveSessions.get().count = started;
        SignedIn.forgetWorkManager();
        BalanceWidgetProvider.updateSyncInterval(SyncInterval.DISABLED);
        app.server.stop();
    }


    @Test
    public void theShutdownAlarmPostsTheCachedEventsOnceTheAppIsLeft() throws Exception {
        app = SignedIn.start();
        app.signIn();

        // Signing in set the alarm; the user leaves the app before it rings.
        final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.splash.getSystemService(Context.ALARM_SERVICE));
        final ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(60_000L, alarm.interval);
        started = ActiveSessions.get().count;
        ActiveSessions.get().count = 0;
        alarms.fireAlarm(alarm);
        runStartedService(ShutdownService.class);

        final JSONArray posted = await(() -> app.server.bank.optJSONArray("analytics"));
        final JSONObject events = posted.getJSONObject(0).getJSONObject("events");
        assertEquals("jordan", posted.getJSONObject(0).getString("sessionid"));
        assertTrue(events.getJSONArray("events").toString(), events.getJSONArray("events").toString().contains("event 1085"));
        assertTrue(events.has("tracking_id"));
    }


    @Test
    public void aSyncIntervalSchedulesTheAccountSyncWhichReloadsTheBalances() throws Exception {
        final PersonalizeFragment personalize = personalize();

        // The bank has news for the checking account; the sync brings it.
        app.server.bank.getJSONArray("customers").getJSONObject(0).getJSONArray("accounts").getJSONObject(0).put("balance", "2500.00");
        online();
        chooseInterval(personalize, SyncInterval.FIFTEEN_MINUTES);
        // The job scheduler runs the job WorkManager gave it: WorkManager starts its work, as its SystemJobService does.
        final android.app.job.JobScheduler jobs = (android.app.job.JobScheduler) app.splash.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        WorkManagerImpl.getInstance(app.splash).startWork(jobs.getAllPendingJobs().get(0).getExtras().getString("EXTRA_WORK_SPEC_ID"));

        await(() -> App.instance.getConfig().accountItems.stream()
                .filter(account -> account.balance.toPlainString().equals("2500.00")).findFirst().orElse(null));
    }


    @Test
    public void aSyncIntervalOffersTheBalanceWidgetWhichOpensTheApp() throws Exception {
        chooseInterval(personalize(), SyncInterval.ONE_HOUR);
        assertEquals(SyncInterval.ONE_HOUR, BalanceWidgetProvider.syncInterval);
        final ComponentName widget = new ComponentName(app.splash, BalanceWidgetProvider.class);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.splash.getPackageManager().getComponentEnabledSetting(widget));

        // The user puts the widget on the home screen and taps it.
        final AppWidgetManager widgets = AppWidgetManager.getInstance(app.splash);
        final int id = shadowOf(widgets).createWidget(BalanceWidgetProvider.class, R.layout.balance_widget);
        final TextView title = shadowOf(widgets).getViewFor(id).findViewById(R.id.widget_title);
        assertEquals(app.splash.getString(R.string.app_name), title.getText().toString());
        title.performClick();
        final Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), opened.getComponent().getClassName());
    }


    /** Signs in and opens Personalize from the auxiliary menu, WorkManager being up as the app's start brings it up. */
    private PersonalizeFragment personalize() throws Exception {
        WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        app = SignedIn.start();
        final Activity dashboard = app.signIn();
        SignedIn.tapEntry(dashboard.findViewById(R.id.dashboardmenu), R.id.btn_auxmenu);
        final Activity aux = SignedIn.launchStarted(dashboard);
        SignedIn.tapEntry(aux.findViewById(R.id.menulist), R.id.btn_personalize);
        final androidx.fragment.app.FragmentActivity settings = SignedIn.launchStarted(aux);
        started = ActiveSessions.get().count;
        return (PersonalizeFragment) settings.getSupportFragmentManager().findFragmentByTag(PersonalizeFragment.TAG);
    }


    /** The device's network is up and checked (validated), as the work's network constraint wants it. */
    private static void online() {
        final android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final android.net.NetworkCapabilities capabilities = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }


    /** Chooses the interval in the sync interval list, as its dialog does. */
    private static void chooseInterval(PersonalizeFragment personalize, SyncInterval interval) throws Exception {
        final ListPreference sync = personalize.findPreference(personalize.getString(R.string.preference_key_sync_interval));
        if (sync.callChangeListener(interval.value)) {
            sync.setValue(interval.value);
        }
        SignedIn.settle();
    }


    /** Runs the service that was started last, as Android runs it. */
    private static void runStartedService(Class<? extends android.app.Service> type) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(type.getName()));
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }
}
