package app.hrt.model;

import java.io.Serializable;

/**
 * HrtSelection for HrtFlowFragment, MethodSelectFragment.
 */
public class HrtSelection implements Serializable {

	public app.hrt.model.MethodOption method;

	public String target;
}
