/*
 * Reads the "deposits" answer into Deposit objects. It stores them, with the remote deposit and
 * custom account switches, in the shared config from App.instance, then marks the deposit list as
 * current and unchanged.
 */
package app.service.request;

import com.dortevik.App;

import app.core.model.response.ImageResponse;
import data.model.deposit.Deposit;
import platform.mobile.state.config.Dispatcher;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the user's remote deposits and the accounts deposits can go to. The result comes back as
 * request 1; the deposits go to the config's deposits, which are then current.
 */
public class DepositsCalls extends LoadCall {

    public DepositsCalls() {
        super(1, "deposits");
    }


    @Override
    protected void read(JSONObject body, ImageResponse response) throws Exception {
        // optJSONArray gives null for a missing key, and the loop guard treats that as an empty
        // list instead of throwing.
        final JSONArray items = body.optJSONArray("deposits");
        final List<Deposit> deposits = new ArrayList<>();
        for (int i = 0; items != null && i < items.length(); ++i) {
            final JSONObject item = items.getJSONObject(i);
            final Deposit deposit = new Deposit();
            deposit.id = item.optString("id", null);
            // The answer's account value is resolved to an account through the config's
            // findAccount.
            deposit.account = App.instance.getConfig().findAccount(item.optString("account", null));
            deposit.accountName = item.optString("accountName", null);
            // A missing amount stays null, but a present, non-numeric one throws.
            deposit.amount = item.has("amount") ? new BigDecimal(item.getString("amount")) : null;
            deposit.date = item.optString("date", null);
            deposit.status = item.optString("status", null);
            // The memo defaults to "" while the other text fields default to null.
            deposit.memo = item.optString("memo", "");
            deposit.description = deposit.status;
            deposits.add(deposit);
        }
        final Dispatcher config = App.instance.getConfig();
        config.rdcSettings.enabled = body.optBoolean("enabled");
        config.customAccounts.enabled = body.optBoolean("customAccounts");
        config.deposits.items = deposits;
        // Set only after the new list replaces the old one.
        config.deposits.expired = false;
        config.state.depositsChanged = false;
    }
}
