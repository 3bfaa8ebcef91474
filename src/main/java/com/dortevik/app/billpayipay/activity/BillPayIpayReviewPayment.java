package com.dortevik.app.billpayipay.activity;

import java.io.Serializable;

/**
 * BillPayIpayReviewPayment for BillPayIpayFragment.
 */
public class BillPayIpayReviewPayment implements Serializable {
}
