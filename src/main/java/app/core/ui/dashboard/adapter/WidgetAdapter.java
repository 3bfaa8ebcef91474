/*
 * RecyclerView asks getItemCount for the size of items, builds each row in onCreateViewHolder as a
 * plain padded TextView coloured from AppStrings aliases, and fills it in onBindViewHolder from
 * the entry at that position. Every row has the same view type, so any holder can be rebound to
 * any widget; nothing here calls the notify methods.
 */
package app.core.ui.dashboard.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dortevik.DH21377.R;

import app.core.data.model.dashboard.WidgetModel;
import app.core.service.strings.AppStrings;

import java.util.ArrayList;
import java.util.List;

/**
 * The widgets of a dashboard section, one card-like row each. The screen edits {@link #items}
 * directly and reports the changes.
 */
public class WidgetAdapter extends RecyclerView.Adapter<WidgetAdapter.WidgetHolder> {

    public final Activity activity;
    public final List<WidgetModel> items = new ArrayList<>();

    public WidgetAdapter(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public WidgetHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final TextView view = new TextView(activity);
        // 16 dp turned into pixels for the display's density; at density 2.0 it gives 32 px, and
        // the int cast drops fractions (16 × 1.33 = 21.28 becomes 21).
        final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                activity.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        // RecyclerView.LayoutParams make the row fill the list's width and grow with its text.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setBackgroundColor(AppStrings.instance.getColor(R.string.alias_global_primarycellbackgroundcolor_txt));
        view.setTextColor(AppStrings.instance.getColor(R.string.alias_io_form_value_text_color_txt));
        return new WidgetHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final WidgetHolder holder, final int position) {
        // String.valueOf shows whatever the model's toString gives; a null entry shows "null".
        holder.text.setText(String.valueOf(items.get(position)));
    }

    /** Holds one widget row. */
    public static class WidgetHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public WidgetHolder(final TextView itemView) {
            super(itemView);
            // The row view itself, kept typed as TextView so binding needs no lookup or cast.
            this.text = itemView;
        }
    }
}
