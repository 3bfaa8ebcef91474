package com.dortevik.app.a2a.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dortevik.App;
import com.dortevik.DH21377.R;

import app.core.model.domain.transfer.ExternalTransfer;
import app.core.service.request.SubmitExternalTransferRequest;
import app.core.service.strings.AppStrings;
import app.mobile.util.format.AmountFormatter;
import app.mobile.util.format.DateFormatter;
import app.ui.buttons.ButtonBar;
import shared.app.ui.detail.BaseActivity;

/**
 * Shows an external-account transfer built by {@link AccountToAccountCreateTransfer} for a last
 * look, and sends it when the user confirms. A sent transfer closes the screen with RESULT_OK and
 * the server's text; backing out leaves RESULT_CANCELED, so the form stays open for changes.
 */
public class AccountToAccountConfirmTransfer extends BaseActivity {

    public ExternalTransfer transfer;

    @Override
    public void initViews(Bundle savedInstanceState) {
        transfer = (ExternalTransfer) getIntent().getSerializableExtra("com.dortevik.extra.TRANSFER");
    }

    @Override
    public void populateScreen() {
        addSummaryRow("", AmountFormatter.format(transfer.amount));
        addRow(label(R.string.alias_a2a_label_from_account_txt), transfer.fromAccount);
        addRow(label(R.string.alias_a2a_label_to_account_txt), transfer.toAccount);
        addRow(label(R.string.alias_a2a_label_start_date_txt), DateFormatter.format(transfer.startDate));
        if (transfer.memo != null && !transfer.memo.isEmpty()) {
            addRow(label(R.string.alias_a2a_label_memo_txt), transfer.memo);
        }
    }

    @Override
    public void setupButtons() {
        final ButtonBar.ButtonBarBuilder builder = new ButtonBar.ButtonBarBuilder();
        builder.setType(ButtonBar.ButtonBarType.CONFIRM);
        builder.text = label(R.string.alias_global_usermsgbuttonconfirm_txt);
        builder.listener = v -> getDispatcher().execute(new SubmitExternalTransferRequest(transfer));
        addButton(builder.build());
    }

    private static String label(int resId) {
        return AppStrings.INSTANCE.getString(resId);
    }

    /** 200: sent, the screen closes with the server's text; 201: the error is shown. */
    @Override
    public void onServiceResult(int requestCode, int resultCode, Bundle result) {
        if (requestCode != 27) {
            return;
        }
        if (resultCode == 200) {
            App.instance.getConfig().accountState.stale = true;
            final Intent data = new Intent();
            data.putExtra(Intent.EXTRA_TEXT, result.getString(Intent.EXTRA_TEXT));
            setResult(Activity.RESULT_OK, data);
            finish();
        } else if (resultCode == 201) {
            showError(result.getString(Intent.EXTRA_TEXT));
        }
    }
}
