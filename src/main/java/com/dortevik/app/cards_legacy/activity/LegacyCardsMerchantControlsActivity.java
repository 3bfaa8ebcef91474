/*
 * Supplies the merchant-category values for the shared CardControlsActivity screen: the key it
 * uses, the option label, the instruction and disable texts, and the event ids for saving and
 * disabling.
 */
package com.dortevik.app.cards_legacy.activity;

import com.dortevik.DH21377.R;

import app.cards.legacy.controls.CardControlsActivity;
import app.core.model.cards.CardTypeOption;
import app.core.service.strings.AppStrings;

/**
 * Sets or changes the merchant category controls of a card.
 */
@Deprecated
public class LegacyCardsMerchantControlsActivity extends CardControlsActivity {

    @Override
    public String getAccountId() {
        return "filterMerchantTypes";
    }

    @Override
    public int getOptionLabelRes(CardTypeOption option) {
        // The option argument is ignored, so every option gets the same merchant label.
        return R.string.alias_cards_grid_button_merchants_img;
    }

    @Override
    public String getSelectMessage() {
        return AppStrings.instance.getString(R.string.alias_cards_merchant_instruction_txt);
    }

    @Override
    public String getDisableLabel() {
        return AppStrings.instance.getString(R.string.alias_cards_merchantdisablecontrolsbuttonlabel_txt);
    }

    @Override
    public int getSaveEventId() {
        // Fixed event id for saving; the disable id below is the next number.
        return 1902;
    }

    @Override
    public int getDisableEventId() {
        return 1903;
    }
}
