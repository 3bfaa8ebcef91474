package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import core.platform.domain.model.deposits.Deposit;

import com.dortevik.App;

import java.nio.file.Files;
import java.util.Map;

import lombok.SneakyThrows;

/**
 * Sends a check deposit: the target account, the amount and the front and back images (the data of
 * the captured files, Base64). The result comes back as request 2.
 */
public class ShowDepositAction extends SamiCall<ImageResponse> {

    /** The deposit sent. */
    public final Deposit deposit;


    public ShowDepositAction(Deposit deposit) {
        super(2);
        this.deposit = deposit;
        errorCode = 106;
    }


    @Override
    @SneakyThrows
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("account", deposit.account == null ? null : deposit.account.id);
        params.put("amount", SessionParams.text(deposit.amount));
        params.put("frontimage", SessionParams.text(Files.readAllBytes(App.instance.getFileStreamPath(deposit.frontImage).toPath())));
        params.put("backimage", SessionParams.text(Files.readAllBytes(App.instance.getFileStreamPath(deposit.backImage).toPath())));

        final ImageResponse response = new ImageResponse(
                ServerCall.request("submitdeposit", params), true);
        return SessionParams.withText(response);
    }
}
