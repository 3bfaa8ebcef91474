/*
 * Wraps a JSONObject so that its keys can drive a for-each loop; each iterator() call asks the
 * object for a new key iterator.
 */
package app.login;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Adapter to iterate over JSONObject keys
 */
public final class JsonKeys implements Iterable<String> {

    public final JSONObject json;

    public JsonKeys(JSONObject json) {
        this.json = json;
    }

    @Override
    public Iterator<String> iterator() {
        return json.keys();
    }
}
