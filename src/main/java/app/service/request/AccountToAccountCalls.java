package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import com.dortevik.App;
import platform.mobile.state.config.Dispatcher;

import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONObject;

/**
 * Loads the external accounts and the settings of transfers between accounts into the config. The
 * result comes back as request 6.
 */
public class AccountToAccountCalls extends SamiCall<ImageResponse> {

    public AccountToAccountCalls() {
        super(6);
        errorCode = 102;
    }


    @Override
    @SneakyThrows
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("accounttoaccount", params), false);

        if (response.isSuccess()) {
            final JSONObject json = new JSONObject(response.body());
            final Dispatcher config = App.instance.getConfig();

            config.transfers.data.datesRequired = json.optBoolean("datesRequired");
            config.transfers.data.notesAllowed = json.optBoolean("notesAllowed");
            config.transfers.empty = false;
            config.accountToAccount.needsRefresh = false;
        }
        return SessionParams.withText(response);
    }
}
