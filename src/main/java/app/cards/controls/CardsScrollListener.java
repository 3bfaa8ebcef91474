package app.cards.controls;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import d.v.d.v;

/**
 * Notifies the parent fragment when the snapped card has changed.
 */
public class CardsScrollListener extends RecyclerView.OnScrollListener {

    public final CardSliderFragment parentFragment;

    public final v snapHelper;

    public final RecyclerView.LayoutManager layoutManager;

    /**
     * The last position reported to the parent fragment.
     */
    public int lastPosition = -1;

    public CardsScrollListener(final CardSliderFragment parentFragment,
            final v snapHelper, final RecyclerView.LayoutManager layoutManager) {
        super();
        this.parentFragment = parentFragment;
        this.snapHelper = snapHelper;
        this.layoutManager = layoutManager;
    }

    /**
     * {@inheritDoc}
     *
     * When the list comes to rest, scales the snapped item view and passes its card to the
     * parent fragment's selection subject.
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // The item view the snap helper has lined up.
        final View view = snapHelper.b(layoutManager);
        // Both the idle and the settling branch use the same snapped view and end-of-list flag.
        final int adapterPosition = recyclerView.getChildAdapterPosition(view);
        // Items at either end of the list are scaled separately.
        final boolean isEndOfList = adapterPosition == 0
                || adapterPosition == recyclerView.getAdapter().getItemCount() - 1;
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            final int position = recyclerView.getChildAdapterPosition(view);
            // If the item view wasn't at an end of the list, enlarge it.
            if (!isEndOfList) {
                CardSliderFragment.animateFragmentScale(parentFragment, view, 1.05f, 1.05f, 150);
            }

            // If the position is unchanged, the method returns here, so an end item at rest is not
            // scaled again at the bottom.
            if (lastPosition == position) {
                // Skip re-notifying the parent fragment if the position is unchanged.
                return;
            }
            // This is stored before the validity check, so after a NO_POSITION the next valid
            // position is always reported.
            lastPosition = position;

            if (lastPosition == RecyclerView.NO_POSITION) {
                // Discard if there isn't a valid position provided.
                return;
            }

            // Notify the parent fragment about the newly selected card.
            final CardItem card = parentFragment.adapterHolder.get().getItem(position);
            parentFragment.selectionSubject.b(card);

        } else if (newState != RecyclerView.SCROLL_STATE_SETTLING) {
            return;
        }
        // End items are enlarged here: while settling, or at rest when a new position was
        // reported.
        if (isEndOfList) {
            CardSliderFragment.animateFragmentScale(parentFragment, view, 1.05f, 1.05f, 150);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Treat a scroll by zero like the list coming to rest.
        if (dx == 0 && dy == 0) {
            // RecyclerView reports a zero scroll after a layout pass. That lets the initially
            // snapped card be reported without the user scrolling.
            onScrollStateChanged(recyclerView, RecyclerView.SCROLL_STATE_IDLE);
        }
    }
}
