package com.app.platform.core.recurrence;

import java.io.Serializable;

/**
 * Frequency for LoansCreateActivity.
 */
public class Frequency implements Serializable {
}
