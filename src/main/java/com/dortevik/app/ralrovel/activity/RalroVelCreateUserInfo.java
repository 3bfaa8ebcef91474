/*
 * Collects the payer's name, email, address and phone, then opens RalroVelCreatePayment with the
 * resulting UserInfo and the merchant extra passed through unchanged. The session's PaymentData
 * links visits: onInitialLoad prefills the fields from its stored userInfo, and submitUserInfo
 * writes back to it, both only while userInfoLocked is false. In standalone mode the payment
 * screen's result is passed up as is; otherwise it is translated to this screen's own result
 * codes. In both modes this screen then finishes, except for codes it does not translate.
 */
package com.dortevik.app.ralrovel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.app.ralrovel.RalroVelMerchantFragment;
import com.dortevik.widgets.calronex.address.AutoCompleteAddressComponent;

import app.core.model.address.Address2;
import lib.mobile.model.data.moxpay.Merchant;
import app.core.domain.model.moxpay.PaymentData;
import app.core.domain.model.moxpay.UserInfo;
import app.core.domain.banking.support.view.utils.Analytics;
import app.core.service.strings.AppStrings;
import app.core.theme.drawables.ButtonStyler;
import app.calronex.rows.BaseFormActivity;
import app.calronex.rows.RowType;
import app.core.widgets.ioform.fields.IoFormSelectorField;

public class RalroVelCreateUserInfo extends BaseFormActivity {
    /**
     * The extra key is derived from the canonical class name and read by RalroVelCreatePayment.
     */
    public static final String EXTRA_USER_INFO = RalroVelCreateUserInfo.class.getCanonicalName() + ".USER_INFO";

    /**
     * Rows created in initLayout. onInitialLoad, submitUserInfo and the save/restore methods use
     * them, so initLayout must run first.
     */
    public IoFormSelectorField firstNameField;
    public IoFormSelectorField lastNameField;
    public IoFormSelectorField emailField;
    public AutoCompleteAddressComponent addressField;
    public IoFormSelectorField phoneField;

    @Override
    public void initLayout() {
        setContentView(R.layout.ralrovel_v2_default_form);
        setRowContainer((ViewGroup) findViewById(R.id.entry_rows));

        Analytics.setHeader(this, AppStrings.instance.getString(R.string.alias_ralrovel_userinfo_header_txt), false);

        firstNameField = addSelectorField(AppStrings.instance.getString(R.string.alias_ralrovel_userinfofirstname_txt), "name", RowType.PAYEE);
        lastNameField = addSelectorField(AppStrings.instance.getString(R.string.alias_ralrovel_userinfolastname_txt), "last_name", RowType.BLANK);
        emailField = addSelectorField(AppStrings.instance.getString(R.string.alias_ralrovel_createpayment_email_label_txt), "email", RowType.EMAIL);
        addressField = addAddressField("address");
        // The address component gets its street label from a string resource id, not from resolved
        // text as the other rows do.
        addressField.setStreetLabel(R.string.alias_ralrovel_userinfoaddress_txt);

        phoneField = addSelectorField(AppStrings.instance.getString(R.string.alias_ralrovel_userinfophone_txt), "phone", RowType.PHONE);
        // The phone row is set non-editable, yet it still gets a phone input type with suggestions
        // turned off.
        phoneField.setEditable(false);
        phoneField.setInputType(InputType.TYPE_CLASS_PHONE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // Android's PhoneNumberFormattingTextWatcher reformats the text for the device locale as
        // it changes. The value read on submit can therefore contain separators.
        phoneField.addTextWatcher(new PhoneNumberFormattingTextWatcher());

        // The merchant extra is required here. The same extra is forwarded unchanged to
        // RalroVelCreatePayment on submit.
        final Merchant merchant = (Merchant) this.getIntent().getSerializableExtra(RalroVelMerchantFragment.EXTRA_MERCHANT);

        ((ViewGroup) findViewById(R.id.header)).setBackgroundColor(AppStrings.instance.getColor(R.string.alias_io_form_row_background_color_txt));

        ((TextView) findViewById(R.id.merchant_name)).setText(merchant.name);
        ((TextView) findViewById(R.id.merchant_description)).setText(merchant.description);
        Analytics.loadImage((ImageView) findViewById(R.id.merchant_image), merchant.imageUrl);

        final ImageView favoriteView = (ImageView) findViewById(R.id.favorite_icon);
        new ButtonStyler().setIcon(favoriteView, R.string.alias_ralrovel_favorite_icon_img);
        // The favorite icon shows only for merchants flagged as favorite.
        favoriteView.setVisibility(merchant.favorite ? View.VISIBLE : View.GONE);
    }

    /**
     * This builds UserInfo from the form fields and opens RalroVelCreatePayment with it. The session
     * copy is replaced only while user info is not locked, but the intent always carries the new
     * value.
     */
    public void submitUserInfo() {

        // The cast gives direct access to the builder fields. It holds only if UserInfo.builder
        // returns a BuilderImpl.
        UserInfo.BuilderImpl builder = (UserInfo.BuilderImpl) UserInfo.builder();
        builder.firstName = firstNameField.getValue();
        builder.lastName = lastNameField.getValue();
        builder.address = addressField.getValue();
        builder.phone = phoneField.getValue();
        builder.email = emailField.getValue();
        UserInfo userInfo = builder.build();

        PaymentData paymentData = App.instance.getConfig().session.paymentData;

        if (!paymentData.userInfoLocked) {
            paymentData.userInfo = userInfo;
        }

        final Intent intent = new Intent(RalroVelCreateUserInfo.this, RalroVelCreatePayment.class);
        intent.putExtra(EXTRA_USER_INFO, userInfo);
        intent.putExtra(RalroVelMerchantFragment.EXTRA_MERCHANT, getIntent().getSerializableExtra(RalroVelMerchantFragment.EXTRA_MERCHANT));
        // Request code 1 is handled in onActivityResult, which decides this screen's result from
        // the payment screen's outcome.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onInitialLoad(boolean firstLoad) {
        if (firstLoad) {
            PaymentData paymentData = App.instance.getConfig().session.paymentData;

            // While user info is locked, nothing is prefilled from the session, matching
            // submitUserInfo, which then does not write back either.
            if (!paymentData.userInfoLocked) {
                UserInfo userInfo = paymentData.userInfo;

                if (userInfo != null) {
                    // Names and address are set even when null. Phone and email are set only when
                    // present.
                    firstNameField.setValue(userInfo.firstName);
                    lastNameField.setValue(userInfo.lastName);
                    addressField.setValue(userInfo.address);

                    if (userInfo.phone != null) {
                        phoneField.setValue(userInfo.phone);
                    }

                    if (userInfo.email != null) {
                        emailField.setValue(userInfo.email);
                    }
                }
            }
        }
    }

    /**
     * Style the Done button for this activity
     *
     * @param doneButton the done button
     */
    @Override
    public void styleDoneButton(MaterialButton doneButton) {

        Analytics.setButtonText(doneButton, AppStrings.instance.getString(R.string.alias_global_nextbutton_txt));

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // submitUserInfo runs only when scrollToFirstInvalid returns true.
                if (scrollToFirstInvalid()) {
                    submitUserInfo();
                }
            }
        });
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        switch (requestCode) {
            case 1:
                // Standalone mode passes the payment screen's result code and data through
                // unchanged.
                if (App.instance.getConfig().session.paymentData.standalone) {
                    this.setResult(resultCode, data);
                }
                else {
                    // Map the payment screen's results to this screen's result codes
                    switch (resultCode) {
                        // Outside standalone mode, RESULT_OK becomes 444 and 600 becomes 555. Any
                        // other code returns before finish, so this screen stays open and no
                        // result is set.
                        case Activity.RESULT_OK:
                            this.setResult(444, data);
                            break;
                        case 600:
                            this.setResult(555, data);
                            break;
                        default:
                            return;
                    }
                }
                // Reached only after a result has been set in one of the branches above.
                this.finish();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public ScrollView getScrollView() {
        return this.findViewById(R.id.scroll_view);
    }

    /**
     * Get the done button for this activity
     *
     * @return the done button
     */
    @Override
    public MaterialButton getDoneButton() {
        return (MaterialButton) this.findViewById(R.id.btn_next);
    }

    @Override
    public void onRestoreInstanceState(Bundle inState) {
        super.onRestoreInstanceState(inState);

        // A saved address is applied only when non-null. onSaveInstanceState writes the key even
        // when the field's value is null.
        if (inState.getSerializable("address") != null) {
            addressField.setValue((Address2)inState.getSerializable("address"));
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the address is written by this class, as a Serializable under the key read back in
        // onRestoreInstanceState.
        outState.putSerializable("address", addressField.getValue());
    }
}
