package app.service.request;

import app.core.model.response.ImageResponse;

import core.banking.app.features.payments.CalendarInfo;
import core.banking.app.features.payments.PaymentLimits;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Loads the calendar and the limits of small business payments. The result comes back as request
 * 16.
 */
public class CalendarRequest extends LoadCall {

    public CalendarRequest() {
        super(16, "smallbusinesscalendar");
    }


    @Override
    protected void read(JSONObject body, ImageResponse response) throws Exception {
        response.extras.putSerializable("com.dortevik.intent.extra.SMALL_BUSINESS_PAYMENT_CALENDAR_INFO", calendar(body));
        final JSONObject limits = body.getJSONObject("limits");
        final PaymentLimits paymentLimits = new PaymentLimits();
        paymentLimits.achCreditTransactionLimit = limits.optString("achCreditTransactionLimit");
        paymentLimits.achDebitTransactionLimit = limits.optString("achDebitTransactionLimit");
        paymentLimits.wireTransactionLimit = limits.optString("wireTransactionLimit");
        response.extras.putSerializable("com.dortevik.intent.extra.SMALL_BUSINESS_PAYMENT_LIMIT_INFO", paymentLimits);
    }


    /** @return the payment calendar from the answer (days at midnight), as the standard and the tax payment forms read it */
    static CalendarInfo calendar(JSONObject body) throws Exception {
        final CalendarInfo info = new CalendarInfo();
        info.currentDate = date(body, "currentDate");
        info.achEffectiveDate = date(body, "achEffectiveDate");
        info.achEffectiveDateAfterCurrent = date(body, "achEffectiveDateAfterCurrent");
        info.reversalAchEffectiveDate = date(body, "reversalAchEffectiveDate");
        info.reversalAchEffectiveDateAfterCurrent = date(body, "reversalAchEffectiveDateAfterCurrent");
        info.maxWireDate = date(body, "maxWireDate");
        info.minWireDate = date(body, "minWireDate");
        info.minDomesticWireDate = date(body, "minDomesticWireDate");
        info.reversalMaxWireDate = date(body, "reversalMaxWireDate");
        info.recurrenceMinDate = date(body, "recurrenceMinDate");
        info.skipSaturday = body.optBoolean("skipSaturday");
        info.skipSunday = body.optBoolean("skipSunday");
        info.holidays = new ArrayList<>();
        for (int i = 0; i < body.getJSONArray("holidays").length(); i++) {
            info.holidays.add(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(body.getJSONArray("holidays").getString(i)));
        }
        info.blockedDates = info.holidays;
        // The tax payment form's range: from the first day a payment can settle to the last.
        info.minDate = info.initialDate = info.achEffectiveDate;
        info.maxDate = info.minWireDate;
        info.defaultDate = info.holidayCutoff = info.minWireDate;
        info.excludedDates = info.holidays;
        // The batch payment form's range: from the first day an ACH payment settles to a year
        // ahead, weekends and holidays left out.
        info.startDate = info.primaryStartDate = info.achEffectiveDate;
        info.primaryEndDate = info.reversalAchEffectiveDate;
        info.blackoutDates = info.holidays;
        info.disabledDays = new ArrayList<>();
        if (info.skipSaturday) {
            info.disabledDays.add(java.util.Calendar.SATURDAY);
        }
        if (info.skipSunday) {
            info.disabledDays.add(java.util.Calendar.SUNDAY);
        }
        info.specialDates = new ArrayList<>();
        info.dateRules = new ArrayList<>();
        info.cutoffTime = body.optString("cutoffTime", null);
        info.cutoffTimeZone = body.optString("cutoffTimeZone", null);
        info.sameDayMessage = body.optString("sameDayMessage", null);
        info.cutoffMessage = body.optString("cutoffMessage", null);
        return info;
    }


    /** @return the day of the answer's field, at midnight */
    static Date date(JSONObject body, String name) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(body.getString(name));
    }
}
