package app.core.params;

import app.core.params.api.ApiRequest;

/**
 * The parameters of one endpoint's request. The request fields are merged into the parameters
 * that go to {@link app.core.net.ServerCall}.
 */
public class ParamsRequest {

    /** The request fields of this run. */
    public final ApiRequest fields;


    public ParamsRequest(ApiRequest apiRequest) {
        this.fields = apiRequest;
    }
}
