/*
 * Builds a scrolling screen in code for one control of a card. It shows a description and a switch
 * for the control's on/off state. For some keys it adds an amount field or checkboxes, plus a save
 * button. onCreateContent finds the card in CardListRepository's cached labels by the title extra
 * and picks the option key at the position extra. The switch sends ToggleCardLimitRequest or
 * DisableCardControlsRequest, and save sends SetTransactionAmountRequest or
 * SaveCardSelectionsRequest. onBundleResult handles request ids 3 to 6: a failure resets the
 * switch from the card, and a success copies the values on screen into the card.
 */
package com.dortevik.app.cards;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.dortevik.App;
import com.dortevik.DH21377.R;

import app.base.fragment.BaseActivity;
import app.cards.controls.CardListRepository;
import app.core.data.request.SetTransactionAmountRequest;
import app.core.model.cards.BankCard;
import app.core.model.cards.CardTypeOption;
import app.core.service.strings.AppStrings;
import app.main.common.request.ToggleCardLimitRequest;
import app.main.core.limits.CardLimits;
import app.service.request.DisableCardControlsRequest;
import app.service.request.SaveCardSelectionsRequest;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Screen describing a group of card controls: titled with the card's name, it shows the
 * description of the controls and the control at the position, switched on or off there
 * (a limit by togglecardlimit, a control by togglecardcontrol); the spending limit's amount and the
 * merchant or transaction types allowed are saved there (savecardcontrol).
 */
public class BankCardControlGroupDetailsUi extends BaseActivity {

    public static final String EXTRA_CARD_TITLE = "com.dortevik.extra.CARD_TITLE";
    public static final String EXTRA_CONTROL_POSITION = "com.dortevik.extra.CONTROL_POSITION";

    /** The card, as the cards screen loaded it, and the key of the control shown. */
    public BankCard card;
    /**
     * Chosen by position in onCreateContent. It decides which widgets are built and which request
     * each action sends.
     */
    public String key;

    public Switch toggle;
    public EditText amountInput;
    /**
     * Holds one box per type, in the same order as the types list. Both save and onBundleResult
     * pair boxes with types by index.
     */
    public final List<CheckBox> typeBoxes = new ArrayList<>();
    public Button saveButton;

    /** The amount sent to be saved. */
    public BigDecimal savedAmount;

    /**
     * Intent for the details of the control group at {@code position} of the named card.
     */
    public static Intent createIntent(final String cardTitle, final int position) {
        return new Intent(App.instance.getApplicationContext(), BankCardControlGroupDetailsUi.class)
                .putExtra(EXTRA_CARD_TITLE, cardTitle)
                .putExtra(EXTRA_CONTROL_POSITION, position);
    }

    /**
     * Appends the description of the card controls.
     */
    public static void appendDetails(final StringBuilder builder) {
        builder.append(AppStrings.instance.getString(R.string.alias_cards_control_group_details_txt));
    }

    /** @return the limit a card option's key stands for, or null for the other controls */
    public static CardLimits.LimitKind limitOf(final String key) {
        // Each LimitKind is turned into an option key by ToggleCardLimitRequest.optionKey. The
        // first match wins, and a key that matches none is treated as a plain control.
        for (final CardLimits.LimitKind limit : CardLimits.LimitKind.values()) {
            if (ToggleCardLimitRequest.optionKey(limit).equals(key)) {
                return limit;
            }
        }
        return null;
    }

    @Override
    public void onCreateContent(final Bundle savedInstanceState) {
        final String title = getIntent().getStringExtra(EXTRA_CARD_TITLE);
        // Without a title extra, the default title stays.
        if (title != null) setTitle(title);

        final StringBuilder details = new StringBuilder();
        appendDetails(details);

        final LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        // Converts 16dp to pixels for the display density, e.g. 32 px at density 2.0, then
        // truncates to int.
        final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        content.setPadding(padding, padding, padding, padding);

        final TextView text = new TextView(this);
        text.setTextColor(AppStrings.instance.getColor(R.string.alias_io_form_value_text_color_txt));
        text.setText(details);
        content.addView(text);

        // The control rows are the card's options in their order (CardRequest).
        for (final Object model : CardListRepository.getInstance().cachedLabels) {
            // If several cached cards share the title, the last one wins. The title must name a
            // cached card for the code below to work.
            if (((BankCard) model).name.equals(title)) {
                card = (BankCard) model;
            }
        }
        // The option keys are copied in the map's iteration order and indexed by the position
        // extra, which defaults to 0. For example, keys [a, b, c] with position 1 give b. The
        // position must be below the key count.
        key = new ArrayList<>(card.options.keySet()).get(getIntent().getIntExtra(EXTRA_CONTROL_POSITION, 0));
        final BankCard.BankCardOption option = card.options.get(key);

        toggle = new Switch(this);
        toggle.setText(option.label);
        toggle.setChecked(option.enabled);
        // The switch's new state is sent at once, but the card model changes only when a success
        // result arrives.
        toggle.setOnClickListener(v -> {
            final CardLimits.LimitKind limit = limitOf(key);
            getCallManager().send(limit != null ? new ToggleCardLimitRequest(card.id, limit, toggle.isChecked())
                    : new DisableCardControlsRequest(card.id, key, toggle.isChecked()));
        });
        content.addView(toggle);

        // The two filter-type keys get a checkbox list; every other key gets none.
        final List<CardTypeOption> types = key.equals("filterMerchantTypes") ? card.merchantTypes
                : key.equals("filterTransactionTypes") ? card.transactionTypes : null;
        // Only "filterTransactionAmount" shows the amount field, prefilled from card.amount.
        if (key.equals("filterTransactionAmount")) {
            amountInput = new EditText(this);
            amountInput.setId(R.id.amountUserInput);
            amountInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            amountInput.setText(card.amount);
            content.addView(amountInput);
        }
        for (int i = 0; types != null && i < types.size(); i++) {
            final CheckBox box = new CheckBox(this);
            box.setText(types.get(i).label);
            box.setChecked(types.get(i).selected);
            typeBoxes.add(box);
            content.addView(box);
        }
        // A save button exists only for the amount key or the two type keys. Plain controls are
        // saved through the switch alone.
        if (amountInput != null || types != null) {
            saveButton = new Button(this);
            saveButton.setText(AppStrings.instance.getString(R.string.alias_cards_user_msg_save_txt));
            saveButton.setOnClickListener(v -> save(types));
            content.addView(saveButton);
        }

        final ScrollView scroll = new ScrollView(this);
        scroll.addView(content);
        setContentView(scroll);
    }

    /** Saves the spending limit (at most the card's maxAmount) or the types checked. */
    public void save(final List<CardTypeOption> types) {
        // save is reached only from the save button, so either amountInput or types is set. The
        // amount branch returns before types is used.
        if (amountInput != null) {
            try {
                // Empty input counts as 0. Text such as "1.2.3" throws NumberFormatException,
                // which shows the error and sends nothing.
                savedAmount = new BigDecimal(amountInput.getText().toString().isEmpty() ? "0" : amountInput.getText().toString());
            } catch (final NumberFormatException e) {
                amountInput.setError(AppStrings.instance.getString(R.string.alias_cards_spending_limit_amount_error_txt));
                return;
            }
            // The limit is checked against card.maxAmount parsed as a BigDecimal. With "500", an
            // input of 500.01 is rejected and 500 is accepted. compareTo ignores scale, so 500.00
            // also passes.
            if (savedAmount.compareTo(new BigDecimal(card.maxAmount)) > 0) {
                amountInput.setError(AppStrings.instance.getString(R.string.alias_cards_spending_limit_amount_error_txt));
                return;
            }
            getCallManager().send(new SetTransactionAmountRequest(card.id, key, savedAmount));
            return;
        }
        // A LinkedHashSet keeps the checked types in list order.
        final Set<CardTypeOption> selected = new LinkedHashSet<>();
        for (int i = 0; i < types.size(); i++) {
            if (typeBoxes.get(i).isChecked()) {
                selected.add(types.get(i));
            }
        }
        getCallManager().send(new SaveCardSelectionsRequest(card.id, key, selected));
    }

    @Override
    public void onBundleResult(final int requestId, final int resultCode, final Bundle result) {
        super.onBundleResult(requestId, resultCode, result);
        final String message = result.getString(Intent.EXTRA_TEXT);
        // Ids outside 3 to 6 belong to other calls and are left to the superclass.
        if (requestId < 3 || requestId > 6) {
            return;
        } else if (resultCode != 200) {
            // The control shows again what the bank keeps.
            toggle.setChecked(card.options.get(key).enabled);
            showErrorDialog(message, false);
            return;
        }
        switch (requestId) {
            case 3:
            case 5:
                // For ids 3 and 5, the switch's current state becomes the option's enabled value.
                card.options.get(key).enabled = toggle.isChecked();
                break;
            case 4:
                // savedAmount holds the value from the last save. toPlainString keeps it in plain
                // notation, e.g. 25.50 stays "25.50".
                card.amount = savedAmount.toPlainString();
                break;
            default:
                // Id 6 copies the checkbox states into the matching types by index. The key must
                // be one of the two filter-type keys.
                final List<CardTypeOption> types = key.equals("filterMerchantTypes") ? card.merchantTypes : card.transactionTypes;
                for (int i = 0; i < types.size(); i++) {
                    types.get(i).selected = typeBoxes.get(i).isChecked();
                }
                break;
        }
        // Every handled success shows the server's message.
        showSnackbarMessage(message);
    }
}
