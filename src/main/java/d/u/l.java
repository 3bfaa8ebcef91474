package d.u;

import androidx.preference.PreferenceViewHolder;
import androidx.recyclerview.widget.RecyclerView;

/**
 * androidx.preference.PreferenceViewHolder under its shrunk name: a holder over the library holder that
 * d.u.g_2 binds, sharing its item view.
 */
public class l extends RecyclerView.ViewHolder {

    final PreferenceViewHolder holder;

    l(final PreferenceViewHolder holder) {
        super(holder.itemView);
        this.holder = holder;
    }
}
