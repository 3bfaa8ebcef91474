package app.placeholder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.core.fragment.BaseFragment;

/**
 * Empty screen kept in the content frame while nothing else is shown.
 */
public class PlaceholderFragment extends BaseFragment {

    public static final String TAG = PlaceholderFragment.class.getCanonicalName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(getActivity());
    }
}
