/*
 * Static parsers that turn pieces of org.json trees into the app's model objects: option lists,
 * string lists, single sign-on targets and e-forms. Text fields go through JsonUtils.stringOf, so
 * a missing or JSON-null field becomes null rather than an exception. Numbers and flags fall back
 * to org.json's opt defaults. parseForm reuses toStringList for each question's values. Structural
 * errors, such as an array element that is not an object, throw and abort the whole parse.
 */
package app.core.model.parse.json;

import app.core.data.model.eform.FormButton;
import app.core.data.model.eform.FormModel;
import app.core.model.billpay.DeliveryMethodOption;
import app.core.model.data.eform.EFormQuestion;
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

    /**
     * Never instantiated; every member is static.
     */
    private JsonHelpers() {
    }


    /**
     * Parses a list of options, each {"id" (or "name"), "description"}.
     *
     * @param array the options
     * @return the options, in order
     */
    public static List<DeliveryMethodOption> parseList(JSONArray array) throws JSONException {
        // The array must not be null, because the loop reads its length directly, unlike
        // toStringList.
        final List<DeliveryMethodOption> options = new ArrayList<>();

        for (int i = 0; i < array.length(); i++) {
            // getJSONObject throws JSONException if an element is not an object, so one bad entry
            // fails the whole list rather than being skipped.
            final JSONObject item = array.getJSONObject(i);
            final DeliveryMethodOption option = new DeliveryMethodOption();
            final String id = JsonUtils.stringOf(item, "id");

            // The id falls back to the name when "id" is missing or JSON null, e.g. {"name":
            // "EMAIL", "description": "Email"} yields the id EMAIL; with neither field present the
            // id is null.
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
        // Returns an empty list, never null, so callers such as parseForm can store the result
        // without a check.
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

        // optJSONObject gives null when "postData" is absent or not an object, and then no post
        // entries are added; otherwise each value is read with getString under its own key.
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


    /**
     * Parses an e-form: {"version", "cancelable", "frameStyle", "title", "titleImageUrl",
     * "subtitle", "questions": [{"type" (a question type's name), "key", "id", the texts and flags
     * of {@link EFormQuestion}, "values": [...]}], "buttons": [{"label", "action", "skipValidation"}]}.
     *
     * @param object the form
     * @return the form
     */
    public static FormModel parseForm(JSONObject object) throws JSONException {
        final FormModel form = new FormModel();

        // A missing or unreadable "version" defaults to 2; cancelable and frameStyle default to
        // false and 0.
        form.version = object.optInt("version", 2);
        form.cancelable = object.optBoolean("cancelable");
        form.frameStyle = object.optInt("frameStyle");
        form.title = JsonUtils.stringOf(object, "title");
        form.titleImageUrl = JsonUtils.stringOf(object, "titleImageUrl");
        form.subtitle = JsonUtils.stringOf(object, "subtitle");
        // Both lists are created even when their arrays are absent, so a form always has non-null,
        // possibly empty, questions and buttons.
        form.questions = new ArrayList<>();
        final JSONArray questions = object.optJSONArray("questions");
        for (int i = 0; questions != null && i < questions.length(); i++) {
            final JSONObject item = questions.getJSONObject(i);
            final EFormQuestion question = new EFormQuestion();
            // The type must match an enum constant's name exactly, case included. An unknown name
            // makes valueOf throw IllegalArgumentException, and a missing "type" makes getString
            // throw JSONException.
            question.type = EFormQuestion.EFormQuestionType.valueOf(item.getString("type"));
            question.key = JsonUtils.stringOf(item, "key");
            question.id = JsonUtils.stringOf(item, "id");
            // Each flag is false when absent.
            question.hidden = item.optBoolean("hidden");
            question.calculated = item.optBoolean("calculated");
            question.editable = item.optBoolean("editable");
            question.enabled = item.optBoolean("enabled");
            question.password = item.optBoolean("password");
            question.rule = JsonUtils.stringOf(item, "rule");
            question.text = JsonUtils.stringOf(item, "text");
            question.questionText = JsonUtils.stringOf(item, "questionText");
            question.checkedLabel = JsonUtils.stringOf(item, "checkedLabel");
            question.uncheckedLabel = JsonUtils.stringOf(item, "uncheckedLabel");
            question.selectedValue = JsonUtils.stringOf(item, "selectedValue");
            question.actionImage = JsonUtils.stringOf(item, "actionImage");
            question.hint = JsonUtils.stringOf(item, "hint");
            question.checkedIcon = JsonUtils.stringOf(item, "checkedIcon");
            question.uncheckedIcon = JsonUtils.stringOf(item, "uncheckedIcon");
            question.image = JsonUtils.stringOf(item, "image");
            question.values = toStringList(item.optJSONArray("values"));
            form.questions.add(question);
        }
        form.buttons = new ArrayList<>();
        final JSONArray buttons = object.optJSONArray("buttons");
        for (int i = 0; buttons != null && i < buttons.length(); i++) {
            final JSONObject item = buttons.getJSONObject(i);
            final FormButton button = new FormButton();
            button.label = JsonUtils.stringOf(item, "label");
            // A missing action reads as 0 and a missing skipValidation as false.
            button.action = item.optInt("action");
            button.skipValidation = item.optBoolean("skipValidation");
            form.buttons.add(button);
        }

        return form;
    }
}
