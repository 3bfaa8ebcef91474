/*
 * Parses the response's smarttransfers array into schedule entries, resolving each side's account
 * number through the config. The config's list and stale flag are set only after the loop, so a
 * failing item leaves the earlier list and flag in place.
 */
package app.service.request;

import app.core.model.response.ImageResponse;
import app.ledger.scheduled.model.AccountRef;
import app.ledger.scheduled.model.MutableAccountRef;
import app.ledger.scheduled.model.ScheduleEntry;
import com.dortevik.App;
import platform.mobile.state.config.Dispatcher;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the user's smart transfers into the config: accounts (by number), amount, how often it
 * runs and for whom. The result comes back as request 4.
 */
public class SmartTransfersCall extends LoadCall {

    public SmartTransfersCall() {
        super(4, "smarttransfers");
    }


    @Override
    protected void read(JSONObject body, ImageResponse response) throws Exception {
        final JSONArray items = body.optJSONArray("smarttransfers");
        final Dispatcher config = App.instance.getConfig();
        final List<ScheduleEntry> entries = new ArrayList<>();
        // A missing array counts as empty, so the config still gets a non-null empty list and is
        // marked fresh.
        for (int i = 0; items != null && i < items.length(); ++i) {
            final JSONObject item = items.getJSONObject(i);
            final ScheduleEntry entry = new ScheduleEntry();
            // id and amount are required: getString throws when either is absent, which ends the
            // whole read before the config is written.
            entry.id = item.getString("id");
            entry.fromAccount = config.findAccount(item.optString("fromAccount", null));
            entry.toAccount = config.findAccount(item.optString("toAccount", null));
            // The amount is parsed from text, so "12.50" keeps its two decimal places; non-numeric
            // text throws NumberFormatException.
            entry.amount = new BigDecimal(item.getString("amount"));
            entry.recurrence = new MutableAccountRef(item.optString("frequency", null), item.optString("frequencyLabel", null));
            entry.owner = new AccountRef(item.optString("ownerId", null), item.optString("ownerName", null));
            entry.status = item.optString("status", null);
            entry.label = item.optString("label", null);
            entry.description = item.optString("description", null);
            entries.add(entry);
        }
        config.smartTransferState.data.items = entries;
        config.smartTransferState.stale = false;
    }
}
