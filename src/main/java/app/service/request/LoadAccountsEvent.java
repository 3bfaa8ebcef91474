package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.ledger.statements.StatementAccountList;
import app.sami.SamiCall;

import java.util.ArrayList;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the accounts that have statements, with their statements. The result comes back as
 * request 1 with them under "STATEMENT_ACCOUNT_LIST".
 */
public class LoadAccountsEvent extends SamiCall<ImageResponse> {

    public LoadAccountsEvent() {
        super(1);
        errorCode = 102;
    }


    @Override
    @SneakyThrows
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("statementaccounts", params), false);

        if (response.isSuccess()) {
            final JSONArray items = new JSONObject(response.body()).optJSONArray("accounts");
            final StatementAccountList list = new StatementAccountList();

            list.accounts = new ArrayList<>();
            for (int i = 0; items != null && i < items.length(); ++i) {
                list.accounts.add(LoadStatementsEvent.parseAccount(items.getJSONObject(i)));
            }
            response.extras.putSerializable("com.dortevik.intent.extra.STATEMENT_ACCOUNT_LIST", list);
        }
        return SessionParams.withText(response);
    }
}
