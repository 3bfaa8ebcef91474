/*
 * Reads the account-to-account response into the shared config: the transfer settings, external
 * accounts, transfer history, the from and to lists, the frequencies and the allowed end types of
 * a repeating transfer. Every list is built fresh, so an absent array yields an empty list rather
 * than keeping the old one. The from, to and external lists are the same objects under both
 * config.accountToAccount.data and config.transfers.data. The two refresh flags are cleared only
 * at the end, so a read that throws midway leaves them as they were.
 */
package app.service.request;

import app.client.feature.ledger.form.DescriptionFormatter;
import app.core.model.recurrence.Description;
import app.core.model.response.ImageResponse;
import app.data.model.a2a.AccountDisplayItem;
import app.data.model.a2a.ExternalAccount;
import app.data.model.a2a.ExternalTransfer;
import app.data.model.a2a.TransferAccountsData;
import app.mobile.data.model.recurrence.RecurrenceEnd;
import com.dortevik.App;
import platform.mobile.state.config.Dispatcher;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the external accounts, the transfer history, the accounts a transfer may go from and to,
 * the frequencies, how a repeating one may end and the settings of transfers between accounts into the config. The result comes
 * back as request 6.
 */
public class AccountToAccountCalls extends LoadCall {

    public AccountToAccountCalls() {
        super(6, "accounttoaccount");
    }


    @Override
    protected void read(JSONObject json, ImageResponse response) throws Exception {
        final Dispatcher config = App.instance.getConfig();

        // Both settings read as false when absent.
        config.transfers.data.datesRequired = json.optBoolean("datesRequired");
        config.transfers.data.notesAllowed = json.optBoolean("notesAllowed");

        // The lists, for the fragment's tabs and for the create form.
        final TransferAccountsData data = config.accountToAccount.data;
        data.externalAccounts = new ArrayList<>();
        final JSONArray external = json.optJSONArray("externalAccounts");
        for (int i = 0; external != null && i < external.length(); ++i) {
            final JSONObject item = external.getJSONObject(i);
            final ExternalAccount account = new ExternalAccount();
            // accountId is required: getString throws when it is missing, ending the read after
            // the config fields replaced so far.
            account.accountId = item.getString("accountId");
            account.name = item.optString("name", null);
            account.institutionName = item.optString("institutionName", null);
            account.number = item.optString("number", null);
            account.activated = item.optBoolean("activated");
            data.externalAccounts.add(account);
        }
        // True both for an empty array and for no array at all.
        data.noExternalAccounts = data.externalAccounts.isEmpty();
        data.transfers = new ArrayList<>();
        final JSONArray history = json.optJSONArray("transfers");
        for (int i = 0; history != null && i < history.length(); ++i) {
            final JSONObject item = history.getJSONObject(i);
            final ExternalTransfer transfer = new ExternalTransfer();
            transfer.id = item.getString("id");
            transfer.pending = item.optBoolean("pending");
            // amount is required and must parse as a decimal; a JSON number such as 25 is read as
            // the text "25" and becomes 25.
            transfer.amount = new BigDecimal(item.getString("amount"));
            transfer.date = item.optString("date", null);
            transfer.status = item.optString("status", null);
            transfer.fromAccountId = item.optString("fromAccountId", null);
            transfer.fromAccountName = item.optString("fromAccountName", null);
            transfer.fromAccountNumber = item.optString("fromAccountNumber", null);
            transfer.toAccountId = item.optString("toAccountId", null);
            transfer.toAccountName = item.optString("toAccountName", null);
            transfer.toAccountNumber = item.optString("toAccountNumber", null);
            data.transfers.add(transfer);
        }
        data.fromAccounts = accounts(json.optJSONArray("fromAccounts"));
        data.toAccounts = accounts(json.optJSONArray("toAccounts"));
        // These assign references, not copies, so later changes to one list show under both config
        // paths.
        config.transfers.data.fromAccounts = data.fromAccounts;
        config.transfers.data.toAccounts = data.toAccounts;
        config.transfers.data.externalAccounts = data.externalAccounts;
        config.transfers.data.frequencies = new ArrayList<>();
        final JSONArray frequencies = json.optJSONArray("frequencies");
        for (int i = 0; frequencies != null && i < frequencies.length(); ++i) {
            // Each frequency object is parsed by a formatter given the "name" and "description"
            // keys, then wrapped in a Description.
            config.transfers.data.frequencies.add(new Description(
                    new DescriptionFormatter("name", "description").parse(frequencies.getJSONObject(i))));
        }
        // How a repeating transfer may end.
        app.core.model.domain.transfer.TransferAccountsData.endTypes = new ArrayList<>();
        // This list is a static field of a different TransferAccountsData class, so it is one list
        // shared by the whole process.
        final JSONArray endTypes = json.optJSONArray("endTypes");
        for (int i = 0; endTypes != null && i < endTypes.length(); ++i) {
            // Each string must match an EndType constant name exactly, case included, or valueOf
            // throws IllegalArgumentException and ends the read.
            app.core.model.domain.transfer.TransferAccountsData.endTypes.add(RecurrenceEnd.EndType.valueOf(endTypes.getString(i)));
        }
        config.transfers.empty = false;
        config.accountToAccount.needsRefresh = false;
    }


    /** @return the accounts of a from or to list; internal ones are this bank's */
    private static List<AccountDisplayItem> accounts(JSONArray items) throws Exception {
        // A null array gives an empty list, never null.
        final List<AccountDisplayItem> accounts = new ArrayList<>();
        for (int i = 0; items != null && i < items.length(); ++i) {
            final JSONObject item = items.getJSONObject(i);
            final AccountDisplayItem account = new AccountDisplayItem();
            account.accountId = item.getString("accountId");
            // id is a copy of accountId; the two always hold the same string here.
            account.id = account.accountId;
            account.name = item.optString("name", null);
            account.number = item.optString("number", null);
            account.accountNumber = item.optString("accountNumber", null);
            account.type = item.optString("type", null);
            // A missing "internal" reads as false, so such an account counts as not internal.
            account.internal = item.optBoolean("internal");
            accounts.add(account);
        }
        return accounts;
    }
}
