/*
 * Supplies a GridView with one CardOptionButton for each option of the selected card and reuses
 * cells through a view-holder tag. CardListAdapter sets selectedCard and options and then
 * notifies, and each cell is bound with that card, the fragment and the prompt controller.
 */
package app.cards.legacy.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.base.fragment.CallAwareFragment;
import app.core.model.cards.BankCard;
import app.dialog.CardOptionButton;
import app.dialog.ResultDialog;

import java.util.Collections;
import java.util.List;

/**
 * @deprecated part of the deprecated legacy card controls feature.
 */
@Deprecated
public class CardOptionsAdapter
        extends BaseAdapter {

    public BankCard selectedCard;
    public final CallAwareFragment context;
    public List<BankCard.BankCardOption> options;
    public ResultDialog promptController;

    @Override
    public Object getItem(int position) {
        return this.options.get(position);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        CardOptionViewHolder viewHolder;
        // A new cell stores its holder in its tag; a recycled cell gets the holder back from the
        // tag instead of building a new button.
        if (convertView == null) {
            convertView = new CardOptionButton(parent.getContext());
            viewHolder = new CardOptionViewHolder((CardOptionButton)convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CardOptionViewHolder) convertView.getTag();
        }

        viewHolder
                .bind(
                        this.options.get(position),
                        this.selectedCard,
                        this.context,
                        this.promptController
                );

        // The cells are neither focusable, clickable nor important for accessibility.
        convertView.setFocusable(false);
        convertView.setFocusableInTouchMode(false);
        convertView.setClickable(false);
        convertView.setImportantForAccessibility(
                View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        return convertView;
    }

    public CardOptionsAdapter(CallAwareFragment context, ResultDialog dialogController) {
        this.context = context;
        // Starts empty, so getCount is 0 until a card is bound.
        this.options = Collections.emptyList();
        this.promptController = dialogController;
    }

    @Override
    public int getCount() {
        return this.options.size();
    }

    @Override
    public long getItemId(int position) {
        // Every item reports the same id, -1.
        return -1;
    }
}
