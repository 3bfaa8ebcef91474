package app.web;

/**
 * WebBridge for SecureEmailFragment.
 */
public class WebBridge {

	private String payload;

	private String context;

	private String fileName;

	public String getPayload() {
		return payload;
	}

	public String getContext() {
		return context;
	}

	public String getFileName() {
		return fileName;
	}
}
