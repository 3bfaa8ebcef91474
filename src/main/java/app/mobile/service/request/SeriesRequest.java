package app.mobile.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.mobile.data.model.payee.Payee;
import app.sami.SamiCall;
import app.service.request.SessionParams;

import java.util.Map;

/**
 * Loads the calendar of dates a recurring payment to a payee can start on. The result comes back
 * as request 11 with the calendar in its extras.
 */
public class SeriesRequest extends SamiCall<ImageResponse> {

    /** The payee paid. */
    public final Payee payee;

    /** The id of the payee. */
    public final String payeeId;

    /** What the calendar is for; 2 for a recurring rule. */
    public final int mode;


    public SeriesRequest(Payee payee, String payeeId, int mode) {
        super(11);
        this.payee = payee;
        this.payeeId = payeeId;
        this.mode = mode;
        errorCode = 102;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("type", "BILLPAY");
        params.put("payeeid", payeeId);
        params.put("mode", String.valueOf(mode));

        final ImageResponse response = new ImageResponse(
                ServerCall.request("paymentcalendar", params), false);
        if (response.isSuccess()) {
            // The rule screen limits its date picker to the calendar it reads under this key.
            final app.mobile.data.model.calendar.CalendarSelection calendar = new app.mobile.data.model.calendar.CalendarSelection();
            calendar.selection = "BILLPAY";
            calendar.value = response.fields.get("calendar");
            response.extras.putSerializable("EXTRA_CALENDAR_BUNDLE", calendar);
        }
        return SessionParams.withText(response);
    }
}
