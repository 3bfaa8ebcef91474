/*
 * Shows a payee for the user to confirm and then submits it as an add or an update. populateScreen
 * reads the payee from the intent and adds the name, nickname, account number and account type
 * rows, plus Confirm and Cancel buttons. Confirm calls submitPayee, which picks the request from
 * the EDIT_PAYEE flag. onServiceResult turns the outcomes of request codes 17 and 23 into activity
 * results for the caller.
 */
package com.dortevik.app.norvozo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dortevik.DH21377.R;

import app.core.data.model.p2p.P2pPayee;
import app.core.data.model.p2p.PayeeAccountType;
import app.core.service.request.AddP2pPayeeRequest;
import app.core.service.request.UpdateP2pPayeeRequest;
import app.core.service.strings.AppStrings;
import shared.app.ui.detail.BaseActivity;
import app.ui.buttons.ButtonBar;

import java.util.Objects;

/**
 * Confirmation screen for a new or edited payee. Confirm sends an add or an update depending on
 * the "com.dortevik.extra.EDIT_PAYEE" extra.
 */
public class NorvoZoSubmitPayee extends BaseActivity {

    @Override
    public String getScreenTitle() {

        return AppStrings.instance.getString(R.string.alias_internal_person_to_person_payee_confirm_title_txt);
    }

    @Override
    public void populateScreen() {

        final AppStrings strings = AppStrings.instance;

        // The payee extra must be present, and it is captured by the confirm listener, so the
        // payee shown is the one that gets submitted.
        final P2pPayee payee = getIntent().getParcelableExtra("com.dortevik.extra.PAYEE");

        //Title
        setHeaderText(payee.getFirstName() + " " + payee.getLastName());

        //Nickname
        final String payeeNickname = payee.getNickname();

        if (!TextUtils.isEmpty(payeeNickname)) {
            addDetailRow(Objects.requireNonNull(strings.getString(R.string.alias_internal_person_to_person_create_payee_nickname_txt)), payeeNickname);
        }

        // account number
        addDetailRow(Objects.requireNonNull(strings.getString(R.string.alias_internal_person_to_person_create_payee_account_number_txt)), payee.getAccountNumber());

        if (payee.getAccountType() != null) { // account type
            // When the account type is non-null it must be a PayeeAccountType.Option, or the cast
            // throws.
            addDetailRow(Objects.requireNonNull(strings.getString(R.string.alias_internal_person_to_person_create_payee_account_type_txt)), ((PayeeAccountType.Option) payee.getAccountType()).label);
        }

        final ButtonBar.ButtonBarBuilder confirmBuilder = new ButtonBar.ButtonBarBuilder();
        confirmBuilder.setType(ButtonBar.ButtonBarType.CONFIRM);

        confirmBuilder.onClickListener = v -> submitPayee(payee);

        addButton(confirmBuilder.build());

        final ButtonBar.ButtonBarBuilder cancelBuilder = new ButtonBar.ButtonBarBuilder();
        cancelBuilder.setType(ButtonBar.ButtonBarType.DELETE);
        cancelBuilder.text = AppStrings.instance.getString(R.string.alias_global_cancelbutton_txt);

        cancelBuilder.onClickListener = view -> {
            // Cancel reports 33 with no data, and NorvoZoReviewPayee also reports 33 when an edit
            // ends without result 30.
            setResult(33);
            finish();
        };

        addButton(cancelBuilder.build());
    }

    @Override
    public void onServiceResult(final int requestCode, final int resultCode, final Bundle results) {

        super.onServiceResult(requestCode, resultCode, results);

        Intent intent;

        if (requestCode == 17) {

            if (resultCode == 200) {

                intent = new Intent().putExtras(results);
                setResult(14, intent);
                finish();
            } else if (resultCode == 201) {

                // On failure of request 17 the result is set to 15 but the screen stays open with
                // an alert, so 15 reaches the caller only if the user then leaves and no later
                // setResult replaces it.
                setResult(15);
                showAlert(results.getString(Intent.EXTRA_TEXT));
            }
        }
        // An added payee closes with result 14 above, a changed one with 30 here.
        if (requestCode == 23) {

            if (resultCode == 200){

                intent = new Intent().putExtras(results);
                setResult(30, intent);
                finish();
            } else if (resultCode == 201) {

                // A failed request 23 shows the error text without setting any result.
                showError(results.getString(Intent.EXTRA_TEXT));
            }
        }
    }

    public void submitPayee(final P2pPayee payee) {

        // The flag defaults to false, so a missing extra submits an add.
        if (getIntent().getBooleanExtra("com.dortevik.extra.EDIT_PAYEE", false)) {
            getDispatcher().submit(new UpdateP2pPayeeRequest(payee));
        } else {
            getDispatcher().submit(new AddP2pPayeeRequest(payee));
        }
    }
}
