package app.service.request;

import java.util.Map;

/**
 * Adds an external account (an account at another bank) from its name, routing number, account
 * number and type. The result comes back as request 2.
 */
public class CreateExternalAccountRequest extends EndpointCall {

    public final String name;
    public final String routingNumber;
    public final String accountNumber;
    public final String accountType;


    public CreateExternalAccountRequest(String name, String routingNumber, String accountNumber, String accountType) {
        super(2, "createexternalaccount", true);
        this.name = name;
        this.routingNumber = routingNumber;
        this.accountNumber = accountNumber;
        this.accountType = accountType;
        errorCode = 104;
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put("name", name);
        params.put("routingnumber", routingNumber);
        params.put("accountnumber", accountNumber);
        params.put("accounttype", accountType);
    }
}
