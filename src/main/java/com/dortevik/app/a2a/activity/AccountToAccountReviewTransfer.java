package com.dortevik.app.a2a.activity;

import java.io.Serializable;

/**
 * AccountToAccountReviewTransfer for AccountToAccountFragment.
 */
public class AccountToAccountReviewTransfer implements Serializable {
}
