package app.service.request;

import app.core.model.response.ImageResponse;
import com.dortevik.App;
import platform.mobile.state.config.Dispatcher;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lombok.SneakyThrows;

import org.json.JSONObject;

/**
 * Loads the dates transfers between accounts can be made on into the config. The result comes
 * back as request 7.
 */
public class ShowExternalAccountsAction extends LoadCall {

    public ShowExternalAccountsAction() {
        super(7, "accounttoaccountdates");
    }



    /** @return the date of a yyyy-MM-dd field, or null when it is absent */
    @SneakyThrows
    private static Date date(JSONObject json, String name) {
        final String value = json.optString(name, null);
        return value == null ? null : new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(value);
    }


    @Override
    protected void read(JSONObject json, ImageResponse response) throws Exception {
        final Dispatcher config = App.instance.getConfig();

        config.transferDates.data.minDate = date(json, "minDate");
        config.transferDates.data.maxDate = date(json, "maxDate");
        config.transferDates.data.defaultDate = date(json, "defaultDate");
        config.transferDates.empty = false;
    }
}
