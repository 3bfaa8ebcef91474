package app.core.domain.banking.controls;

import java.io.Serializable;

/**
 * The control group model data that CardControlsModel, ControlModelConverter read and fill in.
 */
public class ControlGroupModel implements ControlModel.Payload {

	public java.util.List<Object> items;

	public java.util.List<Object> labels;
}
