package app.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SearchView;

import com.dortevik.DH21377.R;
import com.dortevik.app.login.login.LoginActivity;

import app.core.fragment.BaseFragment;
import app.core.service.strings.AppStrings;
import app.ui.theme.HomeScreenStyle;

/**
 * Login entry shown inside a screen: a button that opens the login screen.
 */
public class LoginFragment extends BaseFragment {

    public static final String TAG = LoginFragment.class.getCanonicalName();

    /** Search field of the screen, when it has one. */
    public SearchView searchView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Button login = new Button(getActivity());
        login.setText(AppStrings.instance.getString(R.string.alias_global_usermsg_title_login_required_txt));
        login.setOnClickListener(view -> startActivity(LoginActivity.createIntent(HomeScreenStyle.LOGIN), null));
        return login;
    }
}
