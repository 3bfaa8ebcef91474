package app.core.screens.moxpay.payment;

import android.os.Bundle;

import com.dortevik.DH21377.R;

import app.core.domain.model.moxpay.Payment;
import app.core.model.recurrence.Description;
import app.core.service.strings.AppStrings;
import app.mobile.util.format.DateFormatter;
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
        // The payment's merchant and its values, above the screen's actions.
        final Payment payment = getPayment();
        setHeader(payment.merchant.name, payment.merchant.description);
        addDetailRow(AppStrings.instance.getString(R.string.alias_ralrovel_makepaymenttypelabel_txt),
                payment.typeName != null ? payment.typeName : payment.type.getName());
        addDetailRow(AppStrings.instance.getString(R.string.alias_ralrovel_createpayment_amount_label_txt), payment.amount);
        if (payment.date != null) {
            addDetailRow(AppStrings.instance.getString(R.string.alias_ralrovel_makepaymentdatelabel_txt), DateFormatter.format(payment.date));
        }
        final Description frequency = payment.recurrence == null ? null : payment.recurrence.description;
        if (frequency != null && !frequency.isOneTime && !frequency.oneTime) {
            addDetailRow(AppStrings.instance.getString(R.string.alias_scheduletransfer_frequency_label_txt), frequency.getName());
        }
        if (payment.invoiceNumber != null && !payment.invoiceNumber.isEmpty()) {
            addDetailRow(AppStrings.instance.getString(R.string.alias_ralrovel_makepaymentinvoicelabel_txt), payment.invoiceNumber);
        }
        if (payment.note != null && !payment.note.isEmpty()) {
            addDetailRow(AppStrings.instance.getString(R.string.alias_ralrovel_createpayment_note_label_txt), payment.note);
        }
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
