package com.dortevik.app.billpayipay.activity;

import java.io.Serializable;

/**
 * The bill pay ipay review payee data that BillPayIpayFragment reads and fills in.
 */
public class BillPayIpayReviewPayee implements Serializable {
}
