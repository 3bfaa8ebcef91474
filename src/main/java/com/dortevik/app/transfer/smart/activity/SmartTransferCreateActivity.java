package com.dortevik.app.transfer.smart.activity;

import com.dortevik.app.transfer.standard.activity.TransferCreateActivity;

import app.ledger.scheduled.query.ScheduledTransaction;
import app.service.request.CreateSmartTransferCall;

/**
 * Form for a new smart (sweep) transfer; the same rows as a standard transfer, sent as a smart
 * transfer.
 */
public class SmartTransferCreateActivity extends TransferCreateActivity {

    @Override
    public void submit(ScheduledTransaction transfer) {
        getCallManager().execute(new CreateSmartTransferCall(transfer));
    }
}
