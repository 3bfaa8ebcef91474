package com.dortevik.app.a2a.activity;

import java.io.Serializable;

/**
 * AccountToAccountCreateExternalAccount for AccountToAccountFragment.
 */
public class AccountToAccountCreateExternalAccount implements Serializable {
}
