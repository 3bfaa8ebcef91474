/*
 * Builds one card row in code: an image of fixed width, a progress spinner and a title that takes
 * the rest of the width. Presenter fills the row from a CardItem and keeps that card in its card
 * field. SelectionListener, attached by Presenter.init, turns a tap into a call on its action.
 * init is needed once, for the title colour and the tap handler, while bind can run again for each
 * card the row shows.
 */
package com.dortevik.app.cards;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dortevik.DH21377.R;

import app.cards.controls.CardClickCallable;
import app.cards.controls.CardImageLoadTask;
import app.cards.controls.CardItem;
import app.core.resources.StringResources;

/**
 * One bank card in the card list: its image (loaded in the background) beside its title.
 */
public class BankCardListItemView extends LinearLayout {

    public final ImageView imageView;
    public final ProgressBar progressBar;
    public final TextView titleView;

    public BankCardListItemView(final Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The same 16dp value pads the whole row and also sets the gap left of the title.
        final int padding = dp(16);
        setPadding(padding, padding, padding, padding);
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        // The width is fixed at 96dp, and with adjustViewBounds the height follows the image's
        // aspect ratio.
        addView(imageView, new LayoutParams(dp(96), LayoutParams.WRAP_CONTENT));
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        titleView = new TextView(context);
        titleView.setPadding(padding, 0, 0, 0);
        // Zero width with weight 1 lets the title take whatever width the image and spinner leave.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Converts dp to pixels for this screen and drops any fraction, so 16dp gives 24 pixels at
     * density 1.5 and 32 at density 2.0.
     */
    public int dp(final int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Shows one card in a {@link BankCardListItemView} and remembers which card that is.
     */
    public static class Presenter {

        public final BankCardListItemView view;
        /** The card shown now. */
        public CardItem card;

        public Presenter(final BankCardListItemView view) {
            this.view = view;
        }

        /**
         * Styles the view and sets what a tap on it does.
         */
        public void init(final StringResources strings, final SelectionListener listener) {
            view.titleView.setTextColor(strings.getColor(R.string.alias_io_form_value_text_color_txt));
            view.setOnClickListener(listener);
        }

        public void bind(final CardItem card) {
            this.card = card;
            view.titleView.setText(card.title);
            // When selectedImage is already set, the spinner is hidden and card.selected picks the
            // selected or the unselected image. Otherwise the spinner shows while
            // CardImageLoadTask works on this card with the image view and spinner.
            if (card.selectedImage != null) {
                view.progressBar.setVisibility(View.GONE);
                view.imageView.setImageDrawable(card.selected ? card.selectedImage : card.unselectedImage);
            } else {
                view.progressBar.setVisibility(View.VISIBLE);
                new CardImageLoadTask(card, view.imageView, view.progressBar).execute(card);
            }
        }
    }

    /**
     * On a tap, hands the card the view shows now to the selection action.
     */
    public static class SelectionListener implements View.OnClickListener {

        /** Receives the tapped card. */
        public final Object action;
        public final CardClickCallable cardSource;

        public SelectionListener(final Object action, final CardClickCallable cardSource) {
            this.action = action;
            this.cardSource = cardSource;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onClick(final View v) {
            // The card is read from cardSource at the moment of the tap, not when the listener is
            // built. A null card, or an action that is not an rx.Observer, makes the tap do
            // nothing.
            final Object card = cardSource.call();
            if (card != null && action instanceof rx.Observer) {
                ((rx.Observer<Object>) action).onNext(card);
            }
        }
    }
}
