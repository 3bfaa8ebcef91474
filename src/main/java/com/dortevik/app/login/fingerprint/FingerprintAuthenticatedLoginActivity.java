package com.dortevik.app.login.fingerprint;

import android.content.Intent;
import android.os.Bundle;

import com.dortevik.App;
import com.dortevik.DH21377.R;

import androidx.fragment.app.FragmentTransaction;

import app.base.fragment.BaseActivity;
import core.mobile.app.startup.fingerprint.FingerprintFragment;

/**
 * Activity class used specifically for the purpose of displaying fingerprint
 */
public class FingerprintAuthenticatedLoginActivity extends BaseActivity implements FingerprintFragment.FingerprintListener {

    /**
     * Helper method to form intent.
     *
     * @return intent for this activity
     */
    public static Intent createIntent() {
        // Uses the application context, so it can be called without an Activity. The start-screen
        // extra is always set to true.
        Intent intent = new Intent(App.instance.getApplicationContext(), FingerprintAuthenticatedLoginActivity.class);
        intent.putExtra("Extra.EXTRA_RESPECT_STARTSCREEN", true);

        return intent;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {

        /* Set the content view */
        setContentView(R.layout.activity_fingerprint_login);

        /* Add the fingerprint fragment if the container is empty */
        if (getSupportFragmentManager().findFragmentById(R.id.fingerprint_fragment_container) == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fingerprint_fragment_container, new FingerprintFragment(), null);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onFingerprintCancel() {
        // Result code 2 reports a cancel, hands back the launching intent, then closes this
        // screen.
        setResult(2, getIntent());
        finish();
    }

    @Override
    public void onFingerprintSuccess() {
        // Result code 1 reports success, and the launching intent is handed back the same way.
        setResult(1, getIntent());
        finish();
    }
}
