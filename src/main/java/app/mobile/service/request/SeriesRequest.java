package app.mobile.service.request;

import app.core.model.response.ImageResponse;
import app.service.request.EndpointCall;
import app.mobile.data.model.payee.Payee;

import java.util.Map;

/**
 * Loads the calendar of dates a recurring payment to a payee can start on. The result comes back
 * as request 11 with the calendar in its extras.
 */
public class SeriesRequest extends EndpointCall {

    /** The payee paid. */
    public final Payee payee;

    /** The id of the payee. */
    public final String payeeId;

    /** What the calendar is for; 2 for a recurring rule. */
    public final int mode;


    public SeriesRequest(Payee payee, String payeeId, int mode) {
        super(11, "paymentcalendar", false);
        this.payee = payee;
        this.payeeId = payeeId;
        this.mode = mode;
        errorCode = 102;
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put("type", "BILLPAY");
        params.put("payeeid", payeeId);
        params.put("mode", String.valueOf(mode));
    }


    @Override
    protected ImageResponse read(ImageResponse response) {
        if (response.isSuccess()) {
            // The rule screen limits its date picker to the calendar it reads under this key.
            final app.mobile.data.model.calendar.CalendarSelection calendar = new app.mobile.data.model.calendar.CalendarSelection();
            calendar.selection = "BILLPAY";
            calendar.value = response.fields.get("calendar");
            response.extras.putSerializable("EXTRA_CALENDAR_BUNDLE", calendar);
        }
        return response;
    }
}
