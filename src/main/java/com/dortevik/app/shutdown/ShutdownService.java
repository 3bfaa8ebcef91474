/*
 * Runs on the IntentService worker thread, which handles one intent at a time. It sends cached
 * events to the server and checks, on a repeating alarm, whether app data should be dropped.
 * scheduleEventSend starts both paths: it sends the given events now through ACTION_SEND_EVENTS,
 * and it arms a 60-second alarm that delivers ACTION_SHUTDOWN_CHECK with fresh screen usage and an
 * empty "[]" event list. Each check does nothing while any session is active. Otherwise it sends
 * pending events and then either re-arms the alarm or clears the cache and cancels the alarm. Both
 * actions read the same four string extras.
 */
package com.dortevik.app.shutdown;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dortevik.App;

import app.core.AppData;
import app.core.AppState;
import app.core.data.api.ApiException;
import app.core.data.event.EventSender;
import app.core.model.response.ImageResponse;
import platform.mobile.core.model.user.ClientState;
import platform.mobile.core.model.user.states.InitialState;
import app.core.service.strings.AppStrings;
import app.core.ui.session.ActiveSessions;
import app.ui.theme.StartScreenRegistry;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends cached events to the server and periodically checks whether the app should be shut down.
 */
public class ShutdownService extends IntentService
{
	/**
	 * The actions and extra keys must match between the intent builders below and onHandleIntent,
	 * because the service reads the extras back by these exact keys.
	 */
	private static final String ACTION_SHUTDOWN_CHECK = "com.dortevik.app.shutdown.action.SHUTDOWN_CHECK";
	private static final String ACTION_SEND_EVENTS = "com.dortevik.app.shutdown.action.SEND_EVENTS";
	private static final String EXTRA_SESSION_ID = "com.dortevik.app.shutdown.extra.SESSION_ID";
	private static final String EXTRA_LAST_SCREEN = "com.dortevik.app.shutdown.extra.LAST_SCREEN";
	private static final String EXTRA_SCREEN_USAGE = "com.dortevik.app.shutdown.extra.SCREEN_USAGE";
	private static final String EXTRA_EVENT_DATA = "com.dortevik.app.shutdown.extra.EVENT_DATA";

	public ShutdownService()
	{
		super("ShutdownService");
	}

	@Override public void onHandleIntent(final Intent intent)
	{
		if (intent != null)
		{
			final String action = intent.getAction();

			switch (action)
			{
				case ACTION_SHUTDOWN_CHECK:
					String sessionId = intent.getStringExtra(EXTRA_SESSION_ID);
					String lastScreen = intent.getStringExtra(EXTRA_LAST_SCREEN);
					String screenUsage = intent.getStringExtra(EXTRA_SCREEN_USAGE);
					String events = intent.getStringExtra(EXTRA_EVENT_DATA);

					// While an active session exists, nothing happens; the repeating alarm fires
					// again one interval later and repeats this check.
					if (ActiveSessions.get().count <= 0)
					{
						// A null, empty or "[]" payload means there is nothing to send.
						// Rescheduled checks always carry "[]".
						if ((events != null) && (!events.isEmpty()) && (!events.equals("[]")))
						{
							submitEvents(sessionId, lastScreen, screenUsage, events);
						}

						final AppData appData = AppState.current;
						final ClientState state;
						if (appData == null)
						{
							state = null;
						}
						else
						{
							state = appData.clientState;
						}

						// The alarm is re-armed only when the client state is past InitialState
						// and cached strings exist. Otherwise the cached data is discarded and the
						// alarm is stopped.
						if (state != null && !(state instanceof InitialState) &&
								AppStrings.strings.cache != null)
						{
							// reschedule the shutdown check with fresh screen usage
							StartScreenRegistry.get().reset();
							// The same request code and intent action are used, so
							// FLAG_UPDATE_CURRENT swaps the extras in the existing PendingIntent,
							// and the alarm replaces the earlier one rather than adding a second
							// one.
							scheduleShutdownCheck(App.instance.getApplicationContext(),
									60_000L /* 60 seconds */, sessionId, lastScreen,
									StartScreenRegistry.get().getScreenUsage(), "[]");
						}
						else
						{
							// no client state past the initial one or no cached strings, discard data completely
							App.instance.clearCache();
							// Cancelling finds the alarm through intent equality, which ignores
							// extras. The null extras in the lookup intent therefore still match
							// the scheduled alarm.
							cancelShutdownCheck(App.instance.getApplicationContext());
						}
					}

					break;
				case ACTION_SEND_EVENTS:
					sessionId = intent.getStringExtra(EXTRA_SESSION_ID);
					lastScreen = intent.getStringExtra(EXTRA_LAST_SCREEN);
					screenUsage = intent.getStringExtra(EXTRA_SCREEN_USAGE);
					events = intent.getStringExtra(EXTRA_EVENT_DATA);

					if ((events != null) && (!events.isEmpty()) && (!events.equals("[]")))
					{
						submitEvents(sessionId, lastScreen, screenUsage, events);
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Returns the sender's response. Any Throwable is turned into a synthetic response with status
	 * 201. If building that response itself throws ApiException, the method returns null. The
	 * callers in this class ignore the return value.
	 */
	public final ImageResponse submitEvents(final String sessionId, final String lastScreen,
			final String screens, final String events)
	{
		try
		{
			return new EventSender().send(sessionId, lastScreen, screens, events);
		}
		catch (final Throwable e)
		{
			// failure is reported with status code 201

			@SuppressWarnings({ "unchecked", "rawtypes" }) final Map<String, String> fields = new HashMap();
			fields.put("code", "201");

			ImageResponse status = null;
			try
			{
				status = new ImageResponse(fields, false);
				status.statusCode = 201;
			}
			catch (final ApiException ignored)
			{
			}
			return status;
		}
	}

	/**
	 * Schedules a shutdown check and sends the given events to the server.
	 *
	 * @param context of the calling activity
	 * @param sessionId of the application
	 * @param lastScreen user was on prior to leaving the app
	 * @param screenUsage for this session.
	 * @param events to be sent.
	 */
	public static void scheduleEventSend(final Context context, final String sessionId,
			final String lastScreen, final String screenUsage, final String events)
	{
		StartScreenRegistry.get().reset();

		// The same 60,000 ms serves as both the first delay and the repeat interval of the alarm.
		final long dueTime = 60_000; // 60 seconds from now

		// kick off alarm to shut down app and complete processing
		scheduleShutdownCheck(context, dueTime, sessionId, lastScreen,
				StartScreenRegistry.get().getScreenUsage(), "[]");

		// kick off intent service to send events to server
		Intent intent = new Intent(context, ShutdownService.class);
		intent.setAction(ACTION_SEND_EVENTS);
		intent.putExtra(EXTRA_SESSION_ID, sessionId);
		intent.putExtra(EXTRA_LAST_SCREEN, lastScreen);
		intent.putExtra(EXTRA_SCREEN_USAGE, screenUsage);
		intent.putExtra(EXTRA_EVENT_DATA, events);
		// This queues ACTION_SEND_EVENTS at once, while the alarm-driven check runs about a minute
		// later.
		context.startService(intent);
	}

	/**
	 * Builds the intent used by both scheduling and cancelling. It must stay identical in
	 * component and action for cancelShutdownCheck to match it.
	 */
	public static Intent createShutdownCheckIntent(final Context context, final String sessionId,
			final String lastScreen, final String screenUsage, final String events)
	{
		final Intent i = new Intent(context, ShutdownService.class);
		i.setAction(ACTION_SHUTDOWN_CHECK);
		i.putExtra(EXTRA_SESSION_ID, sessionId);
		i.putExtra(EXTRA_LAST_SCREEN, lastScreen);
		i.putExtra(EXTRA_SCREEN_USAGE, screenUsage);
		i.putExtra(EXTRA_EVENT_DATA, events);
		return i;
	}

	public static void cancelShutdownCheck(final Context context)
	{
		// find and remove any existing entries
		PendingIntent pending = PendingIntent.getService(context, 0,
				createShutdownCheckIntent(context, null, null, null, null), 0);
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pending);
	}

	public static void scheduleShutdownCheck(final Context context, final long dueTimeInFuture,
			final String sessionId, final String lastScreen, final String screenUsage,
			final String events)
	{
		final PendingIntent pending = PendingIntent
				.getService(context, 0,
						createShutdownCheckIntent(context, sessionId, lastScreen, screenUsage,
								events), PendingIntent.FLAG_UPDATE_CURRENT);

		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setRepeating(
				AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + dueTimeInFuture, dueTimeInFuture,
				pending);
	}
}
