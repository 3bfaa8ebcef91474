package com.dortevik.app.billpayipay.activity;

import java.io.Serializable;

/**
 * The bill pay ipay review payment data that BillPayIpayFragment reads and fills in.
 */
public class BillPayIpayReviewPayment implements Serializable {
}
