package app.hrt.model;

import java.io.Serializable;

/**
 * The method option data that MethodSelectFragment reads and fills in.
 */
public class MethodOption implements Serializable {

	public String deliveryMethod;

	public java.util.List<String> targets;
}
