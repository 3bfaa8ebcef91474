package app.cards.controls;

import j.e_2;
import j.v.c_2;
import j.v.f_2;

/**
 * Shared hand-off points of the card controls screen: the latest stream of card updates, and the
 * control items whose state was changed by a click.
 */
public final class CardControls {

    private CardControls() {
    }

    /**
     * Keeps the latest stream of card updates, so a screen created later can subscribe to it.
     */
    public static final class Updates {

        /** The card update stream handed over last; null until the first hand-over. */
        public static e_2 latest;

        private Updates() {
        }

        public static void updateCard(final e_2 updates) {
            latest = updates;
        }
    }

    /**
     * Publishes each control item whose state a click changed.
     */
    public static final class StateChanges {

        public static final f_2<CardControlItem, CardControlItem> changes = c_2.n();

        private StateChanges() {
        }

        public static void cardStateChange(final Void click, final CardControlItem item) {
            changes.b(item);
        }
    }
}
