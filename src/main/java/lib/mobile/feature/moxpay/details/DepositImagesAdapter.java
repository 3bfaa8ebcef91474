/*
 * Shows one merchant in an AlertDialog. newInstance stores the merchant in the fragment arguments,
 * onCreateDialog reads it back for the title and message, and the positive button reports it to
 * the parent fragment. Keeping the merchant in the arguments lets the dialog be rebuilt after the
 * fragment is recreated.
 */
package lib.mobile.feature.moxpay.details;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dortevik.DH21377.R;

import app.core.service.strings.AppStrings;
import lib.mobile.model.data.moxpay.Merchant;

/**
 * Dialog with a merchant's details; its pay button hands the merchant to the parent fragment (an
 * {@link ImageClickListener}).
 */
public class DepositImagesAdapter extends DialogFragment {

    /** Told when the user chooses to pay the merchant shown. */
    public interface ImageClickListener {
        void onMerchantSelected(Merchant merchant);
    }

    public static DepositImagesAdapter newInstance(final Merchant merchant) {
        final DepositImagesAdapter dialog = new DepositImagesAdapter();
        final Bundle args = new Bundle();
        // Merchant is Serializable, so the whole object, including its lists, goes into the Bundle
        // under the key that onCreateDialog reads.
        args.putSerializable("merchant", merchant);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        final Merchant merchant = (Merchant) requireArguments().getSerializable("merchant");
        return new AlertDialog.Builder(requireContext())
                .setTitle(merchant.name)
                .setMessage(merchant.description)
                .setPositiveButton(AppStrings.instance.getString(R.string.alias_history_item_action_pay_txt), (d, which) -> {
                    // The parent is checked at click time; when it is null or not a listener, the
                    // click only closes the dialog.
                    if (getParentFragment() instanceof ImageClickListener) {
                        ((ImageClickListener) getParentFragment()).onMerchantSelected(merchant);
                    }
                })
                .setNegativeButton(AppStrings.instance.getString(R.string.alias_global_usermsgbuttoncancel_txt), null)
                .create();
    }
}
