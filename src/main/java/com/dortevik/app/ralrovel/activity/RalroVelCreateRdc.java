/*
 * Collects a check image and a bill image for an RDC payment, then hands a completed Payment to
 * RalroVelSubmitPayment. The header shows the merchant from the intent extra. Two image-capture
 * rows each launch a camera screen, or, when an image already exists, an image viewer that carries
 * the camera intent as a retake option. Captured file names come back through onActivityResult
 * into each row's payload. On submit, the Payment.Builder passed in the intent is filled from
 * those payloads. On destroy, that same builder is stored as the session's pending payment unless
 * submission succeeded, so onInitialLoad can restore the paths on a later visit.
 */
package com.dortevik.app.ralrovel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.app.check.CameraPreview;
import com.dortevik.app.check.ViewImageActivity;
import com.dortevik.app.ralrovel.RalroVelMerchantFragment;

import lib.mobile.model.data.moxpay.Merchant;
import app.core.domain.model.moxpay.Payment;
import app.core.domain.model.moxpay.PaymentData;
import app.core.data.model.payment.PaymentType;
import app.core.domain.banking.support.view.utils.Analytics;
import app.core.service.strings.AppStrings;
import app.core.theme.drawables.ButtonStyler;
import app.calronex.rows.BaseFormActivity;
import app.calronex.rows.RowType;
import ui.imageform.ImageFormWidget;
import app.core.widgets.ioform.validation.ClickListenerBase;

/**
 * Form for capturing the check and bill images of a RalroVel RDC payment.
 */
public class RalroVelCreateRdc extends BaseFormActivity {

    /**
     * Set from the session's pending payment on first load and carried through the instance state
     * bundle. Submission reads the rows' payloads instead of these fields.
     */
    public String checkFilePath;
    public String billFilePath;
    /**
     * Image rows whose payloads are the file names returned by the capture screens. A null payload
     * means no image has been captured yet.
     */
    public ImageFormWidget<String> checkImage;
    public ImageFormWidget<String> billImage;
    /**
     * Becomes true only when the submit screen returns RESULT_OK. onDestroy uses it to decide
     * whether the pending payment is cleared or saved.
     */
    private boolean paymentSubmitted;

    @Override
    public void initLayout() {
        setContentView(R.layout.ralrovel_v2_default_form);
        setRowContainer((ViewGroup) findViewById(R.id.entry_rows));

        Analytics.applyContentDefaults(findViewById(android.R.id.content));

        // Set header text
        Analytics.setHeader(this, AppStrings.instance.getString(R.string.alias_ralrovel_create_payment_header_txt), false);

        // The merchant extra is required, because its fields are read directly below. Without it,
        // the header setup throws before any row is added.
        final Merchant merchant = (Merchant) this.getIntent().getSerializableExtra(RalroVelMerchantFragment.EXTRA_MERCHANT);

        ((ViewGroup) findViewById(R.id.header)).setBackgroundColor(AppStrings.instance.getColor(R.string.alias_io_form_row_background_color_txt));

        // Populate the header info
        ((TextView) findViewById(R.id.merchant_name)).setText(merchant.name);
        ((TextView) findViewById(R.id.merchant_description)).setText(merchant.description);
        Analytics.loadImage((ImageView) findViewById(R.id.merchant_image), merchant.imageUrl);

        final ImageView favoriteView = (ImageView) findViewById(R.id.favorite_icon);
        new ButtonStyler().setIcon(favoriteView, R.string.alias_ralrovel_favorite_icon_img);
        // The favorite icon shows only for merchants flagged as favorite. It is removed from
        // layout otherwise.
        favoriteView.setVisibility(merchant.favorite ? View.VISIBLE : View.GONE);

        checkImage = addListField(AppStrings.instance.getString(R.string.alias_ralrovel_createpayment_check_image_label_txt), "check_image", RowType.IMAGE_CAPTURE);
        billImage = addListField(AppStrings.instance.getString(R.string.alias_ralrovel_createpayment_bill_image_label_txt), "bill_image", RowType.IMAGE_CAPTURE);

        checkImage.setClickListener(view -> {
            Analytics.getTracker().trackEvent(2132);

            Intent cameraIntent;
            // When the camera check passes, the intent comes from Analytics.buildCameraIntent.
            // Otherwise the built-in CameraPreview screen is used, with the check instructions
            // passed as an extra.
            if(Analytics.isCameraPermitted(AppStrings.instance)) {
                cameraIntent = Analytics.buildCameraIntent(RalroVelCreateRdc.this, true);
            }
            else {
                cameraIntent = new Intent(RalroVelCreateRdc.this, CameraPreview.class);
                cameraIntent.putExtra("com.dortevik.app.EXTRA_INSTRUCTIONS_NAME", getString(R.string.alias_camera_check_instructions_txt));
            }

            // With an existing image, show it first and offer the camera as retake
            Intent startIntent;
            // With a prior image, ViewImageActivity opens first and receives the camera intent as
            // its retake extra. The user sees the current image before deciding to recapture.
            if(checkImage.getPayload()!=null) {
                startIntent = new Intent(RalroVelCreateRdc.this, ViewImageActivity.class);
                startIntent.putExtra("IMAGE_FILE_NAME", checkImage.getPayload());
                startIntent.putExtra("com.dortevik.extra.RETAKE_INTENT", cameraIntent);
            }
            else {
                startIntent = cameraIntent;
            }

            // The request code depends on the camera intent's target, not on the intent actually
            // started. CameraPreview gives 100, which onActivityResult reads back as a check
            // capture. Any other target gives 103, which reaches the default branch and goes to
            // super. For example, when the camera check fails, the target is CameraPreview and the
            // code is 100, even if ViewImageActivity is the screen launched.
            final int requestCode = cameraIntent.getComponent().getClassName().equals(CameraPreview.class.getCanonicalName()) ? 100 : 103;
            startActivityForResult(startIntent, requestCode);
        });

        // Validator for the check row. hasNoValue reports the field as empty only when its path is
        // null, so any captured path satisfies it.
        checkImage.addValidator(new ClickListenerBase() {
            @Override
            public void onClick(View v) {
                ImageButton imageButton = (ImageButton) v;

                checkImage.showError("");
            }

            @Override
            public boolean hasNoValue(Object field) {
                String path = (String)field;
                return path == null;
            }
        });

        // The bill row always uses CameraPreview with bill instructions, wrapped in
        // ViewImageActivity when an image already exists. Both cases use request code 101.
        billImage.setClickListener(view -> {
            Analytics.getTracker().trackEvent(2133);

            Intent intent = new Intent(RalroVelCreateRdc.this, CameraPreview.class);
            intent.putExtra("com.dortevik.app.EXTRA_INSTRUCTIONS_NAME", getString(R.string.alias_camera_bill_instructions_txt));

            if(billImage.getPayload()!=null) {
                Intent startIntent = new Intent(RalroVelCreateRdc.this, ViewImageActivity.class);
                startIntent.putExtra("IMAGE_FILE_NAME", billImage.getPayload());
                startIntent.putExtra("com.dortevik.extra.RETAKE_INTENT", intent);
                intent = startIntent;
            }

            startActivityForResult(intent, 101);
        });
    }

    /**
     * Completes the {@link Payment.Builder} passed in the intent with the captured image paths
     * and opens {@link RalroVelSubmitPayment} with the built {@link Payment}.
     */
    public void createPayment() {
        Analytics.getTracker().trackEvent(2125);

        // The builder comes from RalroVelCreatePayment's incomplete-payment extra. If that extra
        // is missing, the assignments below throw.
        Payment.Builder builder = (Payment.Builder) this.getIntent().getSerializableExtra(
                RalroVelCreatePayment.EXTRA_INCOMPLETE_PAYMENT);

        // The paths come from the row payloads, which onActivityResult sets after each capture. A
        // row with no capture contributes null.
        builder.checkFilePath = checkImage.getPayload();
        builder.billFilePath = billImage.getPayload();

        Payment payment = builder.build();

        final Intent submitIntent = new Intent(this, RalroVelSubmitPayment.class);
        submitIntent.putExtra("com.dortevik.intent.extra.EXTRA_PAYMENT", payment);
        // onActivityResult handles request 102. It forwards the result, and on RESULT_OK it
        // finishes and marks the payment submitted.
        this.startActivityForResult(submitIntent, 102);
    }

    @Override
    public void onInitialLoad(boolean firstLoad) {
        if (firstLoad) {
            PaymentData paymentData = App.instance.getConfig().session.paymentData;
            Payment.Builder paymentBuilder = paymentData.pendingPayment;

            // Only an RDC-type pending builder is restored, so a draft of another payment type
            // never fills these rows. Each path is applied only when it is present.
            if ((paymentBuilder != null) && (paymentBuilder.type == PaymentType.RDC)) {
                if (paymentBuilder.getCheckFilePath() != null) {
                    checkFilePath = paymentBuilder.getCheckFilePath();
                    // The stored path drives both the displayed image and the row value.
                    checkImage.setImagePath(checkFilePath);
                    checkImage.setValue(checkFilePath);
                }

                if (paymentBuilder.getBillFilePath() != null) {
                    billFilePath = paymentBuilder.getBillFilePath();
                    billImage.setImagePath(billFilePath);
                    billImage.setValue(billFilePath);
                }
            }
        }
    }

    /**
     * Retrieve the scroll view for this activity
     *
     * @return the scroll view
     */
    @Override
    public ScrollView getScrollView() {
        return (ScrollView) this.findViewById(R.id.scroll_view);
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
    public void styleDoneButton(final MaterialButton doneButton) {
        doneButton.setOnClickListener(view -> {
            // Submission runs only when scrollToFirstInvalid returns true, which depends on the
            // rows' validators such as the check image one.
            if (scrollToFirstInvalid()) {
                createPayment();
            }
        });
    }

    @Override
    public void onDestroy() {

        // After a successful submit, the pending draft is dropped. Otherwise the intent's builder
        // receives the current payloads and is kept in the session, so onInitialLoad can show the
        // images again. This runs on every destroy, including configuration changes, so the draft
        // is rewritten each time.
        PaymentData paymentData = App.instance.getConfig().session.paymentData;
        if (paymentSubmitted) {
            paymentData.pendingPayment = null;
        } else {
            Payment.Builder paymentBuilder = (Payment.Builder) this.getIntent().getSerializableExtra(
                    RalroVelCreatePayment.EXTRA_INCOMPLETE_PAYMENT);

            paymentBuilder.checkFilePath = checkImage.getPayload();
            paymentBuilder.billFilePath = billImage.getPayload();

            paymentData.pendingPayment = paymentBuilder;
        }

        super.onDestroy();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        switch (requestCode) {
            case 100:
                // Only result code 1 from a capture screen is accepted. Any other result leaves
                // the row unchanged.
                if(resultCode!=1) {
                    return;
                }

                if(data!=null) {
                    // The returned file name becomes both the payload used for submission and the
                    // previewed image. A missing extra yields null for both.
                    checkImage.setPayload(data.getStringExtra("IMAGE_FILE_NAME"));
                    checkImage.setImagePath(data.getStringExtra("IMAGE_FILE_NAME"));
                }

                break;

            case 101:
                if (resultCode != 1) {
                    return;
                }

                if(data != null) {
                    billImage.setPayload(data.getStringExtra("IMAGE_FILE_NAME"));
                    billImage.setImagePath(data.getStringExtra("IMAGE_FILE_NAME"));
                }
                break;

            case 102:
                // The submit screen's result and data are forwarded before the RESULT_OK check. A
                // non-OK code, such as 600, therefore reaches the caller whenever this screen
                // later finishes.
                this.setResult(resultCode, data);

                if (resultCode != Activity.RESULT_OK) {
                    return;
                }

                // The flag must be set before finish, so the onDestroy that follows clears the
                // pending payment instead of saving it.
                paymentSubmitted = true;
                this.finish();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle inState) {
        super.onRestoreInstanceState(inState);

        // Only the path fields are restored here. The rows are not updated from them.
        checkFilePath = (String) inState.getString("com.dortevik.extra.CHECK_FILE");
        billFilePath = (String) inState.getString("com.dortevik.extra.BILL_FILE");
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Keys are written only for non-null paths. A missing key reads back as null in
        // onRestoreInstanceState.
        if (checkFilePath != null) {
            outState.putSerializable("com.dortevik.extra.CHECK_FILE", checkFilePath);
        }

        if (billFilePath != null) {
            outState.putSerializable("com.dortevik.extra.BILL_FILE", billFilePath);
        }
    }
}
