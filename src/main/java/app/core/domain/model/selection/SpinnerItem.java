package app.core.domain.model.selection;

import java.io.Serializable;

/**
 * An account or payee offered in a bill pay spinner (every {@link app.core.model.account.Account} is one).
 */
public interface SpinnerItem extends Serializable {
}
