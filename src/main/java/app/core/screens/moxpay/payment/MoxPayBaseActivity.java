package app.core.screens.moxpay.payment;

import android.os.Bundle;

import app.core.domain.model.moxpay.Payment;
import core.banking.ui.detail.DetailActivity;

/**
 * Base of the merchant payment (moxpay) review and submit screens. The payment comes in the
 * "com.dortevik.intent.extra.EXTRA_PAYMENT" extra; subclasses add their action bars in
 * buildActions and hear call results in onCustomResult.
 */
public class MoxPayBaseActivity extends DetailActivity {

    public Payment getPayment() {
        return (Payment) getIntent().getSerializableExtra("com.dortevik.intent.extra.EXTRA_PAYMENT");
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setupRegistrationDialog(savedInstanceState);
    }

    @Override
    public void initLayout() {
        buildActions();
    }

    /** Adds the screen's action bars. */
    public void buildActions() {
    }

    /** Prepares the dialog offered when the user must register before paying. */
    public void setupRegistrationDialog(Bundle savedInstanceState) {
    }

    @Override
    public void onBundleResult(int requestId, int resultCode, Bundle result) {
        super.onBundleResult(requestId, resultCode, result);
        onCustomResult(requestId, resultCode, result);
    }

    /** Every call result, with its request id, result code and data. */
    public void onCustomResult(int requestId, int resultCode, Bundle payload) {
    }
}
