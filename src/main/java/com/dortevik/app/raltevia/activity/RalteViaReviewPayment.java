package com.dortevik.app.raltevia.activity;

import java.io.Serializable;

/**
 * RalteViaReviewPayment for BillPayFragment.
 */
public class RalteViaReviewPayment implements Serializable {
}
