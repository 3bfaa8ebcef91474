package com.dortevik.app.c2c.activity;

import java.io.Serializable;

/**
 * CustomerToCustomerReviewPayment for C2cDashboardFragment.
 */
public class CustomerToCustomerReviewPayment implements Serializable {
}
