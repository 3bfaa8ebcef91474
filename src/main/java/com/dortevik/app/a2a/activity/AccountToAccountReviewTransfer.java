package com.dortevik.app.a2a.activity;

import java.io.Serializable;

/**
 * The account to account review transfer data that AccountToAccountFragment reads and fills in.
 */
public class AccountToAccountReviewTransfer implements Serializable {
}
