/*
 * Fetches the score endpoint as request 1 and, on a successful answer, builds a
 * FicoScoreConfiguration from the JSON body and puts it into the response's extras for the score
 * screen. LoadCall passes only successful bodies to read.
 */
package app.service.request;

import com.dortevik.DH21377.R;

import app.core.data.model.fico.FicoScoreConfiguration;
import app.core.model.response.ImageResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the user's FICO score. The result comes back as request 1.
 */
public class FicoCalls extends LoadCall {

    public FicoCalls() {
        super(1, "ficoscore");
    }


    @Override
    protected void read(JSONObject body, ImageResponse response) throws Exception {
        // The score screen reads the score, its factors and disclosures from this configuration.
        final FicoScoreConfiguration config = new FicoScoreConfiguration();
        // These two are string resource ids fixed in the app, not values from the answer.
        config.scoreImageAlias = R.string.alias_fico_score_img;
        config.meterImageAlias = R.string.alias_fico_meter_img;
        // optString gives an empty string for a missing key, so absent texts come out empty rather
        // than null.
        config.scoreText = body.optString("score");
        config.factorsText = body.optString("factorsText");
        config.congratulationsHeader = body.optString("congratulationsHeader");
        config.congratulationsText = body.optString("congratulationsText");
        final JSONArray reasons = body.optJSONArray("reasons");
        // The null check in the condition makes a missing reasons array add nothing. Reasons are
        // added to the list the configuration already holds, which is not created here.
        for (int i = 0; reasons != null && i < reasons.length(); ++i) {
            final FicoScoreConfiguration.Reason reason = new FicoScoreConfiguration.Reason();
            reason.label = reasons.getJSONObject(i).optString("label");
            reason.description = reasons.getJSONObject(i).optString("description");
            reason.keepInMind = reasons.getJSONObject(i).optString("keepInMind");
            config.reasons.add(reason);
        }
        final JSONArray disclosures = body.optJSONArray("disclosures");
        // Disclosures always get a new list, so a missing array leaves an empty list.
        config.disclosures = new ArrayList<>();
        for (int i = 0; disclosures != null && i < disclosures.length(); ++i) {
            config.disclosures.add(disclosures.getString(i));
        }
        response.extras.putSerializable("com.dortevik.intent.extra.fico.SCORE_CONFIGURATION", config);
    }
}
