/*
 * Attaches linear snapping to a list, so a fling ends with the nearest item centered.
 */
package d.v.d;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * androidx.recyclerview.widget.LinearSnapHelper under its shrunk name.
 */
public class o extends LinearSnapHelper {

    /** attachToRecyclerView. */
    public void a(final RecyclerView recyclerView) {
        // Attaching to a different list first detaches from the earlier one.
        attachToRecyclerView(recyclerView);
    }
}
