/*
 * Shows each card of the slider as a fixed-width image with a progress spinner centred over it.
 * onCreateViewHolder builds the frame and bind fills it. A card whose image is already loaded
 * shows its selected or unselected image at once. Otherwise the spinner shows and a
 * CardImageLoadTask is started for the card. A tap pushes the bound card to the click action only
 * when that action is an rx.Observer.
 */
package app.cards.controls;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.BindableAdapter;

/**
 * The card images of the card slider; a tap on a card hands it to the click action.
 */
public final class CardsAdapter extends BindableAdapter<CardItem, CardsAdapter.CardHolder> {

    /** Receives the tapped card. */
    public final Object clickAction;

    public CardsAdapter(final Object clickAction) {
        this.clickAction = clickAction;
    }

    @NonNull
    @Override
    public CardHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final FrameLayout frame = new FrameLayout(parent.getContext());
        // 280 dp is converted to pixels for the current screen, so on a screen of density 2 the
        // frame is 560 px wide.
        final int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280,
                parent.getResources().getDisplayMetrics());
        frame.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        final ImageView image = new ImageView(parent.getContext());
        image.setAdjustViewBounds(true);
        frame.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        final ProgressBar progress = new ProgressBar(parent.getContext());
        frame.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        return new CardHolder(frame, image, progress, this);
    }

    /** One card of the slider. */
    public static final class CardHolder extends RecyclerView.ViewHolder implements BindableAdapter.ItemBinder<CardItem> {

        public final ImageView image;
        public final ProgressBar progress;
        public CardItem card;

        public CardHolder(final View itemView, final ImageView image, final ProgressBar progress,
                          final CardsAdapter adapter) {
            super(itemView);
            this.image = image;
            this.progress = progress;
            // The listener reads card when the tap happens, so a recycled holder sends the card
            // bound to it last. A tap before any bind, or with a click action that is not an
            // rx.Observer, does nothing.
            itemView.setOnClickListener(v -> {
                if (card != null && adapter.clickAction instanceof rx.Observer) {
                    @SuppressWarnings("unchecked") final rx.Observer<Object> observer = (rx.Observer<Object>) adapter.clickAction;
                    observer.onNext(card);
                }
            });
        }

        @Override
        public void bind(final CardItem card) {
            this.card = card;
            itemView.setContentDescription(card.title);
            // Only selectedImage decides whether the images are loaded; an unselected card then
            // shows unselectedImage.
            if (card.selectedImage != null) {
                progress.setVisibility(View.GONE);
                image.setImageDrawable(card.selected ? card.selectedImage : card.unselectedImage);
            } else {
                // The spinner shows over the image view, which this method does not clear, while
                // the load task is started for the card.
                progress.setVisibility(View.VISIBLE);
                new CardImageLoadTask(card, image, progress).execute(card);
            }
        }
    }
}
