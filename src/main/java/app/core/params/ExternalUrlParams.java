package app.core.params;

import app.core.params.api.ApiRequest;

/** Parameters of the "externalurl" request. */
public class ExternalUrlParams extends ParamsRequest {

    public ExternalUrlParams(ApiRequest apiRequest) {
        super(apiRequest);
    }
}
