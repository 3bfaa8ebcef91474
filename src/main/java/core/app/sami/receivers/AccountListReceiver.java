package core.app.sami.receivers;

import com.dortevik.App;

import app.core.model.response.ImageResponse;
import core.app.sami.SamiResultReceiver;

/**
 * Receiver of a background account list load: a successful load makes the accounts the screens
 * hold current again; a failed one leaves them to be reloaded.
 */
public class AccountListReceiver implements SamiResultReceiver<ImageResponse> {

    @Override
    public void onResult(ImageResponse response) {
        App.instance.getConfig().accountState.stale = !response.isSuccess();
    }


    @Override
    public void onFinished() {
        App.instance.getConfig().accountState.stale = true;
    }
}
