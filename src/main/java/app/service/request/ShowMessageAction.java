package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.mobile.data.model.transaction.ImageForTransaction;
import app.sami.SamiCall;

import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONObject;

/**
 * Loads the image attached to a transaction. The result comes back as request 7605.
 */
public class ShowMessageAction extends SamiCall<ImageResponse> {

    /** The transaction. */
    public final String transactionId;


    public ShowMessageAction(String transactionId) {
        super(7605);
        this.transactionId = transactionId;
        errorCode = 102;
    }


    @Override
    @SneakyThrows
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("transactionid", transactionId);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("transactionimage", params), false);

        if (response.isSuccess()) {
            final ImageForTransaction image = new ImageForTransaction();
            image.base64Data = new JSONObject(response.body()).optString("image", null);
            response.extras.putSerializable("com.dortevik.intent.extra.IMAGE_FOR_TRANSACTION", image);
        }
        return SessionParams.withText(response);
    }
}
