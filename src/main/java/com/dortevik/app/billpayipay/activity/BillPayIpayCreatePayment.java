package com.dortevik.app.billpayipay.activity;

import java.io.Serializable;

/**
 * BillPayIpayCreatePayment for BillPayIpayFragment.
 */
public class BillPayIpayCreatePayment implements Serializable {
}
