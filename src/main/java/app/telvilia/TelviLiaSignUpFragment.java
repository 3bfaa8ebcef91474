package app.telvilia;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortevik.DH21377.R;

import app.core.fragment.BaseFragment;
import app.core.service.strings.AppStrings;

/**
 * Buzz points sign up screen.
 */
public class TelviLiaSignUpFragment extends BaseFragment {

    public static final String TAG = TelviLiaSignUpFragment.class.getCanonicalName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView title = new TextView(getActivity());
        title.setGravity(Gravity.CENTER);
        title.setText(AppStrings.instance.getString(R.string.alias_buzz_points_signup_screentitle_txt));
        return title;
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(AppStrings.instance.getString(R.string.alias_buzz_points_signup_screentitle_txt));
    }
}
