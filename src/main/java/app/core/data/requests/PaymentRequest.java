package app.core.data.requests;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;

import java.util.Map;

/**
 * Loads the calendar of dates a payment to a payee can be made on. The result comes back as
 * request 1006 with the calendar in its extras.
 */
public class PaymentRequest extends SamiCall<ImageResponse> {

    /** The payment type, e.g. "BILLPAY". */
    public final String type;

    /** The payee paid. */
    public final String payeeId;


    public PaymentRequest(String type, String payeeId) {
        super(1006);
        this.type = type;
        this.payeeId = payeeId;
        errorCode = 102;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("type", type);
        params.put("payeeid", payeeId);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("paymentcalendar", params), false);
        if (response.isSuccess()) {
            // The payment screen opens its date picker on the calendar it reads under this key.
            final app.core.model.entities.delivery.CalendarArgs calendar = new app.core.model.entities.delivery.CalendarArgs();
            calendar.defaultDate = app.mobile.util.format.DateFormatter.parse(response.fields.get("defaultdate"));
            calendar.recurrence = response.fields.get("calendar");
            response.extras.putSerializable("EXTRA_CALENDAR_BUNDLE", calendar);
        }
        return SessionParams.withText(response);
    }
}
