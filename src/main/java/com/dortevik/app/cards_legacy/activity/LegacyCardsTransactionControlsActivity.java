/*
 * Supplies the transaction-type settings for the controls screen defined by CardControlsActivity:
 * text for the disable button and the instruction, an image resource for each option code, two
 * analytics event ids and the control key "filterTransactionTypes". Every override returns a fixed
 * value, except getOptionLabelRes, which looks up the option's code.
 */
package com.dortevik.app.cards_legacy.activity;

import com.dortevik.DH21377.R;

import app.core.service.strings.AppStrings;
import app.core.model.cards.CardTypeOption;
import app.cards.legacy.controls.CardControlsActivity;

/**
 * The <code>LegacyCardsTransactionControlsActivity</code> manages setting or modifying the transaction type controls of a card.
 */
@Deprecated
public class LegacyCardsTransactionControlsActivity extends CardControlsActivity
{

    @Override
    public String getDisableLabel ()
    {
        return AppStrings.instance.getString(R.string.alias_cards_transactiondisablecontrolsbuttonlabel_txt);
    }


    @Override
    public String getSelectMessage ()
    {
        return AppStrings.instance.getString(R.string.alias_cards_transaction_instruction_txt);
    }


    /**
     * Returns an image string resource for the option's code, so "CNP" and "cnp" both give the
     * ecommerce image, and any code not listed gives -1; ao.code must be non-null because
     * equalsIgnoreCase is called on it.
     */
    @Override
    public int getOptionLabelRes (final CardTypeOption ao)
    {
        // All codes are matched ignoring case.
        if (ao.code.equalsIgnoreCase("oth"))
        {
            return R.string.alias_cards_grid_button_transaction_type_others_img;
        }
        else if (ao.code.equalsIgnoreCase("cp"))
        {
            return R.string.alias_cards_grid_button_transaction_type_in_store_img;
        }
        else if (ao.code.equalsIgnoreCase("cnp"))
        {
            return R.string.alias_cards_grid_button_transaction_type_ecommerce_img;
        }
        else if (ao.code.equalsIgnoreCase("mot"))
        {
            return R.string.alias_cards_grid_button_transaction_type_mail_phone_img;
        }
        else if (ao.code.equalsIgnoreCase("bil"))
        {
            return R.string.alias_cards_grid_button_transaction_type_department_store_img;
        }
        else if (ao.code.equalsIgnoreCase("rcr"))
        {
            return R.string.alias_cards_grid_button_transaction_type_autopay_img;
        }
        else if (ao.code.equalsIgnoreCase("atm"))
        {
            return R.string.alias_cards_grid_button_transaction_type_atm_img;
        }
        else if (ao.code.equalsIgnoreCase("fnd"))
        {
            return R.string.alias_cards_grid_button_transaction_type_funds_transfer_img;
        }
        else if (ao.code.equalsIgnoreCase("nfc"))
        {
            return R.string.alias_cards_grid_button_transaction_type_nfc_img;
        }
        return -1;
    }


    @Override
    public int getSaveEventId ()
    {
        return 1904;
    }


    @Override
    public int getDisableEventId ()
    {
        return 1905;
    }


    /**
     * Same kind of control key as the "filterTransactionAmount" sent by the spending-limit
     * activity, here naming the transaction-type filter.
     */
    @Override
    public String getAccountId ()
    {
        return "filterTransactionTypes";
    }

}
