package app.service.request;

import app.core.model.parse.json.JsonHelpers;
import app.core.model.response.ImageResponse;

import lombok.SneakyThrows;

import org.json.JSONObject;

/**
 * Asks for the single sign-on page of a bill pay feature, e.g. adding a payee. The result comes
 * back as request 4 with the page in its extras.
 */
public class BillPayNavigationAction extends IdCall {

    /** The feature, e.g. "BILLPAY". */
    public final String type;


    public BillPayNavigationAction(String type) {
        this(4, "externalurl", "type", type);
    }


    /** Asks the endpoint given, as the request given, for the sign-on data of what the id names. */
    protected BillPayNavigationAction(int requestCode, String endpoint, String name, String type) {
        super(requestCode, endpoint, name, type, false);
        this.type = type;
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
