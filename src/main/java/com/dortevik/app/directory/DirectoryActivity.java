/*
 * Shows only the directory title, both as the screen title and centred as the screen's sole
 * content.
 */
package com.dortevik.app.directory;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.dortevik.DH21377.R;

import app.base.fragment.BaseActivity;
import app.core.service.strings.AppStrings;

/**
 * Directory of the bank's departments and their contacts.
 */
public class DirectoryActivity extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        String title = AppStrings.instance.getString(R.string.alias_directory_screentitle_txt);
        setTitle(title);
        // A single centred text view makes up the whole content view.
        TextView content = new TextView(this);
        content.setGravity(Gravity.CENTER);
        content.setText(title);
        setContentView(content);
    }
}
