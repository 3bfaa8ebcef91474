package app.core.domain.banking.controls;

import java.io.Serializable;

/**
 * The toggle model data that ControlModelConverter, ToggleControl read and fill in.
 */
public class ToggleModel implements ControlModel.Payload {

	public boolean enabled;
}
