package core.mobile.service.request;

import android.net.Uri;

import com.dortevik.App;

import app.core.model.response.ImageResponse;
import app.service.request.EndpointCall;
import core.mobile.model.entities.route.RouteInfo;

import lombok.SneakyThrows;

import org.json.JSONObject;

/**
 * Loads the route of this app: the organization and the addresses of its services. The result
 * comes back as request 1008 with the route under "ROUTE_INFO".
 */
public class ConfigRequest extends EndpointCall {

    public ConfigRequest() {
        super(1008, "route", false);
        errorCode = 101;
    }


    @Override
    @SneakyThrows
    protected ImageResponse read(ImageResponse response) {
        if (response.isSuccess()) {
            final JSONObject json = new JSONObject(response.body());
            final RouteInfo route = new RouteInfo();

            route.orgId = json.optString("orgId", null);
            route.samiVersion = json.optString("samiVersion", null);
            route.contentUrl = json.optString("contentUrl", null);
            route.orgFeatureUrl = json.optString("orgFeatureUrl", null);
            route.imageUrl = Uri.parse(json.optString("imageUrl"));
            route.htmlUrl = json.optString("htmlUrl", null);
            route.samiUrl = Uri.parse(json.optString("samiUrl"));
            route.webViewUrl = json.optString("webViewUrl", null);
            // The server's public key, which fingerprint sign-in encrypts and signs with.
            d.u.j_2.a(App.instance).edit().putString("SamiPubKey", json.optString("samiPubKey", null)).apply();
            response.extras.putSerializable("com.dortevik.intent.extra.ROUTE_INFO", route);
        }
        return response;
    }
}
