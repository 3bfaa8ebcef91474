package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.mobile.data.model.payee.Payee;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Cancels a series of recurring bill payments, named by its id or by the payee whose rule it is.
 * The result comes back as request 10 with the server text as snackbar text.
 */
public class CancelSeriesRequest extends SamiCall<ImageResponse> {

    /** The id of the series, or null when named by its payee. */
    public final String seriesId;

    /** The payee whose rule is cancelled, or null when named by its id. */
    public final String payeeId;


    /**
     * @param seriesId the id of the series
     */
    public CancelSeriesRequest(String seriesId) {
        super(10);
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
        super(10);
        this.seriesId = null;
        this.payeeId = SessionParams.text(payee.id);
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        if (seriesId != null) {
            params.put("seriesid", seriesId);
        }
        if (payeeId != null) {
            params.put("payeeid", payeeId);
        }

        final ImageResponse response = new ImageResponse(
                ServerCall.request("billpay_cancelseries", params), true);

        response.extras.putString("com.dortevik.extra.SNACKBAR_TEXT", response.getMessage());
        return SessionParams.withText(response);
    }
}
