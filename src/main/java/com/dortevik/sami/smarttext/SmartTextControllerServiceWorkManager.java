/*
 * Runs a named SMART Text call as WorkManager work, logging in first when needed, and passes the
 * response to an optional receiver chosen by class name. The part of the work tag before "//"
 * selects the action. SYNC and ONCE run the call through handleCall, and RESUME re-creates a
 * periodic SYNC request. handleCall keeps a failure count per work ID in shared preferences. At
 * five counted failures, enqueueResume replaces the work with a one-time RESUME request.
 */
package com.dortevik.sami.smarttext;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.PreferenceManager;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;

import com.dortevik.App;
import com.dortevik.annotations.exception.FactoryNotSupportedException;

import core.app.sami.DefaultReceiver;
import core.app.sami.SamiResultReceiver;
import app.sami.SamiCall;
import app.sami.SamiCallFactory;
import core.app.sami.receivers.AccountListReceiver;
import core.app.sami.service.ServiceRequest;
import app.core.AppState;
import platform.mobile.core.model.user.states.InitialState;
import app.core.model.response.ImageResponse;
import app.login.AppContextProvider;
import core.app.util.LoginRequestBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 *
 * Worker that runs a SMART Text API call in the background and passes the result to its receiver.
 *
 */
public class SmartTextControllerServiceWorkManager extends Worker {

	/**
	 * Static and overwritten by every constructor; handleCall reads it to build the login request,
	 * so it is set only once a worker of this class has been constructed.
	 */
	public static Context appContext;

	public WorkerParameters workerParams;

	public SmartTextControllerServiceWorkManager(Context context, WorkerParameters workerParams) {
		super(context, workerParams);
		this.workerParams = workerParams;
		appContext = getApplicationContext();
	}

	/**
	 *
	 * Creates a bundle that describes a call to SMART Text
	 *
	 * @param call Class of the {@link SamiCall}
	 * @param receiver Class of the {@link SamiResultReceiver}
	 * @param <T> Type of the {@link ImageResponse} from the {@link SamiCall}
	 * @return Bundle containing the canonical names of call and receiver classes
	 */
	public static <T extends ImageResponse> Bundle buildBundle(Class<? extends SamiCall<T>> call,
	                                                           Class<? extends SamiResultReceiver<T>> receiver) {

		Bundle bundle = new Bundle();
		bundle.putString("com.dortevik.sami.smarttext.CALL", call.getCanonicalName());
		if (receiver != null) {
			bundle.putString("com.dortevik.sami.smarttext.RECEIVER", receiver.getCanonicalName());
		}

		return bundle;
	}

	/**
	 * Joins the category, "//" and the upper-case-initial segments of callName. Example:
	 * "app.sami.calls.SyncAccounts" with "action.SYNC" gives "action.SYNC//SyncAccounts.", and
	 * removing the last dot leaves "action.SYNC//SyncAccounts". A nested class keeps both parts,
	 * as in "Outer.Inner".
	 */
	public static String buildWorkerTag(String callName, String workCategory) {
		StringBuilder stringBuilder = new StringBuilder(workCategory);
		stringBuilder.append("//"); //double slash signifies end of the worker tag prefix
		final String[] packageNames = callName.split("\\.");
		for (String name : packageNames) {
			if (Character.isUpperCase(name.charAt(0))) {
				stringBuilder.append(name).append(".");
			}
		}
		stringBuilder.deleteCharAt(stringBuilder.lastIndexOf("."));
		if (stringBuilder.length() > 100) { //cap the tag at 100 characters
			stringBuilder.delete(100, stringBuilder.length());
		}
		return stringBuilder.toString();
	}

	/**
	 * Runs the call named in the bundle and returns the Result for WorkManager. workId keys the
	 * failure counter "<workId>_error_count" and identifies the work that is cancelled on a
	 * missing name, a runtime error or a resume.
	 */
	public static ListenableWorker.Result handleCall(Bundle bundle, String workId) {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(App.instance.getApplicationContext());

		SamiResultReceiver result_receiver = null;

		int errorCount = sharedPrefs.getInt(workId + "_error_count", 0);

		String call_name = bundle.getString("com.dortevik.sami.smarttext.CALL");
		// With no call name there is nothing to run, so the work is cancelled and reported as a
		// success.
		if (call_name == null) {
			WorkManagerImpl.getInstance(AppContextProvider.getInstance().getAppContext()).cancelWorkById(UUID.fromString(workId));
			return ListenableWorker.Result.success();
		}

		try {

			SamiCall call = new SamiCallFactory().createCall(call_name);

			String receiver_name = bundle.getString("com.dortevik.sami.smarttext.RECEIVER");

			if (null != receiver_name) {
				// Only the three listed receiver classes can be built; any other name throws
				// FactoryNotSupportedException.
				switch (receiver_name) {
					case "core.app.sami.DefaultReceiver":
						result_receiver = new DefaultReceiver();
						break;
					case "core.app.sami.receivers.AccountListReceiver":
						result_receiver = new AccountListReceiver();
						break;
					case "app.banking.data.receiver.SyncResultReceiver":
						result_receiver = new app.banking.data.receiver.SyncResultReceiver();
						break;
					default:
						throw new FactoryNotSupportedException("SamiResultReceiverFactory", receiver_name);
				}
			}

			// The counter is checked before the call runs. Five earlier failed runs leave it at 5,
			// so the sixth run skips the call, moves the work to a RESUME request and resets the
			// counter.
			if (errorCount >= 5) {
				if (null != result_receiver) {
					//Call the on finished, so they can clean up anything if necessary
					result_receiver.onFinished();
				}

				enqueueResume(workId, call_name, receiver_name);
				sharedPrefs.edit().putInt(workId + "_error_count", 0).apply();
				return new ListenableWorker.Result.Retry();
			}

			// Any state other than InitialState counts as logged in. Otherwise a login request is
			// sent synchronously, and its success decides whether the call runs.
			boolean loggedIn = !(AppState.instance.currentState instanceof InitialState);

			if (!loggedIn) {
				loggedIn = new ServiceRequest(new LoginRequestBuilder(appContext).build()).call().isSuccessful();
			}

			if (loggedIn) {

				ImageResponse response = call.call();

				if (null != result_receiver) {
					result_receiver.onResult(response);
				}
				sharedPrefs.edit().putInt(workId + "_error_count", 0).apply();
				return ListenableWorker.Result.success();
			}

			sharedPrefs.edit().putInt(workId + "_error_count", ++errorCount).apply();
			if (null != result_receiver) {
				//Call the on finished, so they can clean up anything if necessary
				result_receiver.onFinished();
			}

			return new ListenableWorker.Result.Retry();

		} catch (RuntimeException e) {
			sharedPrefs.edit().putInt(workId + "_error_count", ++errorCount).apply();
			WorkManagerImpl.getInstance(AppContextProvider.getInstance().getAppContext()).cancelWorkById(UUID.fromString(workId));
			return new ListenableWorker.Result.Retry();
		} catch (Exception ex) {
			if (null != result_receiver) {
				//Call the on finished, so they can clean up anything if necessary
				result_receiver.onFinished();
			}

			sharedPrefs.edit().putInt(workId + "_error_count", ++errorCount).apply();
			return new ListenableWorker.Result.Failure();
		}
	}

	/**
	 * Tags without "//" yield an empty action, which falls to the default case and ends as a
	 * success without running anything.
	 */
	@Override
	public ListenableWorker.Result doWork() {
		// The action is the prefix of the worker tag the work was enqueued with.
		String action = workerParams.getTags().stream().filter(tag -> tag.contains("//")).findFirst().orElse("").split("//")[0];
		SharedPreferences sharedPrefs;
		switch (action) {
			case "action.RESUME":
				WorkerParameters params = workerParams;
				sharedPrefs = PreferenceManager.getDefaultSharedPreferences(AppContextProvider.getInstance().getAppContext());
				String call_name = params.getInputData().getString("com.dortevik.sami.smarttext.CALL");
				if (null == call_name) {
					return new ListenableWorker.Result.Retry();
				}
				String workerTag = SmartTextControllerServiceWorkManager.buildWorkerTag(call_name, "action.SYNC");
				// The interval, in seconds, is read under the SYNC tag built from the same call
				// name. Without a positive stored value, the RESUME work is retried.
				long interval = sharedPrefs.getLong(workerTag + "_interval", 0);
				if (interval <= 0) {
					return new ListenableWorker.Result.Retry();
				}

				String receiver_name = params.getInputData().getString("com.dortevik.sami.smarttext.RECEIVER");

				Bundle bundle = new Bundle();

				bundle.putString("com.dortevik.sami.smarttext.CALL", call_name);
				if (receiver_name != null) {
					bundle.putString("com.dortevik.sami.smarttext.RECEIVER", receiver_name);
				}
				WorkManager workManager = WorkManagerImpl.getInstance(getApplicationContext());
				Data.Builder dataBuilder = new Data.Builder();
				Map<String, Object> map = new HashMap<>();

				for (String key : bundle.keySet()) {
					map.put(key, bundle.getString(key));
				}
				dataBuilder.putAll(map);
				Data data = dataBuilder.build();
				Constraints constraints = new Constraints.Builder()
						.setRequiredNetworkType(NetworkType.CONNECTED)
						.setRequiresBatteryNotLow(false).build();
				// Tagging with the SYNC tag makes each periodic run take the action.SYNC branch.
				// WorkManager raises intervals below its 15-minute minimum to that minimum.
				PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(SmartTextControllerServiceWorkManager.class,
						interval, TimeUnit.SECONDS).addTag(workerTag)
						.setConstraints(constraints)
						.setInputData(data);
				workManager.enqueue(builder.build());
				return ListenableWorker.Result.success();

			case "action.SYNC":
			case "action.ONCE":
				// Every input value is turned into a string with String.valueOf, so handleCall
				// reads the call and receiver names from a plain bundle.
				params = workerParams;
				final Map<String, Object> keyMap = params.getInputData().getKeyValueMap();
				bundle = new Bundle();
				for (Map.Entry<String, Object> entry : keyMap.entrySet()) {
					String str = String.valueOf(entry.getValue());
					bundle.putString(entry.getKey(), str);
				}
				// The work ID serves as both the failure-count key and the ID of the work that
				// gets cancelled.
				return handleCall(bundle, params.getId().toString());
			default:
				return ListenableWorker.Result.success();
		}
	}

	/**
	 * Cancels the given work and enqueues a one-time RESUME request carrying the call and receiver
	 * names. The request waits for a network connection, and the RESUME run then re-creates the
	 * periodic SYNC work.
	 */
	public static void enqueueResume(String workId, String callName, String receiverName) {
		WorkManager workManager = WorkManagerImpl.getInstance(AppContextProvider.getInstance().getAppContext());
		workManager.cancelWorkById(UUID.fromString(workId));

		Bundle bundle = new Bundle();

		bundle.putString("com.dortevik.sami.smarttext.CALL", callName);
		bundle.putString("com.dortevik.sami.smarttext.RECEIVER", receiverName);
		Data.Builder dataBuilder = new Data.Builder();
		Map<String, Object> map = new HashMap<>();

		for (String key : bundle.keySet()) {
			map.put(key, bundle.getString(key));
		}
		dataBuilder.putAll(map);
		Data data = dataBuilder.build();
		Constraints constraints = new Constraints.Builder()
				.setRequiredNetworkType(NetworkType.CONNECTED).build();
		OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(SmartTextControllerServiceWorkManager.class)
				.addTag(buildWorkerTag(callName, "action.RESUME"))
				.setConstraints(constraints)
				.setInputData(data);

		workManager.enqueue(builder.build());
	}
}
