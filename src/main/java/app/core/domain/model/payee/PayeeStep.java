package app.core.domain.model.payee;

import java.io.Serializable;

/**
 * PayeeStep for MelneLixPayCreatePayeeActivity.
 */
public class PayeeStep implements Serializable {

	public static String Type;

	public String type;

	public java.util.List<client.core.data.model.payee.DropdownOption> choices;
}
