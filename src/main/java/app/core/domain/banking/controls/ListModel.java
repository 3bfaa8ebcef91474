package app.core.domain.banking.controls;

import java.io.Serializable;

/**
 * The list model data that ControlModelConverter reads and fills in.
 */
public class ListModel implements ControlModel.Payload {
}
