/*
 * Reads the presenter's card field each time call runs, so it yields the card bound most recently
 * rather than one fixed at construction; the adapter argument is not stored.
 */
package app.cards.controls;

import com.dortevik.app.cards.BankCardListItemView;

import j.o.n;

/**
 * Supplies the card currently held by a card presenter.
 */
public class CardClickCallable implements n {

    public final BankCardListItemView.Presenter cardItemListener;

    public CardClickCallable(BankCardListAdapter adapter, BankCardListItemView.Presenter cardItemListener) {
        this.cardItemListener = cardItemListener;
    }

    @Override
    public Object call() {
        return cardItemListener.card;
    }
}
