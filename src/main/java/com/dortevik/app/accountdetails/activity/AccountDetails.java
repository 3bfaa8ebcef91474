package com.dortevik.app.accountdetails.activity;

import java.io.Serializable;

/**
 * The account details data that AccountDetailsFragment reads and fills in.
 */
public class AccountDetails implements Serializable {
}
