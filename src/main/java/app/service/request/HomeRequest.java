package app.service.request;

import app.banking.data.model.web.WebPageRequest;
import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import com.dortevik.App;
import platform.mobile.state.config.Dispatcher;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONObject;

/**
 * Loads the home page of the positive pay web view and keeps it in the web page of the config.
 * The result comes back as request 1.
 */
public class HomeRequest extends SamiCall<ImageResponse> {

    public HomeRequest() {
        super(1);
        errorCode = 102;
    }


    @Override
    @SneakyThrows
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("positivepay", params), false);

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
        return SessionParams.withText(response);
    }
}
