package d.b.k;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import d.b.m.a.d_2;

/**
 * androidx.appcompat.app.ActionBarDrawerToggle under its shrunk name, with the state the callers read
 * directly: a the action-bar side (a() navigation visible, a(drawable, res) set the up indicator), b the
 * drawer (e(gravity) is open), c the arrow drawable, e_4 indicator enabled, f/g the open/close descriptions,
 * h the "home-as-up missing" warning flag. Subclasses hook a(View) on open and b(View) on close.
 */
public class a_2 implements DrawerLayout.DrawerListener {

    public final Delegate a;
    public final Drawer b;
    public final d_2 c;
    public boolean e_4 = true;
    public final int f;
    public final int g;
    public boolean h;

    public a_2(final Activity activity, final DrawerLayout drawerLayout, final int openDescription,
               final int closeDescription) {
        this.a = new Delegate(activity);
        this.b = new Drawer(drawerLayout);
        this.c = new d_2(activity);
        this.f = openDescription;
        this.g = closeDescription;
    }

    /** The drawer being toggled. */
    public static final class Drawer {

        public final DrawerLayout layout;

        Drawer(final DrawerLayout layout) {
            this.layout = layout;
        }

        /** isDrawerOpen(gravity). */
        public boolean e(final int gravity) {
            return layout.isDrawerOpen(gravity);
        }
    }

    /** The activity's action bar as the toggle uses it. */
    public static final class Delegate {

        private final Activity activity;

        Delegate(final Activity activity) {
            this.activity = activity;
        }

        private ActionBar actionBar() {
            return activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        }

        /** Whether the action bar shows home-as-up. */
        public boolean a() {
            final ActionBar bar = actionBar();
            return bar != null && (bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
        }

        /** Sets the up indicator and its content description. */
        public void a(final Drawable indicator, final int descriptionRes) {
            final ActionBar bar = actionBar();
            if (bar != null) {
                bar.setHomeAsUpIndicator(indicator);
                bar.setHomeActionContentDescription(descriptionRes);
            }
        }

        void describe(final int descriptionRes) {
            final ActionBar bar = actionBar();
            if (bar != null) {
                bar.setHomeActionContentDescription(descriptionRes);
            }
        }
    }

    /** setPosition: 0 shows the hamburger, 1 the arrow. */
    public void a(final float position) {
        if (position == 1f) {
            c.setVerticalMirror(true);
        } else if (position == 0f) {
            c.setVerticalMirror(false);
        }
        c.setProgress(position);
    }

    /** Called when the drawer has opened. */
    public void a(final View drawerView) {
    }

    /** Called when the drawer has closed. */
    public void b(final View drawerView) {
    }

    /** onOptionsItemSelected: home toggles the drawer when the indicator is on. */
    public boolean a(final MenuItem item) {
        if (item != null && item.getItemId() == android.R.id.home && e_4) {
            if (b.layout.getDrawerLockMode(GravityCompat.START) == DrawerLayout.LOCK_MODE_UNLOCKED) {
                if (b.e(GravityCompat.START)) {
                    b.layout.closeDrawer(GravityCompat.START);
                } else {
                    b.layout.openDrawer(GravityCompat.START);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void onDrawerSlide(final View drawerView, final float slideOffset) {
        a(Math.min(1f, Math.max(0f, slideOffset)));
    }

    @Override
    public void onDrawerOpened(final View drawerView) {
        a(1f);
        if (e_4) {
            a.describe(g);
        }
        a(drawerView);
    }

    @Override
    public void onDrawerClosed(final View drawerView) {
        a(0f);
        if (e_4) {
            a.describe(f);
        }
        b(drawerView);
    }

    @Override
    public void onDrawerStateChanged(final int newState) {
    }
}
