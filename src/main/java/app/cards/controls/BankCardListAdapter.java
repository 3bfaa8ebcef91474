/*
 * Builds one list row per card. Each new row gets a BankCardListItemView with its own Presenter,
 * set up with the shared string resources and a SelectionListener. That listener pairs the
 * adapter's transformer with a CardClickCallable that reads the same presenter's card.
 * BankCardViewHolder keeps that presenter, so binding a position only hands the CardItem to it and
 * builds nothing again.
 */
package app.cards.controls;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dortevik.app.cards.BankCardListItemView;

import app.core.resources.StringResources;
import app.ui.list.BindableAdapter;

import j.v.f_2;

/**
 * Adapter showing the bank cards as list items.
 */
public final class BankCardListAdapter extends BindableAdapter {

    /**
     * Given to the SelectionListener of every row this adapter creates, so all rows share one
     * transformer.
     */
    public final f_2<CardItem, CardItem> transformer;

    public BankCardListAdapter(final f_2<CardItem, CardItem> transformer) {
        this.transformer = transformer;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final StringResources strings = StringResources.instance;
        final BankCardListItemView bankCardItemView = new BankCardListItemView(parent.getContext());
        final BankCardListItemView.Presenter cardPresenter =
                new BankCardListItemView.Presenter(bankCardItemView);
        // The callable wraps this row's own presenter, so a selection reports the card currently
        // bound to this row.
        cardPresenter.init(strings,
                new BankCardListItemView.SelectionListener(transformer,
                        new CardClickCallable(this, cardPresenter)));

        return new BankCardViewHolder(bankCardItemView, cardPresenter);
    }

    public static final class BankCardViewHolder extends RecyclerView.ViewHolder
            implements BindableAdapter.ItemBinder {

        public final BankCardListItemView.Presenter cardPresenter;

        public BankCardViewHolder(final BankCardListItemView bankCardItemView,
                final BankCardListItemView.Presenter cardPresenter) {
            super(bankCardItemView);
            this.cardPresenter = cardPresenter;
        }

        @Override
        public void bind(final Object itemValue) {
            // The bound value must be a CardItem; any other type throws ClassCastException here.
            final CardItem card = (CardItem) itemValue;

            cardPresenter.bind(card);
        }
    }
}
