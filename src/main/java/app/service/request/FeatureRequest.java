package app.service.request;

import android.util.Base64;

import app.common.option.Option;
import app.core.model.response.ImageResponse;

import java.util.Map;

/**
 * Opens a server feature, with the selected account's data when there is one. The result comes
 * back as request 4375.
 */
public class FeatureRequest extends EndpointCall {

    /** The code of the feature. */
    public final String featureCode;

    /** The selected account's data, None or null when there is none. */
    public final Option<byte[]> accountData;


    public FeatureRequest(String featureCode, Option<byte[]> accountData) {
        super(4375, "feature", false);
        this.featureCode = featureCode;
        this.accountData = accountData;
        errorCode = 102;
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put("feature", featureCode);
        if (accountData != null && accountData.isPresent()) {
            params.put("accountdata", Base64.encodeToString(accountData.get(), Base64.NO_WRAP));
        }
    }


    @Override
    protected ImageResponse read(ImageResponse response) {
        return EFormRequest.withForm(response);
    }
}
