package platform.core.ui.base;

import android.os.Bundle;

/**
 * Screen that builds its own views in initViews once the session check has passed.
 */
public class BaseActivity extends app.base.fragment.BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        initViews(savedInstanceState);
    }

    public void initViews(Bundle savedInstanceState) {
    }
}
