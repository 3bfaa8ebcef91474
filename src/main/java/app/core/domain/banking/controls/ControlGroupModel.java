package app.core.domain.banking.controls;

import java.io.Serializable;

/**
 * ControlGroupModel for CardControlsModel, ControlModelConverter.
 */
public class ControlGroupModel implements Serializable {

	public java.util.List<Object> items;

	public java.util.List<Object> labels;
}
