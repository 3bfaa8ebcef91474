/*
 * Wraps a library preference adapter so the list shows its items through the local holder type l.
 * The constructor makes the inner adapter, copies its stable-id setting and relays its change
 * events to this adapter. Because of that relay, the RecyclerView sees updates made inside the
 * library adapter. Data calls go straight to the inner adapter. A created holder wraps the library
 * holder, and binding unwraps it again.
 */
package d.u;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceGroupAdapter;
import androidx.recyclerview.widget.RecyclerView;

/**
 * androidx.preference.PreferenceGroupAdapter under its shrunk name. It hands every call on to a library
 * PreferenceGroupAdapter and passes that adapter's change notifications through, so subclasses can
 * override onBindViewHolder(l, int) and read getItem(int).
 */
public class g_2 extends RecyclerView.Adapter<l> {

    private final PreferenceGroupAdapter adapter;

    public g_2(final PreferenceGroup group) {
        adapter = new PreferenceGroupAdapter(group);
        // Set here, before any RecyclerView attaches, to match the inner adapter, so the ids that
        // getItemId returns are treated the same way.
        setHasStableIds(adapter.hasStableIds());
        // Without this observer, changes the inner adapter reports would never reach the
        // RecyclerView showing this adapter.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(final int start, final int count) {
                notifyItemRangeChanged(start, count);
            }

            @Override
            public void onItemRangeChanged(final int start, final int count, final Object payload) {
                notifyItemRangeChanged(start, count, payload);
            }

            @Override
            public void onItemRangeInserted(final int start, final int count) {
                notifyItemRangeInserted(start, count);
            }

            @Override
            public void onItemRangeRemoved(final int start, final int count) {
                notifyItemRangeRemoved(start, count);
            }

            @Override
            public void onItemRangeMoved(final int from, final int to, final int count) {
                // notifyItemMoved moves just one item, so a move of count items is passed on as a
                // full data change.
                notifyDataSetChanged();
            }
        });
    }

    /** The preference shown at a position. */
    public Preference getItem(final int position) {
        return adapter.getItem(position);
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

    @Override
    public long getItemId(final int position) {
        return adapter.getItemId(position);
    }

    @Override
    public int getItemViewType(final int position) {
        return adapter.getItemViewType(position);
    }

    @NonNull
    @Override
    public l onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // The library holder is made first, and the wrapper takes on its itemView, so the
        // RecyclerView lays out the view the library built.
        return new l(adapter.onCreateViewHolder(parent, viewType));
    }

    @Override
    public void onBindViewHolder(@NonNull final l holder, final int position) {
        // Binding goes to the inner library holder, so the preference binds its own views on the
        // shared item view.
        adapter.onBindViewHolder(holder.holder, position);
    }
}
