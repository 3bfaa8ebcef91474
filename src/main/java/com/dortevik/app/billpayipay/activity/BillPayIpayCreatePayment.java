package com.dortevik.app.billpayipay.activity;

import java.io.Serializable;

/**
 * The bill pay ipay create payment data that BillPayIpayFragment reads and fills in.
 */
public class BillPayIpayCreatePayment implements Serializable {
}
