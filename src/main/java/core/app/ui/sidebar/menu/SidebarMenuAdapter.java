/*
 * Backs an AbsListView with the given MenuButton list. getCount, getItem and getItemId read the
 * list by position, and getView builds or reuses a row and fills it for one button. getItemId
 * returns the button's id, so the id a list click reports is that button id. Badge counts come
 * from the IntValueStore passed in and are read again on each getView.
 */
package core.app.ui.sidebar.menu;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevik.DH21377.R;

import app.core.service.strings.AppStrings;
import app.pelvario.IntValueStore;
import core.app.model.menu.MenuButton;

import java.util.List;

/**
 * Rows of the sidebar menu: one per button, showing its label and, when the value store holds a
 * count for the button, that count as a badge. Each row carries the button's id, which the click
 * handler dispatches on.
 */
public class SidebarMenuAdapter extends BaseAdapter {

    public final Context context;
    public final List<MenuButton> buttons;
    /** Badge counts keyed by button id. */
    public final IntValueStore values;

    public SidebarMenuAdapter(final Context context, final List<MenuButton> buttons, final IntValueStore values) {
        this.context = context;
        this.buttons = buttons;
        this.values = values;
    }

    @Override
    public int getCount() {
        return buttons.size();
    }

    @Override
    public MenuButton getItem(final int position) {
        return buttons.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return buttons.get(position).id;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final LinearLayout row;
        // A recycled row is reused only if it is a LinearLayout. Its children are taken to be the
        // label at index 0 and the badge at index 1, as built below.
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
        } else {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    context.getResources().getDisplayMetrics());
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            final TextView label = new TextView(context);
            // Width 0 with weight 1 lets the label take all the width the badge leaves over, which
            // keeps the badge at the end of the row.
            row.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            final TextView badge = new TextView(context);
            row.addView(badge, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        final MenuButton button = buttons.get(position);
        // Set on every bind, because a recycled row may have shown another button.
        row.setId(button.id);
        final TextView label = (TextView) row.getChildAt(0);
        final TextView badge = (TextView) row.getChildAt(1);
        label.setText(button.label);
        label.setTextColor(AppStrings.instance.getColor(R.string.alias_dashboard_headerfontcolor_txt));
        // A null store, or a button with no entry, gives 0. For example, a stored 3 shows the
        // badge with "3", while 0 or a negative count hides it.
        final int count = values == null ? 0 : values.values.get(button.id, 0);
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        badge.setText(String.valueOf(count));
        badge.setTextColor(AppStrings.instance.getColor(R.string.alias_dashboard_headerfontcolor_txt));
        return row;
    }
}
