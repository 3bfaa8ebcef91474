package com.dortevik.app.fenberia.standard.activity;

import java.io.Serializable;

/**
 * The fenbe ria review payment data that PaymentsTabFragment reads and fills in.
 */
public class FenbeRiaReviewPayment implements Serializable {
}
