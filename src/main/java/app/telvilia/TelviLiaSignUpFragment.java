/*
 * Stacks two centred text views vertically: the sign up title from the string aliases and the
 * message held by the shared status singleton. It sets the activity title to the same alias on
 * each resume.
 */
package app.telvilia;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevik.DH21377.R;

import app.core.fragment.BaseFragment;
import app.core.service.strings.AppStrings;
import app.data.telvilia.TelviLiaStatus;

/**
 * Buzz points sign up screen: its title and the server's word on the customer's status, as the
 * buzz points status (request 8807) left it.
 */
public class TelviLiaSignUpFragment extends BaseFragment {

    public static final String TAG = TelviLiaSignUpFragment.class.getCanonicalName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getActivity());
        title.setGravity(Gravity.CENTER);
        title.setText(AppStrings.instance.getString(R.string.alias_buzz_points_signup_screentitle_txt));
        content.addView(title);
        TextView message = new TextView(getActivity());
        message.setGravity(Gravity.CENTER);
        // The message is read once, when the view is created; a status that changes later appears
        // only after the view is rebuilt.
        message.setText(TelviLiaStatus.getInstance().message);
        content.addView(message);
        return content;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the activity title is refreshed here; the message view keeps its earlier text.
        getActivity().setTitle(AppStrings.instance.getString(R.string.alias_buzz_points_signup_screentitle_txt));
    }
}
