package app.mobile.service.calls;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;

import java.util.Date;
import java.util.Map;

/**
 * Loads a page of an account's transactions, filtered by dates, amounts and types where given.
 * The result comes back as request 7602.
 */
public class FetchTransactionsRequest extends SamiCall<ImageResponse> {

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
        super(7602);
        this.accountId = accountId;
        this.count = count;
        this.page = page;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.minAmount = minAmount;
        this.maxAmount = maxAmount;
        this.types = types;
        this.autoFetch = autoFetch;
        errorCode = 102;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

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

        final ImageResponse response = new ImageResponse(
                ServerCall.request("transactions", params), false);
        return SessionParams.withText(response);
    }
}
