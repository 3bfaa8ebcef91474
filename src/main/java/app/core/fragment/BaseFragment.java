package app.core.fragment;

import app.base.fragment.CallAwareFragment;

/**
 * Base of the feature screens opened from the dashboard and menus.
 */
public class BaseFragment extends CallAwareFragment {

    /**
     * Brings a screen that is already showing back to one of its pages; screens without pages
     * ignore it.
     */
    public void resetToPage(int page) {
    }
}
