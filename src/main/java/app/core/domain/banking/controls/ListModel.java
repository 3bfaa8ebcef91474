package app.core.domain.banking.controls;

import java.io.Serializable;

/**
 * ListModel for ControlModelConverter.
 */
public class ListModel implements Serializable {
}
