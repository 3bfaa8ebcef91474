package com.dortevik.app.c2c.activity;

import java.io.Serializable;

/**
 * CustomerToCustomerReviewPayee for C2cDashboardFragment.
 */
public class CustomerToCustomerReviewPayee implements Serializable {
}
