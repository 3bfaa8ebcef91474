package app.mobile.data.request;

import app.core.model.parse.json.JsonHelpers;
import app.core.model.response.ImageResponse;
import app.service.request.IdCall;

import lombok.SneakyThrows;

import org.json.JSONObject;

/**
 * Asks for the single sign-on data of an external interface. The result comes back as request
 * 1003 with the data under "EXTRA_SSO_DATA".
 */
public class ExternalInterfaceRequest extends IdCall {

    /** The external interface. */
    public final String interfaceId;


    public ExternalInterfaceRequest(String interfaceId) {
        super(1003, "externalinterface", "interfaceid", interfaceId, false);
        this.interfaceId = interfaceId;
    }


    @Override
    @SneakyThrows
    protected ImageResponse read(ImageResponse response) {
        if (response.isSuccess()) {
            response.extras.putSerializable("com.dortevik.intent.extra.EXTRA_SSO_DATA",
                    JsonHelpers.parseSsoData(new JSONObject(response.body())));
        }
        return response;
    }
}
