/*
 * Shows each card from a card-list response as one row of a RecyclerView. onCreateViewHolder
 * inflates the row and builds a CardViewHolder, which owns the click handling and the nested
 * option grid. onBindViewHolder fills in the texts, accessibility labels, card image and grid
 * adapter for the card at each position. The fragment and both ResultDialog instances are passed
 * unchanged to every holder.
 */
package app.cards.legacy.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortevik.DH21377.R;

import app.cards.legacy.LegacyCardsFragment;
import app.core.model.cards.BankCard;
import app.core.model.cards.CardListResponse;
import app.dialog.ResultDialog;
import app.core.domain.banking.support.view.utils.Analytics;
import app.core.service.strings.AppStrings;
import app.util.StringUtils;
import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/* Adapter for displaying a list of cards.
 *
 * @deprecated part of the deprecated legacy card controls feature.
 */
@Deprecated
public class CardListAdapter
        extends RecyclerView.Adapter {

    public ResultDialog lockedPrompts;
    public ResultDialog cardPromptController;
    public LegacyCardsFragment callback;
    public List<BankCard> cards;

    public CardListAdapter(LegacyCardsFragment callback, CardListResponse response, ResultDialog lockedPrompts, ResultDialog cardPromptController) {
        this.lockedPrompts = lockedPrompts;
        this.cardPromptController = cardPromptController;
        this.callback = callback;
        // A null response or a null card list gives an empty list, so getItemCount returns 0
        // instead of failing.
        this.cards = response != null && response.cards != null ? response.cards : new ArrayList<BankCard>();
    }

    @Override
    public int getItemCount() {
        return this.cards.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =
                StringUtils.inflate(
                        parent, R.layout.list_item_card_legacy, parent, false);
        // lockedPrompts becomes the holder's card-toggle dialog, and cardPromptController goes to
        // the option grid's adapter.
        return new CardViewHolder(v, this.callback, this.lockedPrompts, this.cardPromptController);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CardViewHolder viewHolder = (CardViewHolder) holder;

        BankCard card = this.cards.get(position);

        String accountNumberEnding =
                Analytics.formatAccessibleEnding(
                        AppStrings.instance.getString(R.string.alias_ending_accessibility_txt),
                        card.number
                );

        // Accessibility text is the card-number label, a space, then the ending text built from
        // the card number.
        String accessibilityLabel =
                AppStrings.instance.getString(R.string.alias_cards_labelcardnumber_txt)
                        .concat(" ")
                        .concat(accountNumberEnding);

        viewHolder.rootView.setContentDescription(accessibilityLabel);

        // The holder's click handler reads this card, so it must be set on every bind as rows are
        // recycled.
        viewHolder.boundCard = card;

        viewHolder.nameView
                .setText(
                        AppStrings.instance.getString(R.string.alias_cards_labelcardnumber_txt));

        viewHolder.numberView.setText(card.number);

        viewHolder.lockIcon.setVisibility(card.hasLockedControls() ? View.VISIBLE : View.GONE);

        // The same hint text serves as the visible instructions and as the image's content
        // description.
        int instructionId =
                card.enabled
                        ? R.string.alias_cards_slider_interaction_hint_enabled_txt
                        : R.string.alias_cards_slider_interaction_hint_disabled_txt;

        viewHolder.instructionsView
                .setText(AppStrings.instance.getString(instructionId));

        viewHolder.mainCardImage.setContentDescription(AppStrings.instance.getString(instructionId));

        /* Update the image if necessary.
         *
         * Loading is asynchronous, so the image URL is tagged on the view and
         * the image is only reloaded when the URL differs from the tagged one. */
        ImageView mainCardImage = viewHolder.mainCardImage;

        String url =
                card.enabled
                        ? card.getEnabledImage()
                        : card.getDisabledImage();

        if (!url.equals(mainCardImage.getTag(R.id.mainCardImageView))) {
            // The full address is the configured image base URL followed by the card's image path,
            // while the tag keeps only the path.
            ImageLoader.with(viewHolder.actionPresenter)
                    .load(AppStrings.instance.getUrl(R.string.alias_cardimagesurl) + url)
                    .into(mainCardImage);
            mainCardImage.setTag(R.id.mainCardImageView, url);
        }

        GridView optionsGrid = viewHolder.optionGrid;

        CardOptionsAdapter options =
                (CardOptionsAdapter) optionsGrid.getAdapter();
        // The grid adapter made by the holder is reused: pointing it at this card and its options,
        // then notifying, refreshes the cells.
        options.selectedCard = card;
        options.options = options.selectedCard.getOptions();
        options.notifyDataSetChanged();

        int screenWidth =
                viewHolder
                        .itemView
                        .getResources()
                        .getDisplayMetrics()
                        .widthPixels;

        int gridColumnWidth = optionsGrid.getRequestedColumnWidth();
        int horizontalSpacing = optionsGrid.getRequestedHorizontalSpacing();

        // Columns are capped both by how many fit across the screen and by the option count; a
        // 1080 px screen with 200 px columns and 16 px spacing fits 1080 / 216 = 5, so a card with
        // 3 options gets 3 columns.
        int maxColumns = screenWidth / (gridColumnWidth + horizontalSpacing);
        int maxAdapterItems = optionsGrid.getAdapter().getCount();
        int adaptedMaxColumns = Math.min(maxAdapterItems, maxColumns);

        optionsGrid.setNumColumns(adaptedMaxColumns);
    }
}
