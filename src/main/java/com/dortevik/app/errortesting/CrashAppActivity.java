package com.dortevik.app.errortesting;

import android.app.Activity;
import android.os.Bundle;

/**
 * Error-testing screen: opening it crashes the app on purpose, so crash reporting can be checked.
 */
public class CrashAppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        throw new IllegalStateException(CrashAppActivity.class.getName());
    }
}
