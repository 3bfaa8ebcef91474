package app.mobile.util.rx.operators;

import com.dortevik.DH21377.R;

import app.cards.controls.CardItem;
import app.core.model.cards.BankCard;
import app.core.service.strings.AppStrings;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Operator that turns each list of fetched cards into the card items shown for them, all made by
 * one builder (so they share its overlay). A card that is not disabled starts selected.
 */
public final class CardRequest implements Observable.Operator<List<CardItem>, List<?>> {

    public final CardItem.Builder builder;

    public CardRequest(final CardItem.Builder builder) {
        this.builder = builder;
    }

    @Override
    public Subscriber<? super List<?>> call(final Subscriber<? super List<CardItem>> child) {
        return new Subscriber<List<?>>(child) {
            @Override
            public void onNext(final List<?> cards) {
                final List<CardItem> items = new ArrayList<>();
                for (final Object model : cards) {
                    final BankCard card = (BankCard) model;
                    // The card's options are its control rows, each titled by its label.
                    final List<app.cards.controls.CardControlItem<?>> controls = new ArrayList<>();
                    for (final app.core.model.cards.BankCard.BankCardOption option : card.options.values()) {
                        controls.add(new app.cards.controls.CardControlItem<>(null, controls.size(), option.label, option.enabled, null));
                    }
                    // The card's image, where the cards screen loads it from (alias_cardimagesurl).
                    final String image = card.disabled ? card.disabledImage : card.enabledImage;
                    final CardItem item = builder.build(card.name, image == null ? null
                            : AppStrings.instance.getUrl(R.string.alias_cardimagesurl) + image,
                            card.id, controls);
                    item.selected = !card.disabled;
                    items.add(item);
                }
                child.onNext(items);
            }

            @Override
            public void onError(final Throwable e) {
                child.onError(e);
            }

            @Override
            public void onCompleted() {
                child.onCompleted();
            }
        };
    }
}
