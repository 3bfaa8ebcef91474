package app.mobile.data.model;

import java.io.Serializable;

/**
 * AccountState for AccountDetailsFragment.
 */
public class AccountState implements Serializable {
}
