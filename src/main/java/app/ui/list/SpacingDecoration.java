/*
 * Uses the platform divider's offsets for every item except the last adapter position, which gets
 * an empty rect so no gap trails the list.
 */
package app.ui.list;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider decoration that adds no offset after the last item.
 */
public class SpacingDecoration extends DividerItemDecoration {
	
	public SpacingDecoration(Context context, int orientation) {
		super(context, orientation);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
	
		// A view with no adapter position (-1) matches this only when the adapter is empty.
		if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount()-1) {
			outRect.set(0, 0, 0, 0);
			return;
		}	
		super.getItemOffsets(outRect, view, parent, state);
	}
}
