package core.mobile.ui.web;

/**
 * WebBridge for RegisterActivity.
 */
public class WebBridge {
}
