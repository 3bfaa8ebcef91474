package core.app.sami;

import app.core.model.response.ImageResponse;

/**
 * Receiver for background calls whose work is done by the call itself: the response needs no
 * further handling.
 */
public class DefaultReceiver implements SamiResultReceiver<ImageResponse> {

    @Override
    public void onResult(ImageResponse response) {
    }


    @Override
    public void onFinished() {
    }
}
