package app.service.request;

import app.banking.data.model.web.WebPageRequest;
import app.core.model.response.ImageResponse;
import com.dortevik.App;
import platform.mobile.state.config.Dispatcher;

import java.util.HashMap;
import java.util.Iterator;

import lombok.SneakyThrows;

import org.json.JSONObject;

/**
 * Loads the home page of the positive pay web view and keeps it in the web page of the config.
 * The result comes back as request 1.
 */
public class HomeRequest extends EndpointCall {

    public HomeRequest() {
        super(1, "positivepay", false);
        errorCode = 102;
    }


    @Override
    @SneakyThrows
    protected ImageResponse read(ImageResponse response) {
        if (response.isSuccess()) {
            final JSONObject json = new JSONObject(response.body());
            final JSONObject headers = json.optJSONObject("headers");
            final WebPageRequest page = new WebPageRequest();

            page.url = json.optString("url", null);
            if (headers != null) {
                page.headers = new HashMap<>();
                for (Iterator<String> keys = headers.keys(); keys.hasNext(); ) {
                    final String key = keys.next();
                    page.headers.put(key, headers.optString(key));
                }
            }

            final Dispatcher.WebPage webPage = App.instance.getConfig().getWebPage();
            webPage.request = page;
            webPage.homeRequired = false;
        }
        return response;
    }
}
