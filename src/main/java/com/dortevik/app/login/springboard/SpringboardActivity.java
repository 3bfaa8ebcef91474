package com.dortevik.app.login.springboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.app.login.login.LoginActivity;

import com.dortevik.app.dashboard.DashboardActivity;

import app.base.fragment.BaseActivity;
import app.base.fragment.ButtonClickHandler;
import app.login.LoginFragment;

/**
 * Home screen shown before login: a board of feature buttons routed by ButtonClickHandler. A
 * feature that needs a login opens the login screen first and the feature after it.
 */
public class SpringboardActivity extends BaseActivity {

    public static Intent createIntent() {
        return new Intent(App.instance, SpringboardActivity.class);
    }

    /**
     * Intent that logs in and then shows the fragment with the tag.
     */
    public Intent createFragmentIntent(String fragmentTag) {
        return LoginActivity.createFragmentLaunchIntent(fragmentTag);
    }

    /**
     * Wraps the intent so that it starts after a successful login.
     */
    public Intent prepareIntent(Intent intent) {
        return LoginActivity.createIntentAfterLogin(intent);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.springboard);
        bindButtons(findViewById(android.R.id.content), new ButtonClickHandler(this));
        if (savedInstanceState == null) {
            launchFromShortcut();
        }
    }

    private void bindButtons(View view, ButtonClickHandler handler) {
        if (view instanceof Button) {
            view.setOnClickListener(handler);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindButtons(group.getChildAt(i), handler);
            }
        }
    }

    /**
     * Opens what an app shortcut, the splash screen or the login dialog asked for: a dialog right
     * away, or a fragment or activity (or the dialog's pending intent) after login.
     */
    private void launchFromShortcut() {
        Intent intent = getIntent();
        String dialog = intent.getStringExtra("com.dortevik.intent.extra.DIALOG_FROM_SHORTCUT_TO_LAUNCH_BEFORE_LOGIN");
        String fragment = intent.getStringExtra("com.dortevik.intent.extra.FRAGMENT_FROM_SHORTCUT_TO_LAUNCH_AFTER_LOGIN");
        if (fragment == null) {
            fragment = intent.getStringExtra("com.dortevik.intent.extra.FRAGMENT_TO_LAUNCH_AFTER_LOGIN");
        }
        String activity = intent.getStringExtra("com.dortevik.intent.extra.ACTIVITY_FROM_SHORTCUT_TO_LAUNCH_AFTER_LOGIN");
        Intent afterLogin = intent.getParcelableExtra("com.dortevik.intent.extra.INTENT_TO_LAUNCH_AFTER_LOGIN");
        if (dialog != null) {
            showFragmentWithArgs(dialog, null);
        } else if (fragment != null) {
            startActivity(createFragmentIntent(fragment));
        } else if (activity != null) {
            startActivity(prepareIntent(new Intent().setClassName(this, activity)));
        } else if (afterLogin != null) {
            startActivity(prepareIntent(afterLogin));
        }
    }

    /** The login screen's request code: it reports a completed login with result 1. */
    private static final int LOGIN = 3;

    /** The login screen is started for its result, so that what it was opened for follows it. */
    @Override
    public void startActivity(Intent intent, Bundle options) {
        if (intent.getComponent() != null && LoginActivity.class.getName().equals(intent.getComponent().getClassName())) {
            startActivityForResult(intent, LOGIN, options);
        } else {
            super.startActivity(intent, options);
        }
    }

    /** After a completed login: the intent the login carried, else the dashboard with its fragment. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == 1 && data != null) {
            Intent next = data.getParcelableExtra("com.dortevik.intent.extra.INTENT_TO_LAUNCH_AFTER_LOGIN");
            if (next == null) {
                next = new Intent(this, DashboardActivity.class);
                final String fragment = data.getStringExtra("com.dortevik.intent.extra.FRAGMENT_TO_LAUNCH_AFTER_LOGIN");
                if (fragment != null && !fragment.equals(LoginFragment.TAG)) {
                    next.putExtra("com.dortevik.intent.extra.FRAGMENT_TO_LAUNCH_AFTER_LOGIN", fragment);
                }
            }
            // A login that respects the start screen (the springboard's accounts) hands that on to the dashboard,
            // which, as the first screen after a sign-in, keeps its menus.
            next.putExtra("Extra.EXTRA_RESPECT_STARTSCREEN", data.getBooleanExtra("Extra.EXTRA_RESPECT_STARTSCREEN", false))
                    .putExtra("com.dortevik.global.extra.INITIAL_ACTIVITY", true);
            startActivity(next);
        }
    }
}
