package app.mobile.service.calls;

import app.core.ledger.transactions.DepositTransaction;
import app.core.model.response.ImageResponse;
import app.service.request.LoadCall;
import app.mobile.data.model.AccountState;
import app.mobile.data.model.transaction.FilterOption;
import app.service.request.SessionParams;
import com.dortevik.App;
import platform.mobile.state.config.Dispatcher;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads a page of an account's transactions, filtered by dates, amounts and types where given.
 * The result comes back as request 7602.
 */
public class FetchTransactionsRequest extends LoadCall {

    /** The account. */
    public final String accountId;

    /** The number of transactions of a page. */
    public final int count;

    /** The page. */
    public final int page;

    /** The first date, or null. */
    public final Date fromDate;

    /** The last date, or null. */
    public final Date toDate;

    /** The lowest amount, or null. */
    public final Object minAmount;

    /** The highest amount, or null. */
    public final Object maxAmount;

    /** The transaction types, as one text, or null. */
    public final String types;

    /** Whether the page was asked for by scrolling. */
    public final boolean autoFetch;


    public FetchTransactionsRequest(String accountId, int count, int page, Date fromDate,
            Date toDate, Object minAmount, Object maxAmount, String types, boolean autoFetch) {
        super(7602, "transactions");
        this.accountId = accountId;
        this.count = count;
        this.page = page;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.minAmount = minAmount;
        this.maxAmount = maxAmount;
        this.types = types;
        this.autoFetch = autoFetch;
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put("accountid", accountId);
        params.put("count", String.valueOf(count));
        params.put("page", String.valueOf(page));
        if (fromDate != null) {
            params.put("fromdate", SessionParams.text(fromDate));
            params.put("todate", SessionParams.text(toDate));
        }
        if (minAmount != null) {
            params.put("minamount", SessionParams.text(minAmount));
            params.put("maxamount", SessionParams.text(maxAmount));
        }
        if (types != null) {
            params.put("types", types);
        }
    }


    @Override
    protected void read(JSONObject body, ImageResponse response) throws Exception {
        final JSONArray items = body.optJSONArray("transactions");
        final Dispatcher.AccountCache cache = App.instance.getConfig().getAccount(accountId);
        // A later page adds to the pages already loaded; the first one starts the list again.
        final List<DepositTransaction> transactions = page > 0 && cache.cachedTransactions != null
                ? new ArrayList<>(cache.cachedTransactions.items) : new ArrayList<>();
        for (int i = 0; items != null && i < items.length(); ++i) {
            transactions.add(transaction(items.getJSONObject(i)));
        }
        cache.cachedTransactions = new AccountState<>(transactions);
        final JSONArray options = body.optJSONArray("filterOptions");
        if (options != null) {
            cache.filterOptions = new ArrayList<>();
            for (int i = 0; i < options.length(); ++i) {
                final FilterOption option = new FilterOption();
                option.filterValue = options.getJSONObject(i).optString("filterValue", null);
                cache.filterOptions.add(option);
            }
        }
        // A page short of the count is the last one: the list stops asking for more.
        cache.pendingRefresh = items == null || items.length() < count;
    }


    /** @return the transaction of one item of the answer */
    @SneakyThrows
    private static DepositTransaction transaction(JSONObject item) {
        final DepositTransaction transaction = new DepositTransaction();
        transaction.id = item.optString("id", null);
        transaction.transactionId = item.optString("transactionId", transaction.id);
        transaction.description = item.optString("description", null);
        transaction.type = item.optString("type", null);
        transaction.status = item.optString("status", null);
        transaction.amount = item.has("amount") ? new BigDecimal(item.getString("amount")) : null;
        transaction.balance = item.has("balance") ? new BigDecimal(item.getString("balance")) : null;
        if (item.has("date")) {
            transaction.date = Calendar.getInstance();
            transaction.date.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(item.getString("date")));
        }
        transaction.attended = item.optBoolean("attended");
        transaction.attachedImage = item.optBoolean("attachedImage");
        transaction.imageAttachBlocked = item.optBoolean("imageAttachBlocked");
        transaction.checkImageId = item.optString("checkImageId", null);
        transaction.checkImage = transaction.checkImageId != null;
        transaction.depositId = item.optString("depositId", null);
        return transaction;
    }
}
