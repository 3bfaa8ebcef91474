package app.core.domain.banking.controls;

import java.io.Serializable;

/**
 * ToggleModel for ControlModelConverter, ToggleControl.
 */
public class ToggleModel implements Serializable {

	public boolean enabled;
}
