package com.dortevik.app.a2a.activity;

import java.io.Serializable;

/**
 * The account to account create external account data that AccountToAccountFragment reads and fills in.
 */
public class AccountToAccountCreateExternalAccount implements Serializable {
}
