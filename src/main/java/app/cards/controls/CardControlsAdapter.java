package app.cards.controls;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The control rows of the selected card: one row per {@link CardControlItem}, showing its title.
 * A tap on a row goes to the click listener, which finds the row's position in the list. The
 * owner changes {@link #items} in place and sends the matching notifications.
 */
public class CardControlsAdapter extends RecyclerView.Adapter<CardControlsAdapter.RowHolder> {

    public final List items = new ArrayList();
    public final android.view.View.OnClickListener clickListener;

    public CardControlsAdapter(final android.view.View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final TextView row = new TextView(parent.getContext());
        final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                parent.getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setOnClickListener(clickListener);
        return new RowHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull final RowHolder holder, final int position) {
        final CardControlItem item = (CardControlItem) items.get(position);
        holder.title.setText(item.title);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public RowHolder(final TextView title) {
            super(title);
            this.title = title;
        }
    }
}
