package app.core.params;

import app.core.params.api.ApiRequest;

/** Parameters of the "savealertemailaddresses" request. */
public class SaveAlertEmailParams extends ParamsRequest {

    public SaveAlertEmailParams(ApiRequest apiRequest) {
        super(apiRequest);
    }
}
