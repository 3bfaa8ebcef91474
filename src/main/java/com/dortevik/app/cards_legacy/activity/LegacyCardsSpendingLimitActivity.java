/*
 * Lets the user view and change a card's per-transaction spending limit with a seek bar and a
 * currency text field that stay in step, then send the new amount or turn the control off.
 * onCreateContent reads the card and a locked flag from the launching intent, fills the views and
 * calls bindAmountControls, which ties both inputs to the shared selectedAmount field; the seek
 * bar works in steps of 25. The save button, the back prompt and the disable prompt send requests
 * through getCallManager. onBundleResult handles the replies by returning the updated card to the
 * caller with setResult and finishing, or by showing an error toast.
 */
package com.dortevik.app.cards_legacy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.dortevik.DH21377.R;
import com.dortevik.widgets.CurrencyEditText;

import d.b0.w;

import e.f.a.b.j_2;
import e.f.a.b.m;
import e.f.a.b.n;
import e.f.a.b.p;
import app.core.theme.drawables.ButtonStyler;
import app.service.request.DisableCardControlsRequest;
import app.core.data.request.SetTransactionAmountRequest;
import app.core.service.strings.AppStrings;
import app.core.model.cards.BankCard;
import app.core.domain.banking.support.view.utils.Analytics;
import app.base.fragment.BaseActivity;
import app.login.PopupHelper;
import app.mobile.util.format.AmountFormatter;
import app.dialog.MessageDialog;

import j.o.o;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.concurrent.TimeUnit;

/**
 * <code>LegacyCardsSpendingLimitActivity</code> displays user's card info and manages setting or modifying of per transaction limits
 */
@Deprecated
public class LegacyCardsSpendingLimitActivity extends BaseActivity implements MessageDialog.MessageDialogListener
{

    /**
     * Loads the lock icon and the disable-controls image into their ImageViews from string
     * resource ids.
     */
    public final ButtonStyler imageLoader = new ButtonStyler();
    /**
     * Card passed in by the launching activity; its amount and maxAmount strings are parsed as
     * numbers throughout, and maxAmount must hold a whole number because it is also read with
     * Integer.parseInt.
     */
    public BankCard bankCard;
    public TextView limitValueView;
    public CurrencyEditText amountInput;
    /**
     * Limit currently chosen on screen, shared by the text watcher, the seek bar callback,
     * validateAmount, both save requests and onBackPressed; it starts as the card's amount and is
     * kept across recreation through the instance state.
     */
    public BigDecimal selectedAmount;
    /**
     * When true, bindAmountControls disables both inputs and onCreateContent shows the locked
     * indicator in place of the disable and save actions.
     */
    public boolean controlsLocked;
    public MaterialButton saveButton;
    /**
     * Formats every amount shown, in the value label, the text field, the limit message and the
     * seek bar description.
     */
    public final NumberFormat currencyFormat = AmountFormatter.create();

    /**
     * Sends the selected amount to the service.
     */
    public final void saveAmount ()
    {
        // Invoke Service Call
        getCallManager().send(new SetTransactionAmountRequest(bankCard.id, "filterTransactionAmount", selectedAmount));
    }


    /**
     * Validates if the selected amount is greater than bank card max amount
     *
     * @return True if no errors, False if error.
     */
    public final boolean validateAmount ()
    {
        // For a maxAmount of "500", a selection of 525 fails and 500 itself passes, because only a
        // strictly greater value is rejected.
        final BigDecimal maxAmount = new BigDecimal(bankCard.maxAmount);

        // A null selection counts as valid here.
        if ((this.selectedAmount != null) && (this.selectedAmount.compareTo(maxAmount) > 0))
        {
            // The error stays on the field until the text watcher clears it on the next text
            // change.
            this.amountInput.setError(AppStrings.instance.getString(R.string.alias_cards_spending_limit_amount_error_txt));
            return false;
        }

        return true;
    }


    /**
     * Replies are dispatched by handler id and then result code: 200 returns the card to the
     * caller and finishes, 201 shows the reply's message text in a toast, and any other code or
     * handler id does nothing beyond the superclass call.
     */
    @Override
    public void onBundleResult (final int handlerId, final int resultCode, final Bundle result)
    {
        super.onBundleResult(handlerId, resultCode, result);

        switch (handlerId)
        {
            case 4:
                switch (resultCode)
                {
                    // The card's amount is overwritten with selectedAmount before the card goes
                    // into the result, so the caller receives it with the new limit.
                    case 200:
                        // Update current amount
                        this.bankCard.amount = this.selectedAmount.toString();

                        // Return message and bank card back to the calling activity
                        final Intent returnSetIntent = new Intent();
                        returnSetIntent.putExtra(Intent.EXTRA_TEXT, result.getString(Intent.EXTRA_TEXT));
                        returnSetIntent.putExtra("com.dortevik.extra.BANK_CARD", this.bankCard);

                        // Result code 1 here and 2 in the handler 3 branch let the caller tell a
                        // changed limit from a removed control.
                        this.setResult(1, returnSetIntent);

                        // Once success is received, message is passed back to the calling Activity
                        this.finish();
                        return;
                    case 201:
                        // Display error for certain failure
                        showErrorToast(result.getString(Intent.EXTRA_TEXT));
                        return;
                }
                return;

            case 3:

                switch (resultCode)
                {
                    // Unlike the handler 4 branch, the amount is left as it was; only the control
                    // entry is removed before the card is returned.
                    case 200:
                        // Remove the amount control from the card
                        this.bankCard.removeControl("filterTransactionAmount");

                        // Send Intents back to the calling activity
                        final Intent disableControlsIntent = new Intent();
                        disableControlsIntent.putExtra(Intent.EXTRA_TEXT, result.getString(Intent.EXTRA_TEXT));
                        disableControlsIntent.putExtra("com.dortevik.extra.BANK_CARD", this.bankCard);
                        this.setResult(2, disableControlsIntent);
                        this.finish();
                        return;

                    case 201:
                        // Display error for certain failure
                        showErrorToast(result.getString(Intent.EXTRA_TEXT));
                        return;

                }
                return;
        }

    }

    /**
     * Views can only be looked up after setContentView, and the intent must carry the BankCard
     * extra because its amount is parsed right away.
     */
    @Override
    public void onCreateContent (final Bundle savedInstanceState)
    {
        this.setContentView(R.layout.cards_legacy_spending_limit);

        // Retrieve BankCard object from previous activity
        this.bankCard = (BankCard) this.getIntent().getSerializableExtra("com.dortevik.extra.BANK_CARD");

        //getting intent parameters 
        this.selectedAmount = new BigDecimal(this.bankCard.amount);
        // Defaults to false when the extra is absent, which leaves the inputs editable.
        this.controlsLocked = this.getIntent().getBooleanExtra("com.dortevik.intent.extra.VANTIV_CONTROLS_LOCKED", false);

        Analytics.setBackgroundImage(this, R.string.alias_cards_background_img);

        Analytics.setTitle(this, new StringBuilder().append(AppStrings.instance.getString(R.string.alias_cards_labelcardnumber_txt)).append(" ").append(this.bankCard.cardNumber).toString(), false);

        final ViewGroup disableControlsGroup = (ViewGroup) this.findViewById(R.id.disableControlsButtonGroup);

        final TextView amountLimitInstructions = (TextView) this.findViewById(R.id.amountLimitInstructions);
        amountLimitInstructions.setTextColor(AppStrings.instance.getColor(R.string.alias_cards_text_color_txt));
        this.limitValueView = (TextView) this.findViewById(R.id.amountLimitValue);
        this.limitValueView.setTextColor(AppStrings.instance.getColor(R.string.alias_cards_text_color_txt));
        final SeekBar amountSeekbar = (SeekBar) this.findViewById(R.id.amountSeekbar);
        final TextView amountIncrementLabel = (TextView) this.findViewById(R.id.amountIncrementLabel);
        amountIncrementLabel.setTextColor(AppStrings.instance.getColor(R.string.alias_cards_text_color_txt));
        this.amountInput = (CurrencyEditText) this.findViewById(R.id.amountUserInput);
        this.amountInput.setBackgroundColor(AppStrings.instance.getColor(R.string.alias_cards_spending_limit_amount_background_color_txt));
        this.amountInput.setTextColor(AppStrings.instance.getColor(R.string.alias_cards_spending_limit_amount_text_color_txt));
        this.amountInput.setSoftInputEnabled(false);

        final EditText amountText = this.amountInput;

        if (this.selectedAmount != null)
        {
            this.limitValueView.setText(this.currencyFormat.format(this.selectedAmount));
            // The seek bar counts steps of 25: a maxAmount of "1000" gives a max of 40, and an
            // amount of 130.50 truncates to 130 and sits at step 5.
            amountSeekbar.setMax(Integer.parseInt(this.bankCard.maxAmount) / 25);
            amountSeekbar.setProgress(this.selectedAmount.intValue() / 25);
            amountSeekbar.setKeyProgressIncrement(1);
            amountSeekbar.setContentDescription(AppStrings.instance.getString(R.string.alias_cards_spending_limit_seekbar_accessibility_txt));
            // This text is set before bindAmountControls adds its watcher, so the first fill
            // neither reveals the save button nor changes selectedAmount.
            amountText.setText(this.currencyFormat.format(this.selectedAmount));
        }

        final TextView transactionLimitMessage = (TextView) this.findViewById(R.id.transactionLimitMessage);
        transactionLimitMessage.setTextColor(AppStrings.instance.getColor(R.string.alias_cards_text_color_txt));
        final TextView disclosure1 = (TextView) this.findViewById(R.id.disclosure1);
        disclosure1.setTextColor(AppStrings.instance.getColor(R.string.alias_cards_text_color_txt));
        final TextView disclosure2 = (TextView) this.findViewById(R.id.disclosure2);
        disclosure2.setTextColor(AppStrings.instance.getColor(R.string.alias_cards_text_color_txt));

        this.bindAmountControls(this.amountInput, amountSeekbar);

        amountLimitInstructions.setText(AppStrings.instance.getString(R.string.alias_cards_spending_limit_instructions_txt));

        // Builds the increment label from the currency symbol, the step size 25 that matches the
        // seek bar, and the label text.
        final String visibleText = AppStrings.instance.getString(R.string.alias_cards_spending_limit_currency_symbol_txt) + 
                                    "25 " + 
                                    AppStrings.instance.getString(R.string.alias_cards_spending_limit_increment_amount_label_txt);
        
        amountIncrementLabel.setText(visibleText);
        
        // The "$Limit$" placeholder in the message is replaced with the card's maximum, formatted
        // the same way as the other amounts.
        final String transactionLimitText = AppStrings.instance.getString(R.string.alias_cards_spending_limit_transaction_limit_info_txt).replace("$Limit$", this.currencyFormat.format(new BigDecimal(this.bankCard.maxAmount))); 
        
        transactionLimitMessage.setText(transactionLimitText);
        disclosure1.setText(AppStrings.instance.getString(R.string.alias_cards_spending_limit_disclosure_one_txt));
        disclosure2.setText(AppStrings.instance.getString(R.string.alias_cards_spending_limit_disclosure_two_txt));

        this.saveButton = (MaterialButton) this.findViewById(R.id.save_button);
        // Hidden at first; in the locked branch nothing reveals it, and otherwise revealButton
        // shows it on the first change to either input.
        this.saveButton.setVisibility(View.GONE);

        // Locked cards show the indicator, hide the disable group and get no click listeners on
        // either action.
        if (this.controlsLocked)
        {
            final ViewGroup categoryLockedIndicator = (ViewGroup) this.findViewById(R.id.category_locked_indicator);
            categoryLockedIndicator.setVisibility(View.VISIBLE);

            final ImageView categoryLockedIcon = (ImageView) categoryLockedIndicator.findViewById(R.id.card_locked_icon);
            this.imageLoader.loadImage(categoryLockedIcon, R.string.alias_cards_lock_icon_img);

            final TextView indicatorLabel = (TextView) categoryLockedIndicator.findViewById(R.id.locked_indicator_label);
            indicatorLabel.setText(AppStrings.instance.getString(R.string.alias_cards_category_locked_brief_message_txt));
            final TextView indicatorMessage = (TextView) categoryLockedIndicator.findViewById(R.id.locked_indicator_message);
            indicatorMessage.setText(AppStrings.instance.getString(R.string.alias_cards_category_locked_extended_message_txt));
            disableControlsGroup.setVisibility(View.GONE);
        }
        else
        {
            final ImageView disableControlsImageView = (ImageView) this.findViewById(R.id.disableControlsImageView);
            this.imageLoader.loadImage(disableControlsImageView, R.string.alias_cards_disable_controls_button_img);

            final TextView disableControlsTextView = (TextView) this.findViewById(R.id.disableControlsTextView);
            disableControlsTextView.setTextColor(AppStrings.instance.getColor(R.string.alias_cards_text_color_txt));
            disableControlsTextView.setText(AppStrings.instance.getString(R.string.alias_cards_spending_limit_disablecontrols_label_txt));

            disableControlsGroup.setBackgroundResource(R.drawable.button);
            // The choice made in this dialog comes back through onPromptResult, matched by the tag
            // passed to show.
            disableControlsGroup.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick (final View v)
                {

                    // show prompt message in a modal
                    MessageDialog.newInstance().setDefaults().setPositiveButton(AppStrings.instance.getString(R.string.alias_cards_user_msg_button_disable_controls_txt))
                            .setTitle(AppStrings.instance.getString(R.string.alias_cards_user_msg_title_disable_controls_txt))
                            .setMessage(AppStrings.instance.getString(R.string.alias_cards_user_msg_disable_controls_txt))
                            .show(LegacyCardsSpendingLimitActivity.this.getSupportFragmentManager(), "com.dortevik.DIALOG_FRAGMENT_DISABLE_PROMPT");

                }

            });

            Analytics.setButtonText(this.saveButton, AppStrings.instance.getString(R.string.alias_cards_button_save_threshold_txt));
            // The amount is sent only when validateAmount passes; otherwise the error stays on the
            // input and nothing is sent, and the reply to a sent request arrives in
            // onBundleResult.
            this.saveButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick (final View v)
                {
                    Analytics.getTracker().trackEvent(1900);
                    if (LegacyCardsSpendingLimitActivity.this.validateAmount())
                    {
                        LegacyCardsSpendingLimitActivity.this.saveAmount();
                    }
                }

            });
        }
    }


    @Override
    public void onBackPressed ()
    {
        // BigDecimal.compareTo ignores scale, so a card amount of "100" and a selection of 100.00
        // count as unchanged and back closes the screen at once; any real difference shows the
        // save-or-discard prompt, whose buttons lead to onPromptResult or onDiscardDialogResult.
        final boolean amountChanged = (LegacyCardsSpendingLimitActivity.this.selectedAmount.compareTo(new BigDecimal(this.bankCard.amount)) != 0);
        if (amountChanged)
        {
            MessageDialog.newInstance().setNegativeButton(AppStrings.instance.getString(R.string.alias_cards_user_msg_negative_button_save_txt))
                    .setNeutralButton(AppStrings.instance.getString(R.string.alias_cards_user_msg_neutral_button_save_txt))
                    .setPositiveButton(AppStrings.instance.getString(R.string.alias_cards_user_msg_positive_button_save_txt))
                    .setTitle(AppStrings.instance.getString(R.string.alias_cards_user_msg_title_save_txt)).setMessage(AppStrings.instance.getString(R.string.alias_cards_user_msg_save_txt))
                    .show(getSupportFragmentManager(), "com.dortevik.DIALOG_FRAGMENT_SAVE_OR_DISCARD_PROMPT");
        }
        else
        {
            super.onBackPressed();
        }

    }
    
    /**
     * Shows the save button if it is hidden and run an animation
     * 
     * @param saveButton the button to show
     */
    public final void revealButton(MaterialButton saveButton)
    {
        // Acts only while the button is GONE, so the repeated calls from every keystroke and seek
        // change set it up once and then do nothing.
        if(saveButton.getVisibility() == View.GONE)
        {
            final PopupHelper helper = new PopupHelper(LegacyCardsSpendingLimitActivity.this);
            saveButton.setVisibility(View.VISIBLE);
            saveButton.setPivotY(130);
            helper.reveal(saveButton);
        }
    }
    

    

    /**
     * Bind seek bar and edit text instances for displaying amount
     * 
     * @param amountInput The <code>EditText</code> view to be bound
     * @param amountSeekbar The <code>SeekBar</code> view to be bound
     */
    public void bindAmountControls (final CurrencyEditText amountInput, final SeekBar amountSeekbar)
    {

        // With controls locked no listeners are attached, so selectedAmount keeps the card's
        // amount and the save button stays hidden.
        if (this.controlsLocked)
        {
            amountInput.setEnabled(false);
            amountInput.setFocusable(false);
            amountSeekbar.setEnabled(false);
            amountSeekbar.setFocusable(false);
            return;
        }
        // EditText OnType Listener
        amountInput.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void afterTextChanged (final Editable s)
            {
            }


            @Override
            public void beforeTextChanged (final CharSequence s, final int start, final int count, final int after)
            {
            }


            @Override
            public void onTextChanged (final CharSequence s, final int start, final int before, final int count)
            {
                // Turns save button visible
                LegacyCardsSpendingLimitActivity.this.revealButton(LegacyCardsSpendingLimitActivity.this.saveButton);
                // Clears any error set by validateAmount as soon as the text changes.
                amountInput.setError(null);

                // Get the value from EditText
                BigDecimal selectedValue = amountInput.getAmount();

                // Negative amounts become null and are ignored below, leaving selectedAmount as it
                // was.
                selectedValue = (selectedValue.compareTo(BigDecimal.ZERO) >= 0) ? selectedValue : null;

                // Updates the amount and seek bar if the value is not negative and has changed
                if ((selectedValue != null) && (selectedValue.compareTo(LegacyCardsSpendingLimitActivity.this.selectedAmount) != 0))
                {
                    // Only a new, non-negative value updates the state; typing 260 sets
                    // selectedAmount to 260, the label to its formatted value and the seek bar to
                    // step 10, while text equal to selectedAmount stops before this point.
                    LegacyCardsSpendingLimitActivity.this.selectedAmount = selectedValue;
                    LegacyCardsSpendingLimitActivity.this.limitValueView.setText(LegacyCardsSpendingLimitActivity.this.currencyFormat
                            .format(LegacyCardsSpendingLimitActivity.this.selectedAmount));
                    amountSeekbar.setProgress(LegacyCardsSpendingLimitActivity.this.selectedAmount.intValue() / 25);
                }
            }
        });

        w.c(amountSeekbar, "view == null");
        
        // Seek Bar Change Listener
        j.e_2.a(new m(amountSeekbar)).a(j.m.c.a_2.a()).i(new o()
        {

            //flag for handling unrealistic progressbar inputs
            public boolean dragging = false;

            // dragging is set by an e.f.a.b.o event and cleared by a p event; n events are read
            // for their progress b and their a() flag, and the Boolean returned from here is that
            // flag for n events and false for any other event.
            @Override
            public Object a (final Object event)
            {
                final j_2 changeEvent = (j_2) event;
                boolean fromUser = false;

                // Setting flag for start and stop of seekbar input
                if (changeEvent instanceof e.f.a.b.o)
                {
                    this.dragging = true;
                }
                else if (changeEvent instanceof p)
                {
                    this.dragging = false;
                }
                else if (changeEvent instanceof n)
                {

                    final n progressEvent = (n) changeEvent;
                    final int progress = progressEvent.b;
                    fromUser = progressEvent.a();

                    // Progress is turned back into an amount, so step 8 gives 200.
                    int scaledProgress = progress * 25;
                    final int centerValue = LegacyCardsSpendingLimitActivity.this.selectedAmount.intValue();
                    LegacyCardsSpendingLimitActivity.this.revealButton(LegacyCardsSpendingLimitActivity.this.saveButton);
                    final int difference = scaledProgress - centerValue;

                    //if the seekbar thumb is moving when the seekbar is not being dragged, 
                    //check if there was an impossible jump in progress and reset it if necessary
                    if (!this.dragging && (Math.abs(difference) > 25) && fromUser)
                    {
                        // With selectedAmount 100, a user change to step 8 (200) outside a drag
                        // differs by 100, more than one step, so the value is held to 125 and the
                        // bar is moved to step 5; during a drag any jump is accepted as it is.
                        if (difference > 0)
                        {
                            scaledProgress = centerValue + 25;
                            amountSeekbar.setProgress((centerValue / 25) + 1);
                        }
                        else
                        {
                            scaledProgress = centerValue - 25;
                            amountSeekbar.setProgress((centerValue / 25) - 1);
                        }
                    }

                    BigDecimal selectedValue = new BigDecimal(scaledProgress);

                    selectedValue = (selectedValue.compareTo(BigDecimal.ZERO) >= 0) ? selectedValue : null;

                    // Seek Bar progress changed

                    if ((selectedValue != null) && (selectedValue.compareTo(LegacyCardsSpendingLimitActivity.this.selectedAmount) != 0)
                            && (scaledProgress <= Integer.parseInt(LegacyCardsSpendingLimitActivity.this.bankCard.maxAmount)) && fromUser)
                    {
                        // The value is taken only when it is non-negative, differs from
                        // selectedAmount, does not exceed the card's maxAmount and the event's
                        // fromUser flag is set.
                        LegacyCardsSpendingLimitActivity.this.selectedAmount = selectedValue;
                        // Update amount
                        LegacyCardsSpendingLimitActivity.this.limitValueView.setText(LegacyCardsSpendingLimitActivity.this.currencyFormat
                                .format(LegacyCardsSpendingLimitActivity.this.selectedAmount));
                        // Writing the text fires the text watcher, which reveals the save button
                        // and clears errors but changes nothing more when getAmount reads back an
                        // amount equal to selectedAmount.
                        amountInput.setText(LegacyCardsSpendingLimitActivity.this.currencyFormat.format(LegacyCardsSpendingLimitActivity.this.selectedAmount));
                    }
                    return fromUser;
                }

                // if event is not a progress event
                return (fromUser && (changeEvent instanceof n));
            }
            // pass on only the progress changes made by the user
        }).f(new o()
        {

            @Override
            public Object a (final Object value)
            {

                // Passes the Boolean from the previous callback through unchanged.
                return (Boolean) value;
            }
        }).a(800L, TimeUnit.MILLISECONDS).a(j.m.c.a_2.a()).c(new j.o.b_2()
        {

            @Override
            public void a (final Object debouncedFromUser)
            {
                // Formats selectedAmount as it stands when this runs, not a value carried by the
                // event, and hands it with the seek bar and 100L to
                // Analytics.setDelayedDescription.
                Analytics.setDelayedDescription(amountSeekbar, LegacyCardsSpendingLimitActivity.this.currencyFormat.format(LegacyCardsSpendingLimitActivity.this.selectedAmount), 100L);
            }
        });
    }

    @Override
    public void onPromptResult (final MessageDialog dialog)
    {
        // Dialogs are told apart by the tags given to show: the disable prompt tracks an event and
        // asks to turn off the "filterTransactionAmount" control, and the save-or-discard prompt
        // sends the current selectedAmount in the same request saveAmount builds; both replies
        // arrive in onBundleResult.
        if (dialog.getTag().equals("com.dortevik.DIALOG_FRAGMENT_DISABLE_PROMPT"))
        {
            // track the disable controls prompt choice
            Analytics.getTracker().trackEvent(1898);
            this.getCallManager().send(new DisableCardControlsRequest(this.bankCard.id, "filterTransactionAmount", false));
        }
        else if (dialog.getTag().equals("com.dortevik.DIALOG_FRAGMENT_SAVE_OR_DISCARD_PROMPT"))
        {
            // send the save value data
            this.getCallManager().send(new SetTransactionAmountRequest(this.bankCard.id, "filterTransactionAmount", this.selectedAmount));
        }

    }

    @Override
    public void onDiscardDialogResult (final MessageDialog dialog)
    {
        // Finishes without sending a request or setting a result, so the card's limit stays as it
        // was.
        if (dialog.getTag().equals("com.dortevik.DIALOG_FRAGMENT_SAVE_OR_DISCARD_PROMPT"))
        {
            this.finish();
        }

    }

    /**
     * Cancelling either prompt leaves the screen and selectedAmount unchanged.
     */
    @Override
    public void onPromptCancelled (final MessageDialog dialog)
    {
        // no action
    }
    
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the unsaved selection and the save button's visibility, so a button that was
        // already revealed stays shown after recreation; the keys must match those written in
        // onSaveInstanceState.
        this.selectedAmount = (BigDecimal)savedInstanceState.getSerializable("com.dortevik.extra.TEMPORARY_AMOUNT");
        this.saveButton.setVisibility(savedInstanceState.getInt("com.dortevik.extra.FOOTER_BUTTON_VISIBILITY"));
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) 
    {
        super.onSaveInstanceState(savedInstanceState);
        // The selection is stored as a Serializable BigDecimal and the visibility as its View
        // constant.
        savedInstanceState.putSerializable("com.dortevik.extra.TEMPORARY_AMOUNT", this.selectedAmount);
        savedInstanceState.putInt("com.dortevik.extra.FOOTER_BUTTON_VISIBILITY", this.saveButton.getVisibility());
    }

}
