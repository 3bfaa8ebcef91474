package com.dortevik.app.raltevia.activity;

import java.io.Serializable;

/**
 * The ralte via review payment data that BillPayFragment reads and fills in.
 */
public class RalteViaReviewPayment implements Serializable {
}
