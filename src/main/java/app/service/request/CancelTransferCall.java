package app.service.request;

import app.client.feature.ledger.id.FrequencyId;

import java.util.Map;

/**
 * Cancels a scheduled transfer, or the whole series it belongs to. The result comes back as
 * request 3.
 */
public class CancelTransferCall extends EndpointCall {

    /** The reference of the scheduled transfer. */
    public final FrequencyId scheduleRef;

    /** Whether the whole series is cancelled. */
    public final boolean cancelSeries;


    public CancelTransferCall(FrequencyId scheduleRef, boolean cancelSeries) {
        super(3, "canceltransfer", true);
        this.scheduleRef = scheduleRef;
        this.cancelSeries = cancelSeries;
        errorCode = 104;
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put("scheduleref", SessionParams.text(scheduleRef));
        params.put("series", String.valueOf(cancelSeries));
    }
}
