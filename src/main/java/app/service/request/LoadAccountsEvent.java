package app.service.request;

import app.core.model.response.ImageResponse;
import app.ledger.statements.StatementAccountList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the accounts that have statements, with their statements. The result comes back as
 * request 1 with them under "STATEMENT_ACCOUNT_LIST".
 */
public class LoadAccountsEvent extends LoadCall {

    public LoadAccountsEvent() {
        super(1, "statementaccounts");
    }


    @Override
    protected void read(JSONObject body, ImageResponse response) throws Exception {
        final JSONArray items = body.optJSONArray("accounts");
        final StatementAccountList list = new StatementAccountList();

        list.accounts = new ArrayList<>();
        for (int i = 0; items != null && i < items.length(); ++i) {
            list.accounts.add(LoadStatementsEvent.parseAccount(items.getJSONObject(i)));
        }
        response.extras.putSerializable("com.dortevik.intent.extra.STATEMENT_ACCOUNT_LIST", list);
    }
}
