package app.service.request;

import app.core.domain.model.billpay.SourceAccount;
import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.mobile.data.model.account.Account2;
import app.sami.SamiCall;
import com.dortevik.App;
import platform.mobile.state.config.Dispatcher;

import java.math.BigDecimal;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the accounts of the user into the config. The result comes back as request 7601.
 */
public class AccountDetailsCalls extends SamiCall<ImageResponse> {

    public AccountDetailsCalls() {
        super(7601);
        errorCode = 102;
    }


    @Override
    @SneakyThrows
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("accounts", params), false);

        if (response.isSuccess()) {
            final JSONArray items = new JSONObject(response.body()).optJSONArray("accounts");
            final Dispatcher config = App.instance.getConfig();

            config.accountItems.clear();
            config.getAccountData().accounts.clear();
            for (int i = 0; items != null && i < items.length(); ++i) {
                final JSONObject item = items.getJSONObject(i);
                final Account2 account = new Account2();

                account.number = item.optString("number", null);
                account.name = item.optString("name", null);
                account.formattedNumber = item.optString("formattedNumber", account.number);
                account.transactionsEnabled = item.optBoolean("transactionsEnabled", true);
                account.type = item.optString("type", null);
                account.balances = new Account2.Balances();
                account.balances.current = balance(item, "balance");
                account.balances.available = balance(item, "available");
                account.availableBalance = account.balances.available.amount;
                config.accountItems.add(account);
                // The same account as the payment screens list it; bill pay marks the ones it may pay from.
                final SourceAccount source = new SourceAccount();
                source.id = source.number = source.accountNumber = account.number;
                source.name = account.name;
                source.accountNumberForDisplay = account.formattedNumber;
                source.balance = account.balances.current.amount;
                source.availableBalance = account.availableBalance;
                config.getAccountData().accounts.add(source);
            }
            config.accountState.stale = false;
        }
        return SessionParams.withText(response);
    }


    /** @return the account's balance under the field */
    private static Account2.LabeledBalance balance(JSONObject item, String field) {
        final Account2.LabeledBalance balance = new Account2.LabeledBalance();
        balance.amount = new BigDecimal(item.optString(field, "0"));
        return balance;
    }
}
