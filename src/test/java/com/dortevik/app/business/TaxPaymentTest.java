package com.dortevik.app.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.fenberia.tax.activity.TaxPaymentCreateActivity;
import com.dortevik.app.fenberia.tax.activity.TaxPaymentSubmitActivity;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dialog.DatePickerDialog;
import platform.core.domain.model.tax.PaymentBase;

/** The tax payment form from the hub, fed by the server's tax authorities and forms: its total must equal its parts. */
@RunWith(RobolectricTestRunner.class)
public class TaxPaymentTest {

    /** Fills the form for a 941 payment of the total, split in the three amounts given. */
    static void fill(TaxPaymentCreateActivity form, String total, String... parts) throws Exception {
        form.jurisdictionSpinner.setValue(form.jurisdictionSpinner.getData().get(0));
        SignedIn.settle();
        form.formTypeSpinner.setValue(form.formTypeSpinner.getData().get(0));
        SignedIn.settle();
        form.amountEntry.setValue(new BigDecimal(total));
        for (int i = 0; i < parts.length; i++) {
            form.subAmountEntries.get(i).setValue(new BigDecimal(parts[i]));
        }
        form.offsetAccountSpinner.setValue(form.offsetAccountSpinner.getData().get(0));
        form.periodMonthSpinner.setValue(form.periodMonthSpinner.getData().get(3));
        form.periodYearSpinner.setValue(form.periodYearSpinner.getData().get(3));
        SignedIn.settle();
        form.paymentDate.clickListeners.get(0).onClick(form.paymentDate.getView());
        SignedIn.settle();
        ((android.app.DatePickerDialog) ((DialogFragment) form.getSupportFragmentManager().findFragmentByTag(DatePickerDialog.TAG))
                .getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedIn.settle();
    }


    @Test
    public void theTaxFormsAmountMustEqualItsParts() throws Exception {
        final SignedIn app = SignedIn.start();
        final Activity dashboard = BusinessHubTest.open(app, R.id.btn_retail_plus);
        final TaxPaymentCreateActivity form = StandardPaymentTest.create(dashboard, R.id.tax);
        assertEquals("Internal Revenue Service", form.jurisdictionSpinner.getData().get(0).getName());

        fill(form, "1000.00", "620.00", "145.00", "230.00");
        form.getDoneButton().performClick();
        assertEquals("sub-amounts must add to total", form.amountEntry.layout.getError().toString());
        assertEquals(null, shadowOf(form).peekNextStartedActivity());

        form.subAmountEntries.get(2).setValue(new BigDecimal("235.00"));
        form.getDoneButton().performClick();
        final Intent review = shadowOf(form).peekNextStartedActivity();
        assertEquals(TaxPaymentSubmitActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(new BigDecimal("1000.00"), ((PaymentBase.PaymentFields) review.getSerializableExtra("com.dortevik.intent.extra.payment")).amount);
    }
}
