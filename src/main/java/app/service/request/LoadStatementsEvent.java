package app.service.request;

import app.core.model.response.ImageResponse;
import app.ledger.statements.Statement;
import app.ledger.statements.StatementAccount;

import java.util.ArrayList;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the statements of one account. The result comes back as request 2 with the account and
 * its statements under "STATEMENT_ACCOUNT".
 */
public class LoadStatementsEvent extends IdCall {

    /** The account. */
    public final String accountId;


    public LoadStatementsEvent(String accountId) {
        super(2, "statements", "accountid", accountId, false);
        this.accountId = accountId;
        errorCode = 102;
    }



    /** Reads an account and its statements from the server's answer. */
    @SneakyThrows
    static StatementAccount parseAccount(JSONObject json) {
        final StatementAccount account = new StatementAccount();
        final JSONArray items = json.optJSONArray("statements");

        account.accountId = json.optString("accountId", null);
        account.nickname = json.optString("nickname", null);
        // No list means not loaded yet: the fragment asks for it when the account is opened.
        account.statements = items == null ? null : new ArrayList<>();
        for (int i = 0; items != null && i < items.length(); ++i) {
            final JSONObject item = items.getJSONObject(i);
            final Statement statement = new Statement();

            statement.id = item.optString("id", null);
            statement.title = item.optString("title", null);
            statement.type = item.optString("type", null);
            statement.url = item.optString("url", null);
            statement.reference = item.optString("reference", "");
            account.statements.add(statement);
        }
        return account;
    }


    @Override
    @SneakyThrows
    protected ImageResponse read(ImageResponse response) {
        if (response.isSuccess()) {
            response.extras.putSerializable("com.dortevik.intent.extra.STATEMENT_ACCOUNT",
                    parseAccount(new JSONObject(response.body())));
        }
        return response;
    }
}
