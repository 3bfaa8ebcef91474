package app.service.request;

import android.util.Base64;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.ledger.statements.Statement;
import app.login.holder.ResultHolder;
import app.login.holder.ValueHolder;
import app.sami.SamiCall;

import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONObject;

/**
 * Loads a statement: its type and its address or document. The statement is kept in the holder
 * given. The result comes back as request 3.
 */
public class StatementDownloadEvent extends SamiCall<ImageResponse> {

    /** Receives the statement. */
    public final ResultHolder<Statement> holder;

    /** The statement. */
    public final String statementId;

    /** The account of the statement. */
    public final String accountId;


    public StatementDownloadEvent(ResultHolder<Statement> holder, String statementId,
            String accountId) {
        super(3);
        this.holder = holder;
        this.statementId = statementId;
        this.accountId = accountId;
        errorCode = 102;
    }


    @Override
    @SneakyThrows
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("statementid", statementId);
        params.put("accountid", accountId);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("statement", params), false);

        if (response.isSuccess()) {
            final JSONObject json = new JSONObject(response.body());
            final Statement statement = new Statement();

            statement.type = json.optString("type");
            statement.url = json.optString("url", null);
            statement.reference = json.optString("reference", "");
            // A PDF statement carries its document, Base64 encoded.
            statement.data = Base64.decode(json.optString("data"), Base64.DEFAULT);
            ((ValueHolder<Statement>) holder).set(statement);
        }
        return SessionParams.withText(response);
    }
}
