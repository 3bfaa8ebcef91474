package app.ui.footer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import app.ui.buttons.ButtonBar;

/**
 * Lays out the buttons of a screen footer side by side, each in its own slot, in position order.
 */
public class FooterAdapter {

    public final FragmentManager fragmentManager;

    /** The footer row, null until {@link #createView} ran. */
    public LinearLayout footerView;

    public FooterAdapter(final FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Creates the footer row; it is to be added to {@code container} by the caller.
     */
    public View createView(final LayoutInflater inflater, final ViewGroup container) {
        footerView = new LinearLayout(inflater.getContext());
        footerView.setOrientation(LinearLayout.HORIZONTAL);
        footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return footerView;
    }

    /**
     * Puts the button in the slot for {@code position}; a button already there is replaced.
     */
    public void addButton(final ButtonBar button, final int position) {
        final String tag = "footer_button_" + position;
        View slot = footerView.findViewWithTag(tag);
        if (slot == null) {
            slot = new LinearLayout(footerView.getContext());
            slot.setId(View.generateViewId());
            slot.setTag(tag);
            int index = 0;
            while (index < footerView.getChildCount()
                    && slotPosition(footerView.getChildAt(index)) < position) index++;
            footerView.addView(slot, index, new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        fragmentManager.beginTransaction().replace(slot.getId(), button, tag).commit();
    }

    /**
     * Same as {@link #addButton}.
     */
    public void addButtonBar(final ButtonBar button, final int position) {
        addButton(button, position);
    }

    private static int slotPosition(final View slot) {
        return Integer.parseInt(((String) slot.getTag()).substring("footer_button_".length()));
    }
}
