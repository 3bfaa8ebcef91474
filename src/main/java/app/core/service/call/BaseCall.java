package app.core.service.call;

import app.core.data.model.sso.SsoRequest;
import app.core.model.response.ImageResponse;
import app.service.request.IdCall;

import lombok.SneakyThrows;

import org.json.JSONObject;

/**
 * Asks for the single sign-on data of a feature whose page opens in the app's web view. The data
 * comes back in the result's extras under "EXTRA_SSO_DATA".
 */
public abstract class BaseCall extends IdCall {

    /** The feature signed on to. */
    public final String feature;


    /**
     * @param id the request code the result comes back under
     * @param feature the feature signed on to
     */
    protected BaseCall(int id, String feature) {
        super(id, "sso", "type", feature, false);
        this.feature = feature;
    }


    @Override
    @SneakyThrows
    protected ImageResponse read(ImageResponse response) {
        if (response.isSuccess()) {
            response.extras.putSerializable("com.dortevik.intent.extra.EXTRA_SSO_DATA",
                    SsoRequest.parse(new JSONObject(response.body())));
        }
        return response;
    }
}
