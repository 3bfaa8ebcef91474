package com.dortevik.app.fenberia.standard.activity;

import java.io.Serializable;

/**
 * FenbeRiaReviewPayment for PaymentsTabFragment.
 */
public class FenbeRiaReviewPayment implements Serializable {
}
