package app.mobile.core.feature.sso;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A single sign-on target sent by the server: a url opened with a method ("GET", "POST" or
 * "EXTERNAL") and its post data, or a page of html.
 */
public class SsoData implements Serializable {

    public String url;
    public String method;
    public HashMap<String, String> postData = new HashMap<>();
    public String html;
}
