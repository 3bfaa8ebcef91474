package com.dortevik.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Drawer layout that leaves touches inside one chosen child (for example a horizontally swiped
 * banner) to that child while the drawers are closed. It also takes the short method names the
 * screens call (d, h, a, k) for the drawer calls they stand for.
 */
public class CustomDrawerLayout extends DrawerLayout {

    /** Id of the child whose touches are not intercepted; 0 for none. */
    public int interceptTouchEventChildId;

    public CustomDrawerLayout(final Context context) {
        super(context);
    }

    public CustomDrawerLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDrawerLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setInterceptTouchEventChildId(final int id) {
        interceptTouchEventChildId = id;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        if (interceptTouchEventChildId != 0) {
            final View child = findViewById(interceptTouchEventChildId);
            if (child != null && child.isShown()) {
                final Rect bounds = new Rect();
                child.getGlobalVisibleRect(bounds);
                final int[] origin = new int[2];
                getLocationOnScreen(origin);
                if (bounds.contains((int) ev.getX() + origin[0], (int) ev.getY() + origin[1])
                        && !isAnyDrawerOpen()) {
                    return false;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public boolean isAnyDrawerOpen() {
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (lp.gravity != 0 && isDrawerOpen(child)) return true;
        }
        return false;
    }

    /** Lock mode of the given drawer ({@link #getDrawerLockMode(View)}). */
    public int d(final View drawer) {
        return getDrawerLockMode(drawer);
    }

    /** Whether the given drawer is open ({@link #isDrawerOpen(View)}). */
    public boolean h(final View drawer) {
        return isDrawerOpen(drawer);
    }

    /** Closes the given drawer ({@link #closeDrawer(View)}). */
    public void a(final View drawer) {
        closeDrawer(drawer);
    }

    /** Adds a drawer listener ({@link #addDrawerListener(DrawerListener)}). */
    public void a(final DrawerListener listener) {
        addDrawerListener(listener);
    }

    /** Opens the given drawer ({@link #openDrawer(View)}). */
    public void k(final View drawer) {
        openDrawer(drawer);
    }
}
