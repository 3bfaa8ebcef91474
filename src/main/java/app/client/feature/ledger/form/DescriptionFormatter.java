package app.client.feature.ledger.form;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.model.recurrence.Description;

/**
 * Reads a recurrence description from JSON, with the name and the text under the given keys.
 */
public class DescriptionFormatter {

    public final String nameKey;
    public final String descriptionKey;

    public DescriptionFormatter(String nameKey, String descriptionKey) {
        this.nameKey = nameKey;
        this.descriptionKey = descriptionKey;
    }

    /** @return a builder with the name (required) and the text (optional) of the JSON */
    public Description.Builder parse(JSONObject json) throws JSONException {
        Description.Builder builder = new Description.Builder();
        builder.name = json.getString(nameKey);
        builder.description = json.optString(descriptionKey, null);
        return builder;
    }
}
