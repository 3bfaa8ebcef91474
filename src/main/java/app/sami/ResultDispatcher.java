package app.sami;

import android.content.Intent;
import android.os.Bundle;

import com.dortevik.DH21377.R;

import app.core.model.response.ImageResponse;
import app.core.service.strings.AppStrings;

/**
 * Turns a call's response into the result a screen handles in {@code onBundleResult}: the call's
 * id, the code the server's answer carries (200 success, 201 failure, or a code that asks for more,
 * such as 202 for a security question) and the response's extras. The server's message goes under
 * {@link Intent#EXTRA_TEXT} (on failure the general error message when the server sent none); a
 * success of a call that shows its message also carries it under {@link #EXTRA_MESSAGE}, which
 * the activity shows as a snackbar.
 */
public final class ResultDispatcher {

    public static final String EXTRA_MESSAGE = "com.dortevik.intent.extra.MESSAGE";


    private ResultDispatcher() {
    }


    /** Dispatches a result to an activity. */
    public static void dispatch(SamiHost host, SamiCall call, ImageResponse response) {
        host.onBundleResult(call.getRequestCode(), response.statusCode, toBundle(response));
    }


    /** Dispatches a result to a fragment or a dialog. */
    public static void dispatchResult(SamiHost listener, SamiCall call, ImageResponse response) {
        dispatch(listener, call, response);
        if (listener instanceof SamiResultListener) {
            ((SamiResultListener) listener).onResult(call.getRequestCode(),
                    response.statusCode, toBundle(response));
        }
    }


    /** @return the result extras of a response */
    public static Bundle toBundle(ImageResponse response) {
        final Bundle data = response.getExtras() != null ? new Bundle(response.getExtras()) : new Bundle();
        final String message = response.getMessage();

        if (response.isSuccess()) {
            if (message != null && !data.containsKey(Intent.EXTRA_TEXT)) {
                data.putString(Intent.EXTRA_TEXT, message);
            }
            if (response.showMessage && message != null && !data.containsKey(EXTRA_MESSAGE)) {
                data.putString(EXTRA_MESSAGE, message);
            }
        } else if (!data.containsKey(Intent.EXTRA_TEXT)) {
            data.putString(Intent.EXTRA_TEXT, message != null && !message.trim().isEmpty()
                    ? message : AppStrings.instance.getString(R.string.alias_global_usermsgerrorgeneral1_txt));
        }

        return data;
    }
}
