package app.service.request;

import android.util.Base64;

import app.core.model.response.ImageResponse;
import app.login.holder.ResultHolder;

import lombok.SneakyThrows;

import org.json.JSONObject;

/**
 * Loads the front and back images of a check of a batch deposit, and keeps them, decoded, in the
 * two holders given. The body of the result holds them under "F" and "B". The result comes back
 * as request 7608.
 */
public class DepositImageBatchRequest extends IdCall {

    /** Receives the front image. */
    public final ResultHolder<byte[]> frontImage;

    /** Receives the back image. */
    public final ResultHolder<byte[]> backImage;

    /** The check. */
    public final String imageId;


    public DepositImageBatchRequest(ResultHolder<byte[]> frontImage,
            ResultHolder<byte[]> backImage, String imageId) {
        super(7608, "depositimagebatch", "imageid", imageId, false);
        this.frontImage = frontImage;
        this.backImage = backImage;
        this.imageId = imageId;
        errorCode = 102;
    }



    /** Keeps a value in a holder of either kind the screens pass. */
    @SuppressWarnings("unchecked")
    private static void keep(ResultHolder<byte[]> holder, byte[] value) {
        if (holder instanceof app.login.values.ValueHolder) {
            ((app.login.values.ValueHolder<byte[]>) holder).set(value);
        } else {
            ((app.login.holder.ValueHolder<byte[]>) holder).set(value);
        }
    }


    @Override
    @SneakyThrows
    protected ImageResponse read(ImageResponse response) {
        if (response.isSuccess()) {
            final JSONObject images = new JSONObject(response.body());

            keep(frontImage, Base64.decode(images.optString("F"), Base64.DEFAULT));
            keep(backImage, Base64.decode(images.optString("B"), Base64.DEFAULT));
        }
        return response;
    }
}
