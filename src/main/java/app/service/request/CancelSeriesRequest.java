package app.service.request;

import app.core.model.response.ImageResponse;
import app.mobile.data.model.payee.Payee;

import java.util.Map;

/**
 * Cancels a series of recurring bill payments, named by its id or by the payee whose rule it is.
 * The result comes back as request 10 with the server text as snackbar text.
 */
public class CancelSeriesRequest extends EndpointCall {

    /** The id of the series, or null when named by its payee. */
    public final String seriesId;

    /** The payee whose rule is cancelled, or null when named by its id. */
    public final String payeeId;


    /**
     * @param seriesId the id of the series
     */
    public CancelSeriesRequest(String seriesId) {
        super(10, "billpay_cancelseries", true);
        this.seriesId = seriesId;
        this.payeeId = null;
        errorCode = 104;
    }


    /**
     * Cancels the series of a payee's rule.
     *
     * @param payee the payee
     */
    public CancelSeriesRequest(Payee payee) {
        super(10, "billpay_cancelseries", true);
        this.seriesId = null;
        this.payeeId = SessionParams.text(payee.id);
        errorCode = 104;
    }


    @Override
    protected void put(Map<String, String> params) {
        if (seriesId != null) {
            params.put("seriesid", seriesId);
        }
        if (payeeId != null) {
            params.put("payeeid", payeeId);
        }
    }


    @Override
    protected ImageResponse read(ImageResponse response) {
        response.extras.putString("com.dortevik.extra.SNACKBAR_TEXT", response.getMessage());
        return response;
    }
}
