package app.hrt.model;

import java.io.Serializable;

/**
 * The hrt selection data that HrtFlowFragment, MethodSelectFragment read and fill in.
 */
public class HrtSelection implements Serializable {

	public app.hrt.model.MethodOption method;

	public String target;

	public HrtSelection(app.hrt.model.MethodOption method, String target) {
		this.method = method;
		this.target = target;
	}
}
