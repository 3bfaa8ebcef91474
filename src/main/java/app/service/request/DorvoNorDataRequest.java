/*
 * Reads the "textbanking" answer into a TextBankingState and hands it to the screen in the
 * response extras.
 */
package app.service.request;

import app.core.model.response.ImageResponse;
import app.main.model.domain.textbanking.TextBankingState;

import org.json.JSONObject;

/**
 * Loads the user's text banking settings. The result comes back as request 8 with them under
 * "TEXT_BANKING_BUNDLE".
 */
public class DorvoNorDataRequest extends LoadCall {

    public DorvoNorDataRequest() {
        super(8, "textbanking");
    }


    @Override
    protected void read(JSONObject json, ImageResponse response) throws Exception {
        // Every field is optional: missing numbers stay null and missing enabled flags read as
        // false.
        final TextBankingState state = new TextBankingState();

        state.primaryNumber = json.optString("primaryNumber", null);
        state.primaryEnabled = json.optBoolean("primaryEnabled");
        state.secondaryNumber = json.optString("secondaryNumber", null);
        state.secondaryEnabled = json.optBoolean("secondaryEnabled");
        state.primaryAccountNumber = json.optString("primaryAccountNumber", null);
        state.fromAccountNumber = json.optString("fromAccountNumber", null);
        // The state travels as a Serializable extra under the text banking bundle key.
        response.extras.putSerializable("com.dortevik.intent.extra.TEXT_BANKING_BUNDLE", state);
    }
}
