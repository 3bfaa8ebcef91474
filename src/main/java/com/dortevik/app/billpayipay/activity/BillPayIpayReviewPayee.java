package com.dortevik.app.billpayipay.activity;

import java.io.Serializable;

/**
 * BillPayIpayReviewPayee for BillPayIpayFragment.
 */
public class BillPayIpayReviewPayee implements Serializable {
}
