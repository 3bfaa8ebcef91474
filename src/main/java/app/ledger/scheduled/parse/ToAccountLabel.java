/*
 * Callable used by ScheduleParser for the to side. It reads to_account_formatted only when called,
 * and returns an empty string when that key is missing or JSON null.
 */
package app.ledger.scheduled.parse;

import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public final class ToAccountLabel implements Callable {
    public final JSONObject json;

    public ToAccountLabel(final JSONObject json) {
        this.json =json;
    }

    @Override
    public Object call() throws JSONException {
        return !json.isNull("to_account_formatted") ? json.getString("to_account_formatted") : "";
    }
}
