package app.mobile.service.calls;

import app.core.model.response.ImageResponse;
import app.service.request.EndpointCall;
import app.service.request.SessionParams;

import java.util.Map;

/**
 * Attaches an image to a transaction. The result comes back as request 7606 with the server text
 * under "MESSAGE_FROM_SAMI".
 */
public class UploadImageRequest extends EndpointCall {

    /** The transaction. */
    public final String transactionId;

    /** The name of the file sent. */
    public final String fileName;

    /** The image. */
    public final byte[] bytes;


    public UploadImageRequest(String transactionId, String fileName, byte[] bytes) {
        super(7606, "uploadtransactionimage", true);
        this.transactionId = transactionId;
        this.fileName = fileName;
        this.bytes = bytes;
        errorCode = 106;
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put("transactionid", transactionId);
        params.put("filename", fileName);
        params.put("image", SessionParams.text(bytes));
    }


    @Override
    protected ImageResponse read(ImageResponse response) {
        response.extras.putString("com.dortevik.intent.extra.MESSAGE_FROM_SAMI", response.getMessage());
        return response;
    }
}
