package app.service.request;

import app.core.model.response.ImageResponse;
import app.ledger.statements.StatementAccountList;

import java.util.ArrayList;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the accounts that have statements, with their statements. The result comes back as
 * request 1 with them under "STATEMENT_ACCOUNT_LIST".
 */
public class LoadAccountsEvent extends EndpointCall {

    public LoadAccountsEvent() {
        super(1, "statementaccounts", false);
        errorCode = 102;
    }


    @Override
    @SneakyThrows
    protected ImageResponse read(ImageResponse response) {
        if (response.isSuccess()) {
            final JSONArray items = new JSONObject(response.body()).optJSONArray("accounts");
            final StatementAccountList list = new StatementAccountList();

            list.accounts = new ArrayList<>();
            for (int i = 0; items != null && i < items.length(); ++i) {
                list.accounts.add(LoadStatementsEvent.parseAccount(items.getJSONObject(i)));
            }
            response.extras.putSerializable("com.dortevik.intent.extra.STATEMENT_ACCOUNT_LIST", list);
        }
        return response;
    }
}
