/*
 * Asks for one batch by its id. When the answer succeeds, the instance read(ImageResponse) hands
 * the JSON body to the static read(JSONObject), which builds a new Batch with one BatchItem per
 * entry of "items". That Batch is put in the response extras under the batch key. A failed answer
 * is returned unchanged.
 */
package core.mobile.service.call;

import app.core.model.response.ImageResponse;
import app.service.request.IdCall;
import core.mobile.common.model.batch.Batch;
import core.mobile.common.model.batch.BatchItem;

import java.math.BigDecimal;
import java.util.ArrayList;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the items of a small business batch. The result comes back as request 25 with the batch
 * in its extras.
 */
public class GetBatchConfigurationCall extends IdCall {

    /** The batch. */
    public final Batch batch;


    public GetBatchConfigurationCall(Batch batch) {
        // The batch must not be null, because its id is read here before the field is set.
        super(25, "smallbusiness_batch", "batchid", batch.id, false);
        this.batch = batch;
        errorCode = 102;
    }


    @Override
    @SneakyThrows
    protected ImageResponse read(ImageResponse response) {
        // @SneakyThrows lets a JSONException from a malformed body, or a bad amount, escape
        // without being declared.
        if (response.isSuccess()) {
            response.extras.putSerializable("com.dortevik.intent.extra.BATCH", read(new JSONObject(response.body())));
        }
        return response;
    }


    /** @return the batch of the answer with its items (each one's payee, account and amount) */
    static Batch read(JSONObject body) throws Exception {
        final Batch batch = new Batch();
        // id and name are required, since getString throws when they are missing; the optional
        // fields fall back to an empty string through optString.
        batch.id = body.getString("id");
        batch.name = body.getString("name");
        batch.description = body.optString("description");
        batch.type = body.optString("type");
        batch.companyId = body.optString("companyId");
        batch.items = new ArrayList<>();
        // "items" is required; an empty array gives a batch with an empty item list.
        final JSONArray items = body.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            final JSONObject entry = items.getJSONObject(i);
            final BatchItem item = new BatchItem();
            item.id = entry.getString("id");
            // name and title get the same text, and amount starts out equal to originalAmount.
            item.name = item.title = entry.getString("name");
            // The amount is parsed from its text by BigDecimal, so "12.50" keeps its scale of 2; a
            // non-numeric value throws NumberFormatException.
            item.amount = item.originalAmount = new BigDecimal(entry.getString("amount"));
            item.credit = entry.getBoolean("credit");
            item.routingNumber = entry.optString("routingNumber");
            item.bankName = entry.optString("bankName");
            item.accountNumber = entry.optString("accountNumber");
            item.accountType = entry.optString("accountType");
            batch.items.add(item);
        }
        return batch;
    }
}
