package app.core.domain.banking.controls;

import java.io.Serializable;

import app.client.feature.ledger.id.FrequencyId;

/**
 * One card control as the server describes it: the alias key of its title, its frequency type, its
 * sort position, whether it is on, and the control-specific payload (group, toggle or list).
 */
public class ControlModel<A extends ControlModel.Payload> implements Serializable {

	/** The control-specific data a control model carries. */
	public interface Payload extends Serializable {
	}

	public String key;
	public FrequencyId frequencyId;
	public int position;
	public boolean flag;
	public A payload;
}
