/*
 * Keeps a horizontal tab row in step with a ViewPager. setViewPager builds one equally weighted
 * tab per adapter page and registers a page listener. Scroll and select events from the pager set
 * TabStrip's position and offset, which onDraw turns into the sliding line, and they also scroll
 * this view so the active tab stays in sight. TabStrip's color arrays and position are shared
 * state: this class writes them and drawing reads them.
 */
package com.dortevik.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs for a {@link ViewPager}: one tab per page (the adapter's page titles), a line
 * under the selected tab that follows the scrolling, and thin dividers between the tabs. Tapping a
 * tab shows its page.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * The only child of this scroll view; it is created in the constructor and holds the tab
     * views.
     */
    public final TabStrip tabStrip;
    public ViewPager viewPager;
    /**
     * Kept so the listener can be removed from the previous pager when another one is set.
     */
    private ViewPager.OnPageChangeListener pageListener;

    public SlidingTabLayout(final Context context) {
        this(context, null);
    }

    public SlidingTabLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport lets the weighted tabs stretch across the full width when they fit.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /** Colors of the selected-tab line, used in turn for the tabs. */
    public void setSelectedIndicatorColors(final int... colors) {
        // The varargs array is stored as given and indexed modulo its length when drawing.
        tabStrip.indicatorColors = colors;
        tabStrip.invalidate();
    }

    /** Colors of the dividers between tabs, used in turn. */
    public void setDividerColors(final int... colors) {
        tabStrip.dividerColors = colors;
        tabStrip.invalidate();
    }

    /**
     * Builds one tab per page of the pager's adapter and follows the pager from now on.
     */
    public void setViewPager(final ViewPager viewPager) {
        // Unhooking the old pager first stops it from still moving this strip; passing null just
        // clears the tabs.
        if (this.viewPager != null && pageListener != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        tabStrip.removeAllViews();
        if (viewPager == null) return;
        // The listener is added before the adapter check, so a pager with no adapter gets no tabs
        // but still drives the line.
        viewPager.addOnPageChangeListener(pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, final float offset, final int offsetPixels) {
                tabStrip.onPageScrolled(position, offset);
                scrollToTab(position, offset);
            }

            @Override
            public void onPageSelected(final int position) {
                // Selection snaps the line and the scroll to offset 0 and marks only the chosen
                // tab as selected, so selector-based styling follows the page.
                tabStrip.onPageScrolled(position, 0f);
                scrollToTab(position, 0f);
                for (int i = 0; i < tabStrip.getChildCount(); i++) {
                    tabStrip.getChildAt(i).setSelected(i == position);
                }
            }

            @Override
            public void onPageScrollStateChanged(final int state) {
            }
        });
        final PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) return;
        final int padding = dp(16);
        for (int i = 0; i < adapter.getCount(); i++) {
            final TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTypeface(Typeface.DEFAULT_BOLD);
            tab.setPadding(padding, padding, padding, padding);
            final CharSequence title = adapter.getPageTitle(i);
            tab.setText(title != null ? title : "");
            final int index = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(index));
            tab.setSelected(i == viewPager.getCurrentItem());
            // Width 0 with weight 1 gives each tab an equal share of the strip.
            tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // Places the line under the pager's current page before any scroll event arrives.
        tabStrip.onPageScrolled(viewPager.getCurrentItem(), 0f);
    }

    public void scrollToTab(final int position, final float offset) {
        final View tab = tabStrip.getChildAt(position);
        if (tab == null) return;
        // Scrolls so the tab, shifted by the swipe offset, sits 24dp from the left edge. For
        // example, left 300, width 200 and offset 0.5 at density 3 give 300 + 100 - 72 = 328.
        // smoothScrollTo clamps values outside the scroll range.
        smoothScrollTo(tab.getLeft() + (int) (offset * tab.getWidth()) - dp(24), 0);
    }

    public int dp(final int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * The tabs themselves; draws the selected-tab line and the dividers.
     */
    public static class TabStrip extends LinearLayout {

        public int[] indicatorColors = {0xFF33B5E5};
        public int[] dividerColors = {0x20000000};
        public int selectedPosition;
        public float selectionOffset;
        public final Paint paint = new Paint();

        public TabStrip(final Context context) {
            super(context);
            setWillNotDraw(false);
        }

        public void onPageScrolled(final int position, final float offset) {
            selectedPosition = position;
            selectionOffset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(final Canvas canvas) {
            super.onDraw(canvas);
            final int count = getChildCount();
            if (count == 0) return;
            final float density = getResources().getDisplayMetrics().density;
            final int height = getHeight();

            // Clamping the position keeps a stale index from pointing past the last tab.
            final View selected = getChildAt(Math.min(selectedPosition, count - 1));
            int left = selected.getLeft();
            int right = selected.getRight();
            // During a swipe the edges blend toward the next tab; offset 0.25 with edges 0 and 200
            // moving to 200 and 400 gives 50 and 250.
            if (selectionOffset > 0f && selectedPosition < count - 1) {
                final View next = getChildAt(selectedPosition + 1);
                left = (int) (selectionOffset * next.getLeft() + (1f - selectionOffset) * left);
                right = (int) (selectionOffset * next.getRight() + (1f - selectionOffset) * right);
            }
            paint.setColor(indicatorColors[selectedPosition % indicatorColors.length]);
            // The line is 3dp thick along the bottom edge.
            canvas.drawRect(left, height - 3 * density, right, height, paint);

            // Dividers are half the strip's height and centred, so at height 48 they run from 12
            // to 36. Each is one density unit wide, at the right edge of every tab but the last.
            final float dividerHeight = height * 0.5f;
            paint.setStrokeWidth(density);
            for (int i = 0; i < count - 1; i++) {
                final View child = getChildAt(i);
                paint.setColor(dividerColors[i % dividerColors.length]);
                canvas.drawLine(child.getRight(), (height - dividerHeight) / 2f,
                        child.getRight(), (height + dividerHeight) / 2f, paint);
            }
        }
    }
}
