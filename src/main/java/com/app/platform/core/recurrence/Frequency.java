package com.app.platform.core.recurrence;

import java.io.Serializable;

/**
 * The frequency data that LoansCreateActivity reads and fills in.
 */
public class Frequency implements Serializable {
}
