package app.core.data.requests;

import app.core.model.response.ImageResponse;
import app.service.request.EndpointCall;

import java.util.Map;

/**
 * Loads the calendar of dates a payment to a payee can be made on. The result comes back as
 * request 1006 with the calendar in its extras.
 */
public class PaymentRequest extends EndpointCall {

    /** The payment type, e.g. "BILLPAY". */
    public final String type;

    /** The payee paid. */
    public final String payeeId;


    public PaymentRequest(String type, String payeeId) {
        super(1006, "paymentcalendar", false);
        this.type = type;
        this.payeeId = payeeId;
        errorCode = 102;
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put("type", type);
        params.put("payeeid", payeeId);
    }


    @Override
    protected ImageResponse read(ImageResponse response) {
        if (response.isSuccess()) {
            // The payment screen opens its date picker on the calendar it reads under this key.
            final app.core.model.entities.delivery.CalendarArgs calendar = new app.core.model.entities.delivery.CalendarArgs();
            calendar.defaultDate = app.mobile.util.format.DateFormatter.parse(response.fields.get("defaultdate"));
            calendar.recurrence = response.fields.get("calendar");
            response.extras.putSerializable("EXTRA_CALENDAR_BUNDLE", calendar);
        }
        return response;
    }
}
