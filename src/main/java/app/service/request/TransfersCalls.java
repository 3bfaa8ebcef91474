package app.service.request;

import app.client.feature.ledger.form.DescriptionFormatter;
import app.core.model.recurrence.Description;
import app.core.model.response.ImageResponse;
import app.data.manifest.AccountManifest;
import app.ledger.scheduled.parse.ScheduleParser;
import app.ledger.scheduled.query.ScheduleSummary;
import app.mobile.data.model.account.Account2;
import app.transfer.standard.model.TransferTypeItem;
import com.dortevik.App;
import platform.mobile.state.config.Dispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the user's scheduled transfers into the config, with what of a recurring one may be
 * cancelled, the frequencies transfers from the accounts may repeat at, the kinds of transfer and the
 * note's length limit. The result comes back as request 1.
 */
public class TransfersCalls extends LoadCall {

    public TransfersCalls() {
        super(1, "transfers");
    }


    @Override
    protected void read(JSONObject body, ImageResponse response) throws Exception {
        final JSONArray items = body.optJSONArray("transfers");
        final Dispatcher config = App.instance.getConfig();

        // The frequencies a transfer may repeat at, which name the recurring ones.
        final List<Description> frequencies = new ArrayList<>();
        final JSONArray options = body.optJSONArray("frequencies");
        for (int i = 0; options != null && i < options.length(); ++i) {
            frequencies.add(new Description(new DescriptionFormatter("name", "description").parse(options.getJSONObject(i))));
        }
        // The transfers name their accounts by number.
        final Map<String, Account2> accounts = new HashMap<>();
        for (Account2 account : config.accountItems) {
            account.frequencies = frequencies;
            accounts.put(account.number, account);
        }
        ((AccountManifest) config).transfers = ScheduleParser.parseSchedules(
                items == null ? new JSONArray() : items, accounts, accounts);
        config.transferState.data.cancelNextInstance = body.optBoolean("cancelNextInstance");
        config.transferState.data.cancelSeries = body.optBoolean("cancelSeries");
        // The kinds of transfer the form offers, and the note's length limit.
        config.transferState.data.types.clear();
        final JSONArray types = body.optJSONArray("transferTypes");
        for (int i = 0; types != null && i < types.length(); ++i) {
            final TransferTypeItem.Type type = new TransferTypeItem.Type();
            type.name = types.getJSONObject(i).getString("name");
            type.description = types.getJSONObject(i).getString("description");
            type.noteRequired = types.getJSONObject(i).optBoolean("noteRequired");
            config.transferState.data.types.add(new TransferTypeItem(type));
        }
        final ScheduleSummary.ScheduleSummaryBuilder limits = new ScheduleSummary.ScheduleSummaryBuilder();
        limits.maxIndex = body.optInt("noteMaxLength");
        config.transferState.data.noteLimits = limits.build();
        config.transferState.stale = false;
    }
}
