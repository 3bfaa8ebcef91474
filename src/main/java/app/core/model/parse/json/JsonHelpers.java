package app.core.model.parse.json;

import app.core.model.billpay.DeliveryMethodOption;
import app.core.model.util.common.json.JsonUtils;
import app.mobile.core.feature.sso.SsoData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parsers for the small structures that several server answers share.
 */
public final class JsonHelpers {

    private JsonHelpers() {
    }


    /**
     * Parses a list of options, each {"id" (or "name"), "description"}.
     *
     * @param array the options
     * @return the options, in order
     */
    public static List<DeliveryMethodOption> parseList(JSONArray array) throws JSONException {
        final List<DeliveryMethodOption> options = new ArrayList<>();

        for (int i = 0; i < array.length(); i++) {
            final JSONObject item = array.getJSONObject(i);
            final DeliveryMethodOption option = new DeliveryMethodOption();
            final String id = JsonUtils.stringOf(item, "id");

            option.id = id != null ? id : JsonUtils.stringOf(item, "name");
            option.description = JsonUtils.stringOf(item, "description");
            options.add(option);
        }

        return options;
    }


    /**
     * @param array an array of strings, or null
     * @return its strings; empty for null
     */
    public static List<String> toStringList(JSONArray array) throws JSONException {
        final List<String> values = new ArrayList<>();

        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                values.add(array.getString(i));
            }
        }

        return values;
    }


    /**
     * Parses a single sign-on target: {"url", "method", "postData": {name: value}, "html"}.
     *
     * @param object the target
     * @return the target
     */
    public static SsoData parseSsoData(JSONObject object) throws JSONException {
        final SsoData data = new SsoData();

        data.url = JsonUtils.stringOf(object, "url");
        data.method = JsonUtils.stringOf(object, "method");
        data.html = JsonUtils.stringOf(object, "html");

        final JSONObject postData = object.optJSONObject("postData");
        if (postData != null) {
            final Iterator<String> names = postData.keys();
            while (names.hasNext()) {
                final String name = names.next();
                data.postData.put(name, postData.getString(name));
            }
        }

        return data;
    }
}
