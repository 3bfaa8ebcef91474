/*
 * Feeds a list with one TextView row per MenuItem, labelled with the item's label and coloured
 * from an AppStrings alias. getItemId gives the item's id, and getView also sets that id on the
 * row view, so both the adapter id and the view id name the clicked entry. The list is kept as
 * passed in, not copied, so later changes to it reach the rows only when the list redraws.
 */
package app.core.ui.navigation.menu;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortevik.DH21377.R;

import app.core.data.menu.MenuItem;
import app.core.service.strings.AppStrings;

import java.util.List;

/**
 * Rows of the auxiliary menu: one per item, showing its label. Each row carries the item's id,
 * which the screen dispatches clicks on.
 */
public class AuxiliaryMenuAdapter extends BaseAdapter {

    public final Context context;
    public final List<MenuItem> items;
    /** The menu settings of the configuration the items were made for. */
    public final Object settings;

    public AuxiliaryMenuAdapter(final Context context, final List<MenuItem> items, final Object settings) {
        this.context = context;
        this.items = items;
        this.settings = settings;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MenuItem getItem(final int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The item's int id, widened to long; getView puts the same value on the row view.
        return items.get(position).id;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final TextView row;
        // A previous row is reused only when it is a TextView; a null or other convertView gets a
        // fresh row.
        if (convertView instanceof TextView) {
            row = (TextView) convertView;
        } else {
            row = new TextView(context);
            // 16 dp turned into pixels for the display's density; at density 2.0 it gives 32 px,
            // with fractions dropped by the cast.
            final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    context.getResources().getDisplayMetrics());
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        final MenuItem item = items.get(position);
        // Id, text and colour are set on every call, since a recycled row still carries those of
        // the item it showed before.
        row.setId(item.id);
        row.setText(item.label);
        row.setTextColor(AppStrings.instance.getColor(R.string.alias_dashboard_headerfontcolor_txt));
        return row;
    }
}
