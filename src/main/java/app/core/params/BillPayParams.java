package app.core.params;

import app.core.params.api.ApiRequest;

/** Parameters of the "billpay_info" request. */
public class BillPayParams extends ParamsRequest {

    public BillPayParams(ApiRequest apiRequest) {
        super(apiRequest);
    }
}
