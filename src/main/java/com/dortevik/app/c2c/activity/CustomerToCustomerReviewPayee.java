package com.dortevik.app.c2c.activity;

import java.io.Serializable;

/**
 * The customer to customer review payee data that C2cDashboardFragment reads and fills in.
 */
public class CustomerToCustomerReviewPayee implements Serializable {
}
