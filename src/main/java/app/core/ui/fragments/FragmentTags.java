package app.core.ui.fragments;

import app.config.ConfigFragment;

/**
 * Tags of the screens other screens open by name.
 */
public class FragmentTags {

    /** The alerts settings screen. */
    public static final String ALERTS = ConfigFragment.TAG;
}
