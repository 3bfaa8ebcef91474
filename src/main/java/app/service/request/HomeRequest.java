package app.service.request;

import app.banking.data.model.web.WebPageRequest;
import app.core.model.response.ImageResponse;
import com.dortevik.App;
import platform.mobile.state.config.Dispatcher;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Loads the home page of the positive pay web view and keeps it in the web page of the config.
 * The result comes back as request 1.
 */
public class HomeRequest extends LoadCall {

    public HomeRequest() {
        super(1, "positivepay");
    }


    @Override
    protected void read(JSONObject json, ImageResponse response) throws Exception {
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
}
