/*
 * Reads the accounts response into the shared config, replacing both account lists the app keeps
 * and the rewards level. Each JSON item becomes one Account2 that is added to both lists, so an
 * edit made through either list shows in the other. Missing text fields come out null, missing
 * flags false except transactionsEnabled, and missing or null balances zero.
 */
package app.service.request;

import app.core.model.response.ImageResponse;
import app.mobile.data.model.account.Account2;
import com.dortevik.App;
import platform.mobile.state.config.Dispatcher;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the accounts of the user into the config. The result comes back as request 7601.
 */
public class AccountDetailsCalls extends LoadCall {

    public AccountDetailsCalls() {
        super(7601, "accounts");
    }


    @Override
    protected void read(JSONObject body, ImageResponse response) throws Exception {
        final JSONArray items = body.optJSONArray("accounts");
        final Dispatcher config = App.instance.getConfig();

        // Both lists are emptied first so accounts the server no longer sends do not linger; when
        // the "accounts" array is absent they stay empty.
        config.accountItems.clear();
        config.getAccountData().accounts.clear();
        for (int i = 0; items != null && i < items.length(); ++i) {
            // An element that is not a JSON object throws here and ends the read, leaving the
            // lists with only the accounts added so far.
            final JSONObject item = items.getJSONObject(i);
            final Account2 account = new Account2();

            account.number = item.optString("number", null);
            account.name = item.optString("name", null);
            account.id = item.optString("id", null);
            account.accountId = item.optString("accountId", null);
            account.customerId = item.optString("customerId", null);
            account.taxId = item.optString("taxId", null);
            // Falls back to the raw number, which may itself be null.
            account.formattedNumber = item.optString("formattedNumber", account.number);
            account.transactionsEnabled = item.optBoolean("transactionsEnabled", true);
            account.type = item.optString("type", null);
            account.nickname = item.optString("nickname", null);
            account.personalizable = item.optBoolean("personalizable");
            account.hidden = item.optBoolean("hidden");
            account.fenbeRiaEligible = item.optBoolean("fenbeRiaEligible");
            account.achEligible = item.optBoolean("achEligible");
            account.wireEligible = item.optBoolean("wireEligible");
            // Set only after the fields above are filled, since it comes from toString.
            account.displayName = account.toString();
            account.balances = new Account2.Balances();
            account.balances.current = balance(item, "balance", "alias_accountdetails_current_balance_label_txt");
            account.balances.available = balance(item, "available", "alias_accountdetails_available_balance_label_txt");
            account.availableBalance = account.balances.available.amount;
            account.balance = account.balances.current.amount;
            config.accountItems.add(account);
            // Bill pay reads the number under its own names.
            account.accountNumber = account.number;
            account.accountNumberForDisplay = account.formattedNumber;
            config.getAccountData().accounts.add(account);
        }
        config.accountState.stale = config.accountData.stale = false;

        // The customer's rewards level, which the accounts screen and the rewards screen show.
        final JSONObject rewards = body.optJSONObject("rewards");
        // A response without "rewards" clears any earlier level to null; one with it but no
        // "level" gives level 0.
        config.rewards = rewards == null ? null : new Dispatcher.Rewards();
        if (rewards != null) {
            config.rewards.level = rewards.optInt("level");
        }
    }


    /** @return the account's balance under the field, labelled by the string resource named */
    private static Account2.LabeledBalance balance(JSONObject item, String field, String label) {
        final Account2.LabeledBalance balance = new Account2.LabeledBalance();
        balance.label = label;
        // JSON null and a missing field both give "0"; otherwise the value's text is parsed, so
        // 12.5 becomes 12.5 and text such as "n/a" throws NumberFormatException. The label is the
        // resource name itself, not its resolved text.
        balance.amount = new BigDecimal(item.isNull(field) ? "0" : item.optString(field, "0"));
        return balance;
    }
}
