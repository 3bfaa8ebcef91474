/*
 * Reads the "accounts" array of the deposit-accounts answer into new ExtendedAccount objects, then
 * replaces the config's custom accounts with that list. A missing array gives an empty list, which
 * still replaces the earlier accounts.
 */
package core.platform.data.requests;

import com.dortevik.App;

import app.core.model.response.ImageResponse;
import app.service.request.LoadCall;
import core.platform.domain.model.accounts.ExtendedAccount;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the additional accounts deposits can go to, each with its deposit limit, into the config's
 * custom accounts. The result comes back as request 3.
 */
public class AdditionalInfoCall extends LoadCall {

    public AdditionalInfoCall() {
        super(3, "depositaccounts");
    }


    @Override
    protected void read(JSONObject body, ImageResponse response) throws Exception {
        final JSONArray items = body.optJSONArray("accounts");
        final List<ExtendedAccount> accounts = new ArrayList<>();
        // Checking for null in the loop condition makes a missing "accounts" key run no
        // iterations.
        for (int i = 0; items != null && i < items.length(); ++i) {
            final JSONObject item = items.getJSONObject(i);
            final ExtendedAccount account = new ExtendedAccount();
            // optString with a null default leaves absent keys null; id and number are copied into
            // accountId and accountNumber so both fields of each pair hold the same value.
            account.id = item.optString("id", null);
            account.accountId = account.id;
            account.number = item.optString("number", null);
            account.accountNumber = account.number;
            account.accountNumberForDisplay = item.optString("formattedNumber", null);
            account.name = item.optString("name", null);
            // Money values are parsed from text only when the key exists, e.g. "1500.00" becomes
            // 1500.00; an absent key leaves the field null.
            account.balance = item.has("balance") ? new BigDecimal(item.getString("balance")) : null;
            account.availableBalance = item.has("available") ? new BigDecimal(item.getString("available")) : null;
            account.limit = item.has("limit") ? new BigDecimal(item.getString("limit")) : null;
            accounts.add(account);
        }
        // The list is assigned after the loop, so an exception partway through leaves the previous
        // accounts in place.
        App.instance.getConfig().customAccounts.accounts = accounts;
    }
}
