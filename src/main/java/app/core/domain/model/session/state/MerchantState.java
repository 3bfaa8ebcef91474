package app.core.domain.model.session.state;

import platform.mobile.core.model.user.ClientState;

/**
 * A signed-in session inside a merchant payment flow.
 */
public class MerchantState extends ClientState {
}
