package d.v.d;

import android.view.View;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * androidx.recyclerview.widget.PagerSnapHelper under its shrunk name: snaps one item at a time.
 */
public class v extends PagerSnapHelper {

    /** attachToRecyclerView. */
    public void a(final RecyclerView recyclerView) {
        attachToRecyclerView(recyclerView);
    }

    /** findSnapView. */
    public View b(final RecyclerView.LayoutManager layoutManager) {
        return findSnapView(layoutManager);
    }
}
