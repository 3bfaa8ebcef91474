/*
 * Reads a JSON answer into the loan settings of the app's shared config: the from and to account
 * lists, a disabled flag, a map of transfer types by id, and the transfers already made. read
 * fills the type map before it reads the transfers, because each transfer looks up its type in
 * that map by id. account builds one TransferAccount from a JSON entry, and accounts collects them
 * from an array. type builds one TransferType.
 */
package app.mobile.data.requests;

import app.core.model.response.ImageResponse;
import app.service.request.LoadCall;
import app.mobile.domain.entities.loans.LoanTransfer;
import app.mobile.domain.entities.loans.TransferAccount;
import app.mobile.domain.entities.loans.TransferOptions;
import app.mobile.domain.entities.loans.TransferType;
import app.mobile.util.format.DateFormatter;
import com.dortevik.App;
import platform.mobile.state.config.Dispatcher;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the loan transfers made, the accounts a loan transfer may go from and to and the transfer
 * types into the config. The result comes back as request 10.
 */
public class LoanTransfersRequest extends LoadCall {

    public LoanTransfersRequest() {
        super(10, "loantransfers");
    }


    @Override
    protected void read(JSONObject json, ImageResponse response) throws Exception {
        final Dispatcher config = App.instance.getConfig();

        config.loanSettings.accounts = accounts(json.optJSONArray("accounts"));
        config.loanSettings.toAccounts = accounts(json.optJSONArray("toAccounts"));
        config.loanSettings.disabled = json.optBoolean("disabled");

        // The map is cleared and refilled, so types from an earlier load that this answer leaves
        // out are dropped. This must run before the transfer loop, which reads the map.
        config.loans.settings.transferTypes.clear();
        final JSONArray types = json.optJSONArray("transferTypes");
        for (int i = 0; types != null && i < types.length(); ++i) {
            final TransferType type = type(types.getJSONObject(i));
            config.loans.settings.transferTypes.put(type.id, type);
        }

        // Each load replaces the transfer list with a new one instead of appending to the old one.
        config.loanSettings.transfers = new ArrayList<>();
        final JSONArray transfers = json.optJSONArray("transfers");
        for (int i = 0; transfers != null && i < transfers.length(); ++i) {
            final JSONObject item = transfers.getJSONObject(i);
            final LoanTransfer transfer = new LoanTransfer();
            // getJSONObject throws JSONException when fromAccount or toAccount is missing, and
            // that ends the whole read.
            transfer.fromAccount = account(item.getJSONObject("fromAccount"));
            transfer.toAccount = account(item.getJSONObject("toAccount"));
            transfer.fromAccountName = transfer.fromAccount.name;
            transfer.toAccountName = transfer.toAccount.name;
            transfer.sendDate = DateFormatter.parse(item.optString("sendDate", null));
            // An id that is not in the map, or a missing key (optString then gives ""), leaves
            // transferType null.
            transfer.transferType = config.loans.settings.transferTypes.get(item.optString("transferType"));
            // Amount and percentage stay null when absent. A present value that is not a decimal
            // makes the BigDecimal constructor throw NumberFormatException.
            transfer.amount = item.has("amount") ? new BigDecimal(item.getString("amount")) : null;
            transfer.percentAmount = item.has("percentage") ? new BigDecimal(item.getString("percentage")) : null;
            transfer.note = item.optString("memo", null);
            config.loanSettings.transfers.add(transfer);
        }
    }


    /** @return the accounts of the list, empty for none */
    private static ArrayList<TransferAccount> accounts(JSONArray items) throws Exception {
        final ArrayList<TransferAccount> accounts = new ArrayList<>();
        for (int i = 0; items != null && i < items.length(); ++i) {
            accounts.add(account(items.getJSONObject(i)));
        }
        return accounts;
    }


    private static TransferAccount account(JSONObject item) {
        final TransferAccount account = new TransferAccount();
        account.id = item.optString("id", null);
        // accountId falls back to id when the entry has none, so {"id":"7"} sets both to "7".
        account.accountId = item.optString("accountId", account.id);
        account.number = item.optString("number", null);
        account.name = item.optString("name", null);
        account.external = item.optBoolean("external");
        account.editable = item.optBoolean("editable");
        return account;
    }


    private static TransferType type(JSONObject item) {
        final TransferType type = new TransferType();
        type.id = item.optString("id", null);
        type.name = item.optString("name", null);
        // The text must match a ValueType constant name exactly, or valueOf throws
        // IllegalArgumentException.
        type.valueType = TransferOptions.ValueType.valueOf(item.optString("valueType", "amount"));
        return type;
    }
}
