package app.cards.controls;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Ensures the item views do not touch each other nor the edges.
 */
public class CardItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The fragment argument is not used.
     */
    public CardItemDecoration(final CardSliderFragment myCardsSliderFragment) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getItemOffsets(final Rect outRect, final View view,
                   final RecyclerView parent, final RecyclerView.State state) {
        outRect.bottom = 0;
        outRect.top = 0;

        // Before measurement the width is 0, so all offsets are 0.
        final int parentWidth = parent.getMeasuredWidth();

        // A single item gets side margins totalling 25% of the width.
        if (parent.getAdapter().getItemCount() == 1) {
            // Each side gets 12.5% of the width. For example, a width of 1000 gives 125 left and
            // 125 right, 250 in total.
            outRect.left = outRect.right = (int) (0.25 * parentWidth / 2);
            return;
        }

        // Each side gets 3.75%, truncated. A width of 1000 gives 37 per side, so neighbours sit 74
        // apart.
        outRect.left = outRect.right = (int) (0.0375 * parentWidth);

        final int position = parent.getChildAdapterPosition(view);

        // Add extra padding before the first item and after the last item.
        if (position == 0) {
            // The outer edge gets 5% plus twice the side margin. A width of 1000 gives 50 + 37 +
            // 37 = 124 before the first card, and the same after the last.
            outRect.left = (int) (0.05 * parentWidth + outRect.left + outRect.left);
        } else if (position == parent.getAdapter().getItemCount() - 1) {
            outRect.right = (int) (0.05 * parentWidth + outRect.right + outRect.right);
        }
    }

}
