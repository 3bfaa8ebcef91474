/*
 * Checks that the spacing decoration of a vertical list gives a row a bottom offset but leaves the
 * last row with none. A RecyclerView with three empty FrameLayout rows is measured and laid out at
 * 400 by 800 under Robolectric, so that its children exist and carry adapter positions.
 * getItemOffsets is then called directly for child 0 and child 2.
 */
package app.ui.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpacingDecorationTest {

    @Test
    public void lastRowHasNoOffsetWhileOthersKeepTheDivider() {
        Application context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new FrameLayout(parent.getContext())) { };
            }
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            @Override
            public int getItemCount() { return 3; }
        });
        // Without measure and layout the list creates no children, and getChildAt would return
        // null for both rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);
        SpacingDecoration decoration = new SpacingDecoration(context, RecyclerView.VERTICAL);

        Rect first = new Rect();
        decoration.getItemOffsets(first, list.getChildAt(0), list, new RecyclerView.State());
        // Starting from all ones rather than an empty Rect shows that the decoration writes zeros
        // for the last row, instead of only leaving the rect untouched.
        Rect last = new Rect(1, 1, 1, 1);
        decoration.getItemOffsets(last, list.getChildAt(2), list, new RecyclerView.State());

        assertTrue(first.bottom > 0);
        // Three items put position 2 last, so every side of its offset must be zero.
        assertEquals(new Rect(0, 0, 0, 0), last);
    }
}
