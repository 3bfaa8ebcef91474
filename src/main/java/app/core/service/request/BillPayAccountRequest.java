package app.core.service.request;

import app.core.data.requests.PaymentRequest;
import app.core.domain.model.calendar.CalendarBundle;
import app.core.model.response.ImageResponse;

/**
 * Loads the calendar of dates a bill payment to a payee can be made on. The result comes back as
 * request 1006 with the calendar in its extras.
 */
public class BillPayAccountRequest extends PaymentRequest {

    public BillPayAccountRequest(String type, String payeeId) {
        super(type, payeeId);
    }


    @Override
    protected ImageResponse read(ImageResponse response) {
        if (response.isSuccess()) {
            // The create screen reads the calendar under this key and opens the date picker on it.
            final CalendarBundle bundle = new CalendarBundle();
            bundle.defaultDate = app.mobile.util.format.DateFormatter.parse(response.fields.get("defaultdate"));
            bundle.calendar = response.fields.get("calendar");
            bundle.options = response.fields.get("deliveryoptions");
            response.extras.putSerializable("EXTRA_CALENDAR_BUNDLE", bundle);
        }
        return response;
    }
}
