package app.core.domain.model.selection;

import java.io.Serializable;

/**
 * SpinnerItem for BillPayCreateActivity.
 */
public class SpinnerItem implements Serializable {
}
