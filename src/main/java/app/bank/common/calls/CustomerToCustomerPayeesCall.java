/*
 * Registers the payees call as request 6 under the name c2c_payees. readPayees() turns the JSON
 * answer into Payee objects, in the order received, and stores them in two places: the shared
 * customer to customer state and the payee provider's settings.
 */
package app.bank.common.calls;

import com.dortevik.App;

import app.bank.data.model.c2c.C2cState;
import app.bank.data.model.c2c.Payee;
import app.client.feature.ledger.id.FrequencyId;
import app.service.request.CustomerToCustomerCalls;

import core.client.model.entity.c2c.AccountType;
import core.client.model.entity.c2c.PayeeProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the customer to customer payees. The result comes back as request 6.
 */
public class CustomerToCustomerPayeesCall extends CustomerToCustomerCalls {

    public CustomerToCustomerPayeesCall() {
        super(6, "c2c_payees");
    }


    /** Puts the answer's payees into the customer to customer state that the screens read. */
    public static void readPayees(JSONObject body) throws Exception {
        // A missing payees array, or a missing id, name or account number, throws JSONException; a
        // missing nickname or account type becomes an empty string through optString.
        final JSONArray items = body.getJSONArray("payees");
        final List<Payee> payees = new ArrayList<>();
        for (int i = 0; i < items.length(); ++i) {
            final JSONObject item = items.getJSONObject(i);
            final Payee payee = new Payee();
            payee.id = new FrequencyId(item.getString("id"));
            payee.name = item.getString("name");
            payee.nickname = item.optString("nickname");
            payee.accountNumber = item.getString("accountnumber");
            payee.accountType = new AccountType();
            payee.accountType.id = item.optString("accounttype");
            // The answer carries no separate type name, so the type id also serves as its name.
            payee.accountType.name = payee.accountType.id;
            payees.add(payee);
        }
        ((C2cState) App.instance.getConfig().state).payees.items = payees;
        final PayeeProvider provider = (PayeeProvider) App.instance.getConfig().payeeProvider;
        // The provider gets its own copy of the list, so the state's list and the provider's list
        // can change independently.
        provider.payeeSettings.payees = new ArrayList<>(payees);
        provider.payeeSettings.loadPayees = false;
    }
}
