package com.dortevik.app.accountdetails.activity;

import java.io.Serializable;

/**
 * AccountDetails for AccountDetailsFragment.
 */
public class AccountDetails implements Serializable {
}
