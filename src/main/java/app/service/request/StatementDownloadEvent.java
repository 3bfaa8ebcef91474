package app.service.request;

import android.util.Base64;

import app.core.model.response.ImageResponse;
import app.ledger.statements.Statement;
import app.login.holder.ResultHolder;
import app.login.holder.ValueHolder;

import java.util.Map;

import org.json.JSONObject;

/**
 * Loads a statement: its type and its address or document. The statement is kept in the holder
 * given. The result comes back as request 3.
 */
public class StatementDownloadEvent extends LoadCall {

    /** Receives the statement. */
    public final ResultHolder<Statement> holder;

    /** The statement. */
    public final String statementId;

    /** The account of the statement. */
    public final String accountId;


    public StatementDownloadEvent(ResultHolder<Statement> holder, String statementId,
            String accountId) {
        super(3, "statement");
        this.holder = holder;
        this.statementId = statementId;
        this.accountId = accountId;
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put("statementid", statementId);
        params.put("accountid", accountId);
    }


    @Override
    protected void read(JSONObject json, ImageResponse response) throws Exception {
        final Statement statement = new Statement();

        statement.type = json.optString("type");
        statement.url = json.optString("url", null);
        statement.reference = json.optString("reference", "");
        // A PDF statement carries its document, Base64 encoded.
        statement.data = Base64.decode(json.optString("data"), Base64.DEFAULT);
        ((ValueHolder<Statement>) holder).set(statement);
    }
}
