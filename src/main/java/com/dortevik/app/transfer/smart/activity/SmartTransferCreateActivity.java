package com.dortevik.app.transfer.smart.activity;

import com.dortevik.app.transfer.standard.activity.TransferCreateActivity;

/**
 * Form for a new smart (sweep) transfer; the same rows as a standard transfer.
 */
public class SmartTransferCreateActivity extends TransferCreateActivity {
}
