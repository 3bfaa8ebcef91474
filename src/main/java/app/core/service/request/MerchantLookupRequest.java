/*
 * Sends the merchant's name and reads the answer into the config's shared merchant payment
 * settings, which the payment screens read afterwards. The first half of read builds the calendar,
 * and the frequency helper turns each optional list into descriptions. Every load replaces the
 * schedule and frequencies kept from the previous one.
 */
package app.core.service.request;

import lib.mobile.model.data.moxpay.Merchant;
import app.client.feature.ledger.form.DescriptionFormatter;
import app.client.feature.ledger.id.FrequencyId;
import app.core.data.model.calendar.CalendarInfo;
import app.core.data.model.payment.PaymentSchedule;
import app.core.model.recurrence.Description;
import app.core.model.response.ImageResponse;
import app.service.request.LoadCall;
import app.mobile.util.format.DateFormatter;
import com.dortevik.App;
import platform.mobile.state.config.Dispatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the payment schedule of a merchant into the config's merchant payment settings: the dates
 * that can be picked and the frequencies offered. The result comes back as request 9.
 */
public class MerchantLookupRequest extends LoadCall {

    /** The merchant. */
    public final Merchant merchant;


    public MerchantLookupRequest(Merchant merchant) {
        super(9, "merchantschedule");
        this.merchant = merchant;
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put("merchant", merchant.name);
    }


    @Override
    protected void read(JSONObject json, ImageResponse response) throws Exception {
        final Dispatcher.RalroVelSettings settings = App.instance.getConfig().ralroVel.settings;
        final CalendarInfo calendar = new CalendarInfo();
        // A missing key passes null, not an empty string, to the parser.
        calendar.startDate = DateFormatter.parse(json.optString("startDate", null));
        calendar.endDate = DateFormatter.parse(json.optString("endDate", null));
        calendar.selectableDates = new ArrayList<>();
        // Unlike the frequency lists, this array is required, so getJSONArray throws when it is
        // missing. Because the settings are only written after this point, that failure leaves the
        // earlier settings untouched.
        final JSONArray dates = json.getJSONArray("selectableDates");
        for (int i = 0; i < dates.length(); i++) {
            calendar.selectableDates.add(DateFormatter.format(dates.getString(i)));
        }
        // Each load gets a new schedule, so no calendar from an earlier merchant is kept.
        settings.scheduleTarget = new PaymentSchedule();
        settings.scheduleTarget.calendarInfo = calendar;
        // A missing list becomes an empty list, not null.
        settings.frequencies = frequencies(json.optJSONArray("frequencies"));
        settings.achFrequencies = frequencies(json.optJSONArray("achFrequencies"));
        // optBoolean gives false when the key is absent.
        settings.recurrenceEnabled = json.optBoolean("recurrenceEnabled");
        settings.allowPastDates = json.optBoolean("allowPastDates");
    }


    /** @return the frequencies of the JSON list, none for null */
    public static List<Description> frequencies(JSONArray list) throws Exception {
        final List<Description> frequencies = new ArrayList<>();
        // Checking for null in the loop condition makes a null list produce an empty result
        // without a separate branch.
        for (int i = 0; list != null && i < list.length(); i++) {
            final Description.Builder frequency = new DescriptionFormatter("name", "description").parse(list.getJSONObject(i));
            // The frequency id is taken from the parsed name.
            frequency.frequencyId = new FrequencyId(frequency.name);
            frequencies.add(new Description(frequency));
        }
        return frequencies;
    }
}
