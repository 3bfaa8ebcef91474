/*
 * Dialog fragment that edits one batch payee's amount and emits the edited Payee through
 * payeeSubject, which getPayeeObservable exposes. onCreateView fills a CurrencyEditText from the
 * payee and wires the cancel and save buttons. Save writes the entered amount into the payee
 * before publishing it. Cancel, save and dismissal all clear payee and localAmount.
 * onSaveInstanceState stores both fields so a recreated dialog can rebuild itself from the bundle.
 */
package app.payee.batchedit;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.material.button.MaterialButton;
import com.dortevik.DH21377.R;
import com.dortevik.widgets.CurrencyEditText;

import app.mobile.core.model.payee.Payee;
import app.core.service.strings.AppStrings;
import app.base.fragment.BaseDialogFragment;
import j.e_2;
import j.v.c_2;

import java.math.BigDecimal;

/**
 * Edits the amount of one batch payee. setTargetPayee must be called before the view is created,
 * unless the dialog is being restored from saved state.
 */
public class EditBatchValueDialog extends BaseDialogFragment {
    /**
     * The payee being edited. It is null between edits, because cancel, save and onDismiss all
     * reset it.
     */
    public Payee payee;
    public CurrencyEditText amountEntry;
    public BigDecimal localAmount;
    public final c_2<Payee> payeeSubject = c_2.n();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_edit_batch_value, container, false);
        // On recreation the payee is read from the bundle, unless setTargetPayee already supplied
        // one.
        if (payee == null && savedInstanceState != null) {
            payee = (Payee) savedInstanceState.getSerializable("com.dortevik.extra.PAYEE");
        }

        if (payee == null && savedInstanceState == null) {
            throw new IllegalStateException("Attempted to create edit dialog without calling 'setTargetPayee'");
        }
        amountEntry = (CurrencyEditText) v.findViewById(R.id.amount_entry);
        // A fresh dialog shows the payee's stored amount. On restore, only a non-null saved local
        // amount is written into the entry.
        if (savedInstanceState == null) {
            amountEntry.setAmount(payee.amount);
        } else {
            localAmount = (BigDecimal) savedInstanceState.getSerializable("com.dortevik.extra.LOCAL_AMOUNT");
            if(localAmount != null){
                amountEntry.setAmount(localAmount);
            }
        }

        // On restore this can be null when the bundle held no payee, in which case the title is
        // skipped.
        if (payee != null) {
            getDialog().setTitle(payee.title);
        }

        Button cancelBtn = (MaterialButton) v.findViewById(R.id.btn_cancel);
        cancelBtn.setText(AppStrings.instance.getString(R.string.alias_global_usermsgbuttoncancel_txt));
        Button saveBtn = (MaterialButton) v.findViewById(R.id.btn_save);
        saveBtn.setText(AppStrings.instance.getString(R.string.alias_global_usermsgbuttonconfirm_txt));

        // Hides rather than dismisses, so the fields are cleared here directly.
        cancelBtn.setOnClickListener(v1 -> {
            payee = null;
            localAmount = null;
            getDialog().hide();
        });

        saveBtn.setOnClickListener(v1 -> {
            // Both fields receive the entry's current value, which is read once for each field.
            payee.amount = amountEntry.getAmount();
            payee.editedAmount = amountEntry.getAmount();
            // Publish the edited payee to subscribers
            payeeSubject.b.b(payee);
            payee = null;
            localAmount = null;
            getDialog().hide();
        });

        return v;
    }


    /**
     * If the view already exists, the entry is refreshed at once. Otherwise onCreateView reads
     * payee.amount later.
     */
    public void setTargetPayee(Payee p) {
        payee = p;
        if (amountEntry != null) {
            amountEntry.setAmount(p.amount);
        }
    }

    public e_2<Payee> getPayeeObservable() {
        return payeeSubject;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The dialog is resized only when both the dialog and its window exist.
        if (getDialog() != null && getDialog().getWindow() != null) {
            setWrapContentSize();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Because of this clearing, a reused instance needs setTargetPayee again before its view
        // is recreated.
        payee = null;
        localAmount = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Either value may be null here. onCreateView handles a null payee or a null local amount
        // on restore.
        outState.putSerializable("com.dortevik.extra.PAYEE", payee);
        outState.putSerializable("com.dortevik.extra.LOCAL_AMOUNT", localAmount);
    }

}
