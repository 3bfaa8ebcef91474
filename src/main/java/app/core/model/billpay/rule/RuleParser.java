package app.core.model.billpay.rule;

import app.core.model.recurrence.Description;
import app.core.model.util.common.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the payment rules of a bill pay payee.
 */
public final class RuleParser {

    /** One payment rule of a payee. */
    public static class Rule {

        /** Name of the rule's frequency, e.g. "MONTHLY"; null for none. */
        public String frequencyName;

        /** The frequency option the name stands for, once resolved; null until then. */
        public Description resolved;
    }


    private RuleParser() {
    }


    /**
     * @param array the rules: objects with a "frequency" name
     * @param frequencies the frequency options of the answer (resolution is left to the caller)
     * @return the rules, in order
     */
    public static List<Rule> parseRules(JSONArray array, List<Description> frequencies) throws JSONException {
        final List<Rule> rules = new ArrayList<>();

        for (int i = 0; i < array.length(); i++) {
            final JSONObject item = array.getJSONObject(i);
            final Rule rule = new Rule();

            rule.frequencyName = JsonUtils.stringOf(item, "frequency");
            rules.add(rule);
        }

        return rules;
    }
}
