/*
 * Holds the views of one card row and handles taps on the card image. The constructor looks up and
 * styles the views and gives the option grid its own CardOptionsAdapter, and CardListAdapter later
 * sets boundCard and fills the views for each position. A tap checks that the card can be toggled
 * and is not locked, fills the shared dialog's text for turning the card off or on, and shows the
 * dialog with the card as payload.
 */
package app.cards.legacy.list;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortevik.DH21377.R;

import app.cards.legacy.LegacyCardsFragment;
import app.core.model.cards.BankCard;
import app.dialog.ResultDialog;
import app.core.domain.banking.support.view.utils.Analytics;
import app.core.service.strings.AppStrings;
import app.util.StringUtils;
import app.core.theme.drawables.ButtonStyler;

/* View holder for a single card of the legacy card list.
 *
 * @deprecated part of the deprecated legacy card controls feature.
 */
@Deprecated
public class CardViewHolder extends RecyclerView.ViewHolder {

    /**
     * Set on every bind; the image click handler reads it, so a tap acts on whatever card the row
     * shows at that moment.
     */
    public BankCard boundCard;

    public final LegacyCardsFragment actionPresenter;
    public final View rootView;
    public final ViewGroup detailsContainer;
    public final TextView nameView;
    public final TextView numberView;
    public final ImageView mainCardImage;
    public final ImageView lockIcon;
    public final TextView instructionsView;
    public final GridView optionGrid;

    public CardViewHolder(View itemView, final LegacyCardsFragment actionPresenter, final ResultDialog dialog, ResultDialog promptController) {
        super(itemView);

        this.actionPresenter = actionPresenter;
        this.rootView = itemView;

        this.detailsContainer = itemView.findViewById(R.id.card_details_container);

        View accountTypeColorView = this.detailsContainer.findViewById(R.id.main_view_frame);
        StringUtils.applyBackgroundColor(AppStrings.instance, R.string.alias_cards_account_header_background_color_txt, accountTypeColorView);

        this.nameView = this.detailsContainer.findViewById(R.id.card_name);
        StringUtils.applyTextColor(AppStrings.instance, R.string.alias_cards_accountnamecolor_txt, this.nameView);

        this.numberView = this.detailsContainer.findViewById(R.id.card_number_formatted);
        this.mainCardImage = (ImageView) StringUtils.bindAndFindView(AppStrings.instance,
                R.string.alias_cards_accountnamecolor_txt, this.numberView, itemView, R.id.mainCardImageView);

        this.mainCardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A card that cannot be toggled, or failing that a locked card, gets only a
                // snackbar and no dialog.
                if (!Boolean.valueOf(boundCard.toggleable)) {
                    actionPresenter.showInfoSnackbar("this card cannot be toggled on or off");
                    return;
                }

                if (boundCard.locked) {
                    actionPresenter.showInfoSnackbar(AppStrings.instance.getString(R.string.alias_cards_option_locked_message_txt));
                    return;
                }

                Analytics.getTracker().trackEvent(1281);

                Bundle bundle = new Bundle();
                bundle.putSerializable("com.dortevik.extra.BANK_CARD", boundCard);

                // An enabled card gets the turn-off prompt and the disable button label; a
                // disabled card gets the turn-on ones.
                int userPromptId = boundCard.enabled ?
                        R.string.alias_cards_userprompttoggleoff_txt : R.string.alias_cards_userprompttoggleon_txt;
                int titleId = boundCard.enabled ?
                        R.string.alias_cards_user_msg_button_disable_card_txt : R.string.alias_cards_user_msg_button_enable_txt;

                dialog.getPromptConfig().neutralButtonText = AppStrings.instance.getString(R.string.alias_cards_user_msg_neutral_button_save_txt);
                dialog.getPromptConfig().setPositiveButton(titleId);
                dialog.getPromptConfig().message = AppStrings.instance.getString(userPromptId);

                // CardListAdapter gives the same dialog to every row, so each tap overwrites its
                // texts and payload before showing it.
                dialog.setSerializablePayload(boundCard);
                dialog.showOnce(actionPresenter.getFragmentManager());
            }
        });

        this.lockIcon = (ImageView)itemView.findViewById(R.id.card_locked_icon);
        new ButtonStyler().applyImage(this.lockIcon, R.string.alias_cards_lock_icon_img);

        this.instructionsView = this.rootView.findViewById(R.id.user_instructions_view);
        this.optionGrid = (GridView) StringUtils.bindAndFindView(AppStrings.instance,
                R.string.alias_cards_userinstructionscolor_txt, this.instructionsView, itemView,
                R.id.card_option_buttons_group);
        // Each row owns one options adapter; CardListAdapter takes it from the grid on every bind
        // instead of creating a new one.
        CardOptionsAdapter optionsAdapter = new CardOptionsAdapter(this.actionPresenter, promptController);
        this.optionGrid.setAdapter(optionsAdapter);

    }
}
