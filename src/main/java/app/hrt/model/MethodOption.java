package app.hrt.model;

import java.io.Serializable;

/**
 * MethodOption for MethodSelectFragment.
 */
public class MethodOption implements Serializable {

	public String deliveryMethod;

	public java.util.List<String> targets;
}
