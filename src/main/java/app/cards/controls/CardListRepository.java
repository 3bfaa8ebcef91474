/*
 * Keeps one shared store of cards: the fetched card models, the card items built from them and the
 * fetch in progress, all read and written under the instance lock. loadCards puts together three
 * sources: cached items, then cached models or the pending fetch, then a new fetch. The last two
 * are combined and handed to LockIconLoader, which builds the items and caches them. forget clears
 * both caches so the next load asks the server again.
 */
package app.cards.controls;

import com.dortevik.DH21377.R;

import app.mobile.core.requests.FetchCardsRequest;
import app.core.resources.StringResources;
import app.mobile.data.model.cards.CardModel;
import app.mobile.errors.ResponseError;
import app.mobile.util.rx.operators.CardRequest;

import j.o.n;
import j.p.e.j_2;
import j.t.a_2;

import java.util.List;

/**
 * Loads the cards, caching both the fetched models and the built card items.
 */
public final class CardListRepository {

    public static CardListRepository instance;

    /**
     * The request in flight, if any.
     */
    public j.q.b_2<List<CardModel>> cards;

    /**
     * Card items built by LockIconLoader; null until the first build and again after forget.
     */
    public List<CardItem> cachedCards;
    /**
     * Card models from the last successful fetch; null until then and again after forget.
     */
    public List<CardModel> cachedLabels;

    public static synchronized CardListRepository getInstance() {
        if (instance == null) {
            instance = new CardListRepository();
        }

        return instance;
    }

    /**
     * Forgets the cards loaded, so that the next load asks the server (a cards screen opened anew
     * shows the cards as the bank keeps them now).
     */
    public synchronized void forget() {
        cachedCards = null;
        cachedLabels = null;
    }

    public j.e_2<List<CardItem>> loadCards() {
        final j.e_2 locked = j.e_2.b(() -> {
            synchronized (this) {
                // Read under the lock because the fetch callbacks write these fields too.
                return cachedCards == null ? j.p.a.c_2.b : new j_2<>(cachedCards);
            }
        }).b(a_2.b());

        final j.e_2 labelled = j.e_2.b(() -> {
            synchronized (this) {
                return cachedLabels == null ? j.p.a.c_2.b : new j_2<>(cachedLabels);
            }
        }).a((n<j.e_2>) () -> {
            synchronized (this) {
                // Reuses the fetch already pending, so a second load during a fetch does not start
                // another request.
                return cards != null ? cards : j.p.a.c_2.b;
            }
        }).b(a_2.d());

        final j.e_2 labelledOrUpdated = j.e_2.b(() -> {
            synchronized (this) {
                // A new request is built only while cards is null, so at most one is held at a
                // time.
                if (cards == null) {
                    cards = j.e_2.a(new FetchCardsRequest())
                            .h(response -> {
                                // A failed response becomes a ResponseError carrying the server's
                                // code and message instead of a card list.
                                if (response.isSuccessful()) {
                                    final List list = response.cards;
                                    return new j_2<>(list);
                                } else {
                                    return j.e_2
                                            .b(new ResponseError(response.errorCode, response.getErrorMessage()));
                                }
                            })
                            .b((j.o.b_2<List>) s -> {
                                synchronized (this) {
                                    // Clearing cards once the models are cached lets a later load
                                    // start a fresh request after forget.
                                    cachedLabels = s;
                                    cards = null;
                                }
                            })
                            .b(a_2.d())
                            .g();
                    cards.p();
                }

                return cards;
            }
        }).b(a_2.d());

        return j.e_2.a(locked, j.e_2.a(labelled, labelledOrUpdated).e().a(new LockIconLoader())).e();
    }

    /**
     * Builds the card items from the card models and caches them.
     */
    public final class LockIconLoader implements j.e_2.c_2 {

        @Override
        public Object a(final Object labeled) {
            // Builds the items with the lock icon image from the string resources, then stores the
            // built list so the first source in loadCards finds it next time.
            return ((j.e_2) labeled).a(new CardRequest(new CardItem.Builder(
                    StringResources.instance.getImage(R.string.alias_cards_lock_icon_img))))
                    .b((j.o.b_2<List>) s -> {
                        synchronized (CardListRepository.this) {
                            cachedCards = s;
                        }
                    })
                    .b(a_2.b());
        }
    }
}
