/*
 * Callable used by ScheduleParser for the from side. It reads from_account_formatted only when
 * called, and returns an empty string when that key is missing or JSON null.
 */
package app.ledger.scheduled.parse;

import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public final class FromAccountLabel implements Callable {
    public final JSONObject json;

    public FromAccountLabel(final JSONObject json) {
        this.json = json;
    }

    @Override
    public Object call() throws JSONException {
        return !json.isNull("from_account_formatted") ? json.getString("from_account_formatted") : "";
    }
}
