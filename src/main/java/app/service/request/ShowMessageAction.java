/*
 * Sends a load keyed by one transaction and, on success, turns the JSON body into an image holder
 * placed in the response extras under a fixed key. Whoever receives result 7605 reads the image
 * from there.
 */
package app.service.request;

import app.core.model.response.ImageResponse;
import app.mobile.data.model.transaction.ImageForTransaction;

import lombok.SneakyThrows;

import org.json.JSONObject;

/**
 * Loads the image attached to a transaction. The result comes back as request 7605.
 */
public class ShowMessageAction extends IdCall {

    /** The transaction. */
    public final String transactionId;


    public ShowMessageAction(String transactionId) {
        super(7605, "transactionimage", "transactionid", transactionId, false);
        this.transactionId = transactionId;
        errorCode = 102;
    }


    @Override
    @SneakyThrows
    protected ImageResponse read(ImageResponse response) {
        // On failure the response is returned untouched, with no image extra, so a receiver must
        // check success before reading it.
        if (response.isSuccess()) {
            final ImageForTransaction image = new ImageForTransaction();
            // A body without an image field leaves base64Data null instead of failing.
            image.base64Data = new JSONObject(response.body()).optString("image", null);
            response.extras.putSerializable("com.dortevik.intent.extra.IMAGE_FOR_TRANSACTION", image);
        }
        return response;
    }
}
