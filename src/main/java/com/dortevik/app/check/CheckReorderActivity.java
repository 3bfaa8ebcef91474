package com.dortevik.app.check;

import android.os.Bundle;

import com.dortevik.DH21377.R;
import com.dortevik.app.web.WebViewActivity;

import app.base.fragment.BaseActivity;
import app.core.service.strings.AppStrings;

/**
 * Opens the configured check reorder page in the app's web view and closes itself.
 */
public class CheckReorderActivity extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        startActivity(WebViewActivity.createIntent(AppStrings.instance.getString(R.string.alias_checkreorderurl), null,
                AppStrings.instance.getString(R.string.alias_checkreorder_screentitle_txt)));
        finish();
    }
}
