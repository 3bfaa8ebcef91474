/*
 * Builds a dialog with one button for each payment type that the app's string-backed settings
 * enable, and reports the user's choice to the target fragment. onCreate must run first. It checks
 * that the target fragment implements PaymentTypeListener and stores it in listener, which
 * onCreateDialog and onClick both call. onCreateDialog walks every PaymentType constant, shows and
 * wires the matching button when its flag is true, and collects the enabled types. Every click,
 * cancel included, ends in dismiss, and only the three type buttons report a selection.
 */
package app.fenberia.paymentdialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import d.b.k.AlertController;

import com.google.android.material.button.MaterialButton;
import com.dortevik.DH21377.R;

import app.util.errors.UnhandledLoginTypeException;
import app.core.service.strings.AppStrings;

import d.b.k.j_2;
import d.l.d.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog used to show the various types of Payments a customer can make
 */
public final class CreatePaymentDialog extends c_2 implements View.OnClickListener {

    /**
     * Listener for {@link PaymentType} being selected
     */
    public PaymentTypeListener listener;

    /**
     * Creates the {@link Dialog} once the Fragment is ready to show it.
     *
     * @param savedInstanceState the saved instance state
     *
     * @return the dialog
     */
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        final AppStrings appStrings = AppStrings.instance;

        final j_2.a_2 dialogBuilder = new j_2.a_2(getActivity());
        dialogBuilder.a.r = true;

        final String title = appStrings.getString(R.string.alias_retail_plus_create_payment_dialog_title_txt);
        dialogBuilder.a.f = title;

        // Inflated without a parent view. It is stored into the builder's params further down.
        final View dialogView = getActivity().getLayoutInflater().inflate(R.layout.create_smallbusiness_payment_dialog, null);

        final AppStrings strings = AppStrings.instance;
        // Collects the enabled types so the check after the loop can tell when exactly one is
        // available.
        final List<PaymentType> paymentTypes = new ArrayList<>();
        Button button;

        // values() yields STANDARD, BATCH, TAX in declaration order. Each flag defaults to false
        // when absent, so a missing setting leaves that button unwired and unshown by this code.
        for (final PaymentType paymentType : PaymentType.values()) {
            switch (paymentType) {
                case STANDARD:
                    // STANDARD is offered if either the ACH-initiate flag or the wire-initiate
                    // flag is true. When both are false its button is left untouched.
                    if (strings.getBoolean(R.string.alias_is_ach_initiate_enabled, false)
                            || strings.getBoolean(R.string.alias_is_wire_initiate_enabled, false)) {

                        paymentTypes.add(paymentType);
                        button = (MaterialButton) dialogView.findViewById(R.id.standard);
                        // The label comes from the enum's toString, which looks up labelResId
                        // through AppStrings.
                        button.setText(PaymentType.STANDARD.toString());
                        button.setOnClickListener(this);
                        button.setVisibility(View.VISIBLE);
                    }
                    break;

                case BATCH:
                    if (strings.getBoolean(R.string.alias_is_ach_batch_enabled, false)) {

                        paymentTypes.add(paymentType);
                        button = (MaterialButton) dialogView.findViewById(R.id.batch);
                        button.setText(PaymentType.BATCH.toString());
                        button.setOnClickListener(this);
                        button.setVisibility(View.VISIBLE);
                    }
                    break;

                case TAX:
                    if (strings.getBoolean(R.string.alias_retail_plus_is_tax_enabled, false)) {
                        paymentTypes.add(paymentType);
                        button = (MaterialButton) dialogView.findViewById(R.id.tax);
                        button.setText(PaymentType.TAX.toString());
                        button.setOnClickListener(this);
                        button.setVisibility(View.VISIBLE);
                    }
                    break;

                default:
                    // Every current constant has its own case, so this is reached only if a
                    // PaymentType constant is added without one.
                    throw new UnhandledLoginTypeException(paymentType);
            }
        }

        // Cancel has no case in onClick, so a tap falls to default there and only dismisses.
        final Button cancelButton = (MaterialButton) dialogView.findViewById(R.id.cancel);
        cancelButton.setText(strings.getString(R.string.alias_alerts_preferencedialogcancelbtn_txt));
        cancelButton.setOnClickListener(this);

        // With a single available type there is nothing to choose: select it directly
        if (paymentTypes.size() == 1) {
            // listener is set here because onCreate runs before onCreateDialog and either assigns
            // it or throws. For example, with only the batch flag true, BATCH is reported and
            // dismiss is requested at once, yet the dialog is still built and returned below.
            listener.onPaymentTypeSelected(paymentTypes.get(0));
            dismiss();

        }

        final AlertController.b_2 params = dialogBuilder.a;
        params.z = dialogView;
        params.y = 0;
        params.E = false;

        return dialogBuilder.a();
    }

    @Override
    public void onClick(final View v) {

        // Maps the clicked view id to a type. Any other id, such as cancel, reports nothing.
        switch (v.getId()) {
            case R.id.standard:
                listener.onPaymentTypeSelected(PaymentType.STANDARD);
                break;

            case R.id.batch:
                listener.onPaymentTypeSelected(PaymentType.BATCH);
                break;

            case R.id.tax:
                listener.onPaymentTypeSelected(PaymentType.TAX);
                break;

            default:
                // Do Nothing
                break;
        }

        // Runs for every click, so each button closes the dialog after at most one listener call.
        dismiss();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Rejects a null or non-listener target fragment before any dialog code can reach
        // listener.
        if (!(getTargetFragment() instanceof PaymentTypeListener)) {
            throw new IllegalArgumentException(new StringBuilder()
                    .append("host fragment must implement ")
                    .append(PaymentTypeListener.class.getCanonicalName())
                    .toString());
        }

        listener = (PaymentTypeListener) getTargetFragment();
    }

    /**
     * Types of actions that a customer can perform
     */
    public enum PaymentType {
        STANDARD(R.string.alias_retail_plus_create_payment_dialog_recipient_label_txt),

        BATCH(R.string.alias_retail_plus_create_payment_dialog_batch_label_txt),

        TAX(R.string.alias_retail_plus_create_payment_dialog_tax_label_txt);

        /**
         * String resource of the label
         */
        public final int labelResId;

        @Override
        public String toString() {
            // Resolved on each call, so the label reflects AppStrings at the moment toString runs.
            return AppStrings.instance.getString(labelResId);
        }

        PaymentType(final int resId) {
            labelResId = resId;
        }
    }

    /**
     * A Listener interface for getting the {@link PaymentType} selected
     */
    public interface PaymentTypeListener {
        /**
         * Notifies of {@link PaymentType} being selected using the dialog
         *
         * @param paymentType the {@link PaymentType}
         */
        void onPaymentTypeSelected(PaymentType paymentType);
    }
}
