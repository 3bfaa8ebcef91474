/*
 * Builds a row of tappable text buttons from a list of menu items and forwards each tap to one
 * listener.
 */
package com.dortevik.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevik.DH21377.R;

import app.core.service.strings.AppStrings;
import core.app.ui.login.menu.MenuItemType;

import java.util.List;

/**
 * A horizontal row of option buttons, one per item; a tap reports the item.
 */
public class MenuItemScrollbar extends LinearLayout {

    /** Receives the item whose button was tapped. */
    public interface ItemClickListener {
        void onItemClicked(MenuItemType item);
    }

    /**
     * Both constructors force horizontal orientation, so the buttons line up side by side whatever
     * the layout attributes say.
     */
    public MenuItemScrollbar(final Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public MenuItemScrollbar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Replaces the buttons with one per item.
     */
    public void setItems(final List<MenuItemType> items, final ItemClickListener listener) {
        // Old buttons are removed first, so repeated calls replace the row rather than extend it;
        // an empty list leaves it empty.
        removeAllViews();
        // 12dp is converted to pixels for the screen; for example, it becomes 36 px at density 3.
        final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        for (final MenuItemType item : items) {
            final TextView button = new TextView(getContext());
            // Each button takes its item's id, so the button can be found by that id.
            button.setId(item.id);
            button.setGravity(Gravity.CENTER);
            button.setPadding(padding, padding, padding, padding);
            button.setText(AppStrings.instance.getString(item.labelRes));
            button.setTextColor(AppStrings.instance.getColor(R.string.alias_dashboard_headerfontcolor_txt));
            // The listener is captured per button and called without a null check, so it must be
            // non-null when a button is tapped.
            button.setOnClickListener(v -> listener.onItemClicked(item));
            addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
