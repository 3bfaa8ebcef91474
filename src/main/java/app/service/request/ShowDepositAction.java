package app.service.request;

import core.platform.domain.model.deposits.Deposit;

import com.dortevik.App;

import java.nio.file.Files;
import java.util.Map;

import lombok.SneakyThrows;

/**
 * Sends a check deposit: the target account, the amount and the front and back images (the data of
 * the captured files, Base64). The result comes back as request 2.
 */
public class ShowDepositAction extends EndpointCall {

    /** The deposit sent. */
    public final Deposit deposit;


    public ShowDepositAction(Deposit deposit) {
        super(2, "submitdeposit", true);
        this.deposit = deposit;
        errorCode = 106;
    }


    @Override
    @SneakyThrows
    protected void put(Map<String, String> params) {
        params.put("account", deposit.account == null ? null : deposit.account.id);
        params.put("amount", SessionParams.text(deposit.amount));
        params.put("frontimage", SessionParams.text(Files.readAllBytes(App.instance.getFileStreamPath(deposit.frontImage).toPath())));
        params.put("backimage", SessionParams.text(Files.readAllBytes(App.instance.getFileStreamPath(deposit.backImage).toPath())));
    }
}
