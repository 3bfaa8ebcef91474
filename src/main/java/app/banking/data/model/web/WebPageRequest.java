package app.banking.data.model.web;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A web page the app opens in its web view: the URL, or the alias it is resolved from, and the
 * headers sent with it, or null when there are none.
 */
public class WebPageRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The URL, or the alias it is resolved from. */
    public String url;

    /** The headers sent with the page, or null. */
    public HashMap<String, String> headers;
}
